/*
 * Binds an already inflated row view made of a FrameLayout and three text views. The text views
 * are found by id into fixed slots, and the FrameLayout is taken from slot 0. No variables or
 * expressions are bound, so the only state is a one-bit dirty flag: the constructor sets it
 * through invalidateAll, requestRebind later runs executeBindings, and that pass clears it.
 */
package com.dorsavia.globe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemData2BindingNotlongImpl extends ItemData2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Indices 1 to 3 are slots in the array mapBindings fills. The constructor casts each slot
        // by the same index, so a change here needs the matching cast changed too.
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvText, 1);
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvValue, 2);
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvUnits, 3);
    }

    public ItemData2BindingNotlongImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemData2BindingNotlongImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[2]
            );
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. It replaces the all-ones start value, and
                // hasPendingBindings stays true until executeBindings zeroes it.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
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
