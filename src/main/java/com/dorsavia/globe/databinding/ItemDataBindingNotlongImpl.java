/*
 * Binds the item_data row: a battery image whose visibility comes from one bindable value, and two
 * text views whose content comes from the other two. tvValue is mapped by id only and left
 * untouched. Setters write the protected fields from ItemDataBinding, raise one of four dirty bits
 * and request a rebind. executeBindings snapshots the bits, clears them and applies each value
 * whose bit or the refresh bit is set.
 */
package com.dorsavia.globe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemDataBindingNotlongImpl extends ItemDataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvValue, 4);
    }

    public ItemDataBindingNotlongImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 to 3 for the views without an id entry and 4 for tvValue, matching the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemDataBindingNotlongImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[4]
            );
        // Clears the tags these views carried from the layout file, once each view has been placed
        // in its slot.
        this.imgBattery.setTag(null);
        this.layout.setTag(null);
        this.tvText.setTag(null);
        this.tvUnits.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x8, so the first pass writes all three bindings even if no setter
        // has been called. The fields then hold their defaults: 0 for visibility, which is
        // View.VISIBLE, and null for both strings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Unknown ids return false, so a caller can tell the value was not taken.
        if (3 == variableId) {
            setPassedVisibility((int) variable);
        }
        else if (2 == variableId) {
            setPassedUnits((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setPassedText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPassedVisibility(int PassedVisibility) {
        this.mPassedVisibility = PassedVisibility;
        synchronized(this) {
            // The OR keeps bits already set by the other setters, so several changes made before
            // one pass are applied together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPassedUnits(@Nullable String PassedUnits) {
        this.mPassedUnits = PassedUnits;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPassedText(@Nullable String PassedText) {
        this.mPassedText = PassedText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int passedVisibility = mPassedVisibility;
        java.lang.String passedUnits = mPassedUnits;
        java.lang.String passedText = mPassedText;
        if ((dirtyFlags & 0x9L) != 0) {
            this.imgBattery.setVisibility((passedVisibility));
        }
        // 0xc is text (0x4) or refresh (0x8), and 0xa is units (0x2) or refresh. If only
        // setPassedVisibility ran, the flags are 0x1: just the image is updated and both of these
        // masks miss.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvText, passedText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnits, passedUnits);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): passedVisibility
        flag 1 (0x2L): passedUnits
        flag 2 (0x4L): passedText
        flag 3 (0x8L): null
    flag mapping end*/
}
