/*
 * Binds the content_apot_setting layout. It collects the root and fourteen views with IDs through
 * mapBindings and passes them to ContentApotSettingBinding in that class's parameter order. It
 * also keeps a dirty-flag word with one bit in use. No variable or observed field is bound, so a
 * rebind pass only clears the flags.
 */
package com.dorsavia.globe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.R;

public class ContentApotSettingBindingImpl extends ContentApotSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow row order, with each row's check button in the slot after the row: Off is 1
        // and 2, 5 is 3 and 4, up to 30 at 13 and 14. Slot 0 is the root, so mapBindings needs 15
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_off, 1);
        sViewsWithIds.put(R.id.imgbtnCheckOff, 2);
        sViewsWithIds.put(R.id.btn_5, 3);
        sViewsWithIds.put(R.id.imgbtnCheck5, 4);
        sViewsWithIds.put(R.id.btn_10, 5);
        sViewsWithIds.put(R.id.imgbtnCheck10, 6);
        sViewsWithIds.put(R.id.btn_15, 7);
        sViewsWithIds.put(R.id.imgbtnCheck15, 8);
        sViewsWithIds.put(R.id.btn_20, 9);
        sViewsWithIds.put(R.id.imgbtnCheck20, 10);
        sViewsWithIds.put(R.id.btn_25, 11);
        sViewsWithIds.put(R.id.imgbtnCheck25, 12);
        sViewsWithIds.put(R.id.btn_30, 13);
        sViewsWithIds.put(R.id.imgbtnCheck30, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentApotSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ContentApotSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the superclass parameters. For example, btn10 comes
        // from slot 5, btn5 from slot 3 and btnOff from slot 1, and then the check buttons follow
        // in the same pattern.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, and then setRootTag links the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the binding marked dirty so that one executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this layout uses. requestRebind then schedules the
                // pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag word means a pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable ID and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field is registered, so a field change never calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags under the lock is all the pass does, since no view value depends
            // on data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
