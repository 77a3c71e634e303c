/*
 * Concrete binding for content_throttle_setting: mapBindings fills a five-slot array, with the
 * root LinearLayout at 0 and the rows and check buttons at 1 to 4. The private constructor casts
 * them and passes them to ContentThrottleSettingBinding. There are no variables or observed
 * fields, so its only state is the dirty flag, set by invalidateAll and cleared by
 * executeBindings.
 */
package com.dorsavia.globe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.R;

public class ContentThrottleSettingBindingImpl extends ContentThrottleSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each row is followed by its check button: Off takes slots 1 and 2, On 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_off, 1);
        sViewsWithIds.put(R.id.imgbtnCheckOff, 2);
        sViewsWithIds.put(R.id.btn_on, 3);
        sViewsWithIds.put(R.id.imgbtnCheckOn, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentThrottleSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContentThrottleSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order btnOff, btnOn, imgbtnCheckOff, imgbtnCheckOn,
        // which gives slots 1, 3, 2, 4.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings.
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
                // Non-zero means executeBindings has not run since construction or the last
                // invalidateAll.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
