/*
 * Declares the view fields and bindable values shared by the row bindings for the item_data
 * layout, plus the static entry points that create a binding or attach one. inflate and bind pass
 * the layout resource and a component to the data-binding library and cast its result to this
 * type. The concrete subclass that comes back supplies the setters, which store each value in the
 * protected fields read by the getters and schedule a rebind.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.view.AutoSizeTextView;

public abstract class ItemDataBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBattery;
    @NonNull
    public final FrameLayout layout;
    @NonNull
    public final AutoSizeTextView tvText;
    @NonNull
    public final TextView tvUnits;
    @NonNull
    public final AutoSizeTextView tvValue;
    /**
     * These are held here so the getters work for every subclass. Only the subclass setters write
     * them, and those setters also mark the matching view update as pending.
     */
    @Bindable
    protected String mPassedText;
    @Bindable
    protected int mPassedVisibility;
    @Bindable
    protected String mPassedUnits;

    /**
     * Stores the views the subclass pulled out of its bindings array, already cast to the declared
     * types, in the fixed order of these parameters.
     */
    protected ItemDataBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imgBattery
        , FrameLayout layout
        , AutoSizeTextView tvText
        , TextView tvUnits
        , AutoSizeTextView tvValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBattery = imgBattery;
        this.layout = layout;
        this.tvText = tvText;
        this.tvUnits = tvUnits;
        this.tvValue = tvValue;
    }

    public abstract void setPassedText(@Nullable String PassedText);

    @Nullable
    public String getPassedText() {
        return mPassedText;
    }

    public abstract void setPassedVisibility(int PassedVisibility);

    public int getPassedVisibility() {
        return mPassedVisibility;
    }

    public abstract void setPassedUnits(@Nullable String PassedUnits);

    @Nullable
    public String getPassedUnits() {
        return mPassedUnits;
    }

    @NonNull
    public static ItemDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemDataBinding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_data, root, attachToRoot, component);
    }
    @NonNull
    public static ItemDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated view is not attached and gets no layout parameters
        // from a parent.
        return (ItemDataBinding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_data, null, false, component);
    }
    /**
     * Attaches a binding to a view already inflated from item_data instead of inflating a new one.
     */
    public static ItemDataBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemDataBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemDataBinding)bind(component, view, com.dorsavia.globe.R.layout.item_data);
    }
}
