/*
 * Concrete binding for the e-bike settings layout: it finds the layout's views once and hands them
 * to the typed fields of ContentEbikeSettingBinding. mapBindings walks the inflated tree into an
 * array indexed by slot, with the root LinearLayout in slot 0 and thirteen views with ids in slots
 * 1 to 13, and the private constructor casts each entry to its widget type. The layout binds no
 * variables or observables, so a rebind only resets the dirty flag.
 */
package com.dorsavia.globe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.R;

public class ContentEbikeSettingBindingImpl extends ContentEbikeSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the layout: each row takes one slot and the values inside it the slots
        // after it, from btnSetEbike at 1 to tvEbikeErrorcode at 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnSetEbike, 1);
        sViewsWithIds.put(R.id.tvEbikeSerialNo, 2);
        sViewsWithIds.put(R.id.tvEbikeBatteryLevel, 3);
        sViewsWithIds.put(R.id.btnSetAutoPowerOff, 4);
        sViewsWithIds.put(R.id.tvEbikeAutoPowerOffMin, 5);
        sViewsWithIds.put(R.id.btnThrottle, 6);
        sViewsWithIds.put(R.id.tvThrottle, 7);
        sViewsWithIds.put(R.id.btnUnits, 8);
        sViewsWithIds.put(R.id.tvEbikeUnits, 9);
        sViewsWithIds.put(R.id.btnFirmware, 10);
        sViewsWithIds.put(R.id.tvEbikeFirmwareVersion, 11);
        sViewsWithIds.put(R.id.btnErrorcode, 12);
        sViewsWithIds.put(R.id.tvEbikeErrorcode, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentEbikeSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 14 is the highest slot, 13, plus one for the root in slot 0; a new view
        // with an id needs both a new slot and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ContentEbikeSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Entries go in the superclass constructor's parameter order, not slot order: the first,
        // bindings[12], is btnErrorcode and the second, bindings[10], btnFirmware. The 0 is the
        // number of observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag drops the layout tag that mapBindings read; setRootTag then
        // stores this binding on the root view so it can be looked up from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit; both the initial all-ones value and this one keep
                // hasPendingBindings true until executeBindings writes 0.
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
