/*
 * Fills the item_data row from three values: the battery image's visibility, the main text and the
 * units text. Each setter stores its value, sets its own dirty bit under the lock, notifies
 * listeners with its property id and asks for a rebind. executeBindings then takes and clears the
 * bits in one locked step and writes only the views whose bit, or the full-refresh bit, is set.
 * tvValue is located by id but never written here.
 */
package com.dorsavia.globe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemDataBindingImpl extends ItemDataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only tvValue gets an id entry. The other four views fill slots 0 to 3 without one.
        sViewsWithIds.put(com.dorsavia.globe.R.id.tvValue, 4);
    }

    public ItemDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.dorsavia.globe.view.AutoSizeTextView) bindings[4]
            );
        this.imgBattery.setTag(null);
        this.layout.setTag(null);
        this.tvText.setTag(null);
        this.tvUnits.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. It falls inside all three masks in executeBindings,
                // so the first pass after construction writes every bound view.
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
        // Ids 3, 2 and 1 are the same numbers the setters pass to notifyPropertyChanged, and any
        // other id returns false. A null for id 3 throws NullPointerException when unboxed to int.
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
            // Reading and zeroing in one locked step means a setter running during the view
            // updates sets a fresh bit and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int passedVisibility = mPassedVisibility;
        java.lang.String passedUnits = mPassedUnits;
        java.lang.String passedText = mPassedText;
        // 0x9 is visibility (0x1) or full refresh (0x8). For example, if setPassedUnits and
        // setPassedText ran before this pass, the flags are 0x6. This test then fails, so the
        // image keeps its visibility while both text views are set.
        if ((dirtyFlags & 0x9L) != 0) {
            this.imgBattery.setVisibility((passedVisibility));
        }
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
