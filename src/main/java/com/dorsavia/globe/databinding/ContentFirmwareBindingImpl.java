/*
 * Concrete binding for content_firmware: mapBindings fills a seventeen-slot array from the
 * inflated tree, with the root ScrollView in slot 0 and sixteen views with ids in slots 1 to 16.
 * The private constructor casts each slot to its widget type and passes them to
 * ContentFirmwareBinding in that class's alphabetical parameter order. The layout has no variables
 * or observed fields, so the dirty flag is the only state, set by invalidateAll and cleared by
 * executeBindings.
 */
package com.dorsavia.globe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.R;

public class ContentFirmwareBindingImpl extends ContentFirmwareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the layout order, from tvDevicename at 1 to btnInstallAll at 16. Slot 0 is
        // the root ScrollView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDevicename, 1);
        sViewsWithIds.put(R.id.tvFirmwareVersionHMI, 2);
        sViewsWithIds.put(R.id.btnUpdateController, 3);
        sViewsWithIds.put(R.id.tvFirmwareVersionController, 4);
        sViewsWithIds.put(R.id.layoutUpdateHMI, 5);
        sViewsWithIds.put(R.id.tvUpdateVersionHMI, 6);
        sViewsWithIds.put(R.id.progressbarHMI, 7);
        sViewsWithIds.put(R.id.tvStatusHMI, 8);
        sViewsWithIds.put(R.id.btnInstallFirmwareHMI, 9);
        sViewsWithIds.put(R.id.layoutUpdateCONTROLLER, 10);
        sViewsWithIds.put(R.id.tvUpdateVersionCONTROLLER, 11);
        sViewsWithIds.put(R.id.progressbarCONTROLLER, 12);
        sViewsWithIds.put(R.id.tvStatusCONTROLLER, 13);
        sViewsWithIds.put(R.id.btnInstallFirmwareCONTROLLER, 14);
        sViewsWithIds.put(R.id.btnCheck, 15);
        sViewsWithIds.put(R.id.btnInstallAll, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ContentFirmwareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the highest slot, 16, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ContentFirmwareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ: btnCheck, the first parameter, is slot 15 and
        // btnInstallAll slot 16, while tvDevicename, slot 1, is the tenth argument; a cast to the
        // wrong widget type fails with ClassCastException at inflation.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Drops the layout tag from the root; setRootTag then records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings through requestRebind.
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
            // True from construction, when all bits are set, through invalidateAll's 0x1, until
            // executeBindings writes 0.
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
            // There are no values to apply, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
