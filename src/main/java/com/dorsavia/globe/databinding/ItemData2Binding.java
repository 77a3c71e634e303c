/*
 * Gives typed access to item_data2's FrameLayout, its two auto-sizing text views for the label and
 * the value, and its plain units TextView. The static inflate and bind methods go through
 * ViewDataBinding, which picks the concrete binding for the layout id and passes the found views
 * to the protected constructor. inflate builds a new tile view, and bind wraps a tile that is
 * already inflated.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.view.AutoSizeTextView;

/**
 * Base binding for item_data2, one tile of DataRecyclerView. It exposes four views and declares no
 * bindable values.
 */
public abstract class ItemData2Binding extends ViewDataBinding {
    @NonNull
    public final FrameLayout layout;
    @NonNull
    public final AutoSizeTextView tvText;
    @NonNull
    public final TextView tvUnits;
    @NonNull
    public final AutoSizeTextView tvValue;

    /**
     * The fields are final and are set once from the views the subclass found.
     */
    protected ItemData2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout layout
        , AutoSizeTextView tvText
        , TextView tvUnits
        , AutoSizeTextView tvValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.tvText = tvText;
        this.tvUnits = tvUnits;
        this.tvValue = tvValue;
    }

    @NonNull
    public static ItemData2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot false, the caller adds the returned root
        // itself, as RecyclerView adapters must do for item views.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemData2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit cast gives the result of inflateInternal this binding's type.
        return (ItemData2Binding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_data2, root, attachToRoot, component);
    }
    @NonNull
    public static ItemData2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemData2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return (ItemData2Binding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_data2, null, false, component);
    }
    public static ItemData2Binding bind(@NonNull View view) {
        // Binds an item_data2 root that is already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemData2Binding bind(@NonNull View view, @Nullable Object component) {
        return (ItemData2Binding)bind(component, view, com.dorsavia.globe.R.layout.item_data2);
    }
}
