/*
 * Concrete binding for fragment_dashboard: it maps 28 slots of the inflated tree to views and to
 * four child bindings for the included item_data blocks. It sets fixed label strings on those
 * children once, and forwards invalidation, pending checks, lifecycle owners and rebinding to
 * them. mDirtyFlags holds one bit per child (0x1 to 0x8) plus 0x10 for a full refresh. Only 0x10
 * leads to writes in executeBindings, while the children's own bindings run on every pass.
 */
package com.dorsavia.globe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.R;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 28 slots are laid out as follows: 0 is the root, 1 to 4 are the containers that hold
        // an include, 5 to 8 are the child bindings and 9 to 27 are the id-bearing views.
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        // Container slot 1 holds one item_data include whose binding goes to slot 5; in the same
        // way, 2 maps to 6, 3 to 7 and 4 to 8.
        sIncludes.setIncludes(1, 
            new String[] {"item_data"},
            new int[] {5},
            new int[] {R.layout.item_data});
        sIncludes.setIncludes(2, 
            new String[] {"item_data"},
            new int[] {6},
            new int[] {R.layout.item_data});
        sIncludes.setIncludes(3, 
            new String[] {"item_data"},
            new int[] {7},
            new int[] {R.layout.item_data});
        sIncludes.setIncludes(4, 
            new String[] {"item_data"},
            new int[] {8},
            new int[] {R.layout.item_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgbtnLight, 9);
        sViewsWithIds.put(R.id.tvLight, 10);
        sViewsWithIds.put(R.id.imgbtnPower, 11);
        sViewsWithIds.put(R.id.tvPower, 12);
        sViewsWithIds.put(R.id.imgbtnLock, 13);
        sViewsWithIds.put(R.id.tvLock, 14);
        sViewsWithIds.put(R.id.dataRecyclerView, 15);
        sViewsWithIds.put(R.id.layoutGear, 16);
        sViewsWithIds.put(R.id.imgbtnAssistUp, 17);
        sViewsWithIds.put(R.id.imgbtnAssistDown, 18);
        sViewsWithIds.put(R.id.tvAssistMode, 19);
        sViewsWithIds.put(R.id.btnConnect, 20);
        sViewsWithIds.put(R.id.tvConnectStatus, 21);
        sViewsWithIds.put(R.id.btnDisconnect, 22);
        sViewsWithIds.put(R.id.btnStart, 23);
        sViewsWithIds.put(R.id.btnPause, 24);
        sViewsWithIds.put(R.id.btnResume, 25);
        sViewsWithIds.put(R.id.btnEnd, 26);
        sViewsWithIds.put(R.id.tvActivityRecordStatus, 27);
    }
    /**
     * Starts with all bits set, so the binding reads as pending until invalidateAll sets just
     * 0x10.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * These are the containers of the includes. They are not in the id map, so they are kept here
     * only so their marker tags can be cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public FragmentDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are four observable local fields, one per child binding, matching localFieldId 0
        // to 3 in onFieldChange. The child bindings come from slots 5 to 8: 5 is layoutSpeed, 6 is
        // layoutBatteryLevel, 7 is layoutDriveRange and 8 is layoutLight.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[23]
            , (com.dorsavia.globe.ui.DataRecyclerView) bindings[15]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[11]
            , (com.dorsavia.globe.databinding.ItemDataBinding) bindings[6]
            , (com.dorsavia.globe.databinding.ItemDataBinding) bindings[7]
            , (android.widget.FrameLayout) bindings[16]
            , (com.dorsavia.globe.databinding.ItemDataBinding) bindings[8]
            , (com.dorsavia.globe.databinding.ItemDataBinding) bindings[5]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[10]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[14]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[12]
            );
        // Registers each child with this binding as its container, so changes in a child reach
        // this binding and child rebinds follow this one.
        setContainedBinding(this.layoutBatteryLevel);
        setContainedBinding(this.layoutDriveRange);
        setContainedBinding(this.layoutLight);
        setContainedBinding(this.layoutSpeed);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tags that mapBindings used to find these views, freeing the plain tags
        // for app code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Must come after the child fields and setContainedBinding, because invalidateAll calls
        // into each child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the flags rather than ORing into them: any per-child
                // bits are dropped, leaving only the full-refresh bit 0x10.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated too, so a full refresh rewrites their views as well.
        layoutSpeed.invalidateAll();
        layoutBatteryLevel.invalidateAll();
        layoutDriveRange.invalidateAll();
        layoutLight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own dirty bits first, then each child in turn; any one pending is enough to
        // return true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutSpeed.hasPendingBindings()) {
            return true;
        }
        if (layoutBatteryLevel.hasPendingBindings()) {
            return true;
        }
        if (layoutDriveRange.hasPendingBindings()) {
            return true;
        }
        if (layoutLight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The layout declares no variables, so every id is accepted and ignored.
            return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is pushed down to each child, so observed data inside the children follows the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutSpeed.setLifecycleOwner(lifecycleOwner);
        layoutBatteryLevel.setLifecycleOwner(lifecycleOwner);
        layoutDriveRange.setLifecycleOwner(lifecycleOwner);
        layoutLight.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the child: 0 is layoutDriveRange, 1 is layoutSpeed, 2 is layoutLight
        // and 3 is layoutBatteryLevel. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutDriveRange((com.dorsavia.globe.databinding.ItemDataBinding) object, fieldId);
            case 1 :
                return onChangeLayoutSpeed((com.dorsavia.globe.databinding.ItemDataBinding) object, fieldId);
            case 2 :
                return onChangeLayoutLight((com.dorsavia.globe.databinding.ItemDataBinding) object, fieldId);
            case 3 :
                return onChangeLayoutBatteryLevel((com.dorsavia.globe.databinding.ItemDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutDriveRange(com.dorsavia.globe.databinding.ItemDataBinding LayoutDriveRange, int fieldId) {
        // Only field id 0 marks the child dirty, through bit 0x1. Other ids return false, so no
        // rebind is requested for them.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeLayoutSpeed(com.dorsavia.globe.databinding.ItemDataBinding LayoutSpeed, int fieldId) {
        // Follows the same rule as the layoutDriveRange handler, using bit 0x2.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeLayoutLight(com.dorsavia.globe.databinding.ItemDataBinding LayoutLight, int fieldId) {
        // Same rule, using bit 0x4.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeLayoutBatteryLevel(com.dorsavia.globe.databinding.ItemDataBinding LayoutBatteryLevel, int fieldId) {
        // Same rule, using bit 0x8.
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a change flagged while
        // views are being written is kept for the next pass rather than lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full refresh sets the fixed strings. For example, right after invalidateAll the
        // flags read 0x10 and all four children get their strings, while a lone 0x2 from
        // layoutSpeed skips this block.
        if ((dirtyFlags & 0x10L) != 0) {

                // The battery block receives its units string, while the other three blocks
                // receive their text strings.
                this.layoutBatteryLevel.setPassedUnits(getRoot().getResources().getString(R.string.power_units));
                this.layoutDriveRange.setPassedText(getRoot().getResources().getString(R.string.UNTIL_EMPTY));
                this.layoutLight.setPassedText(getRoot().getResources().getString(R.string.LIGHT));
                this.layoutSpeed.setPassedText(getRoot().getResources().getString(R.string.SPEED));
        }
        // Runs each child's pending bindings now, in this order, so their views are current before
        // this pass ends.
        executeBindingsOn(layoutSpeed);
        executeBindingsOn(layoutBatteryLevel);
        executeBindingsOn(layoutDriveRange);
        executeBindingsOn(layoutLight);
    }
}
