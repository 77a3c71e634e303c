/*
 * Locates the error-log row's views and hands them to ItemErrorlogBinding; nothing is bound to
 * expressions. The five text views are found by id into slots 1 to 5, and the root FrameLayout is
 * taken from slot 0. A single dirty bit set at construction is cleared by the first
 * executeBindings.
 */
package com.dorsavia.globe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemErrorlogBindingImpl extends ItemErrorlogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // tvTitle takes slot 2 here, but the base constructor expects it last. That is why the
        // casts below read slots 1, 3, 4, 5 and then 2.
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvDate, 1);
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvTitle, 2);
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvText1, 3);
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvText2, 4);
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvText3, 5);
    }

    public ItemErrorlogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemErrorlogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Only the root's tag is cleared; the text views come from id lookups.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is accepted and ignored, since this class holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write, so the pass only clears the pending bit, which makes
        // hasPendingBindings false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
