/*
 * Holds the six views of the error-log row and the static entry points that inflate the
 * item_errorlog layout or attach to an existing view of it. No bindable values are declared, so
 * any content has to be written through the public view fields.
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

public abstract class ItemErrorlogBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout layout;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvText1;
    @NonNull
    public final TextView tvText2;
    @NonNull
    public final TextView tvText3;
    @NonNull
    public final TextView tvTitle;

    /**
     * The argument order is fixed: a subclass passes the views by role, not by their slot numbers.
     */
    protected ItemErrorlogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout layout
        , TextView tvDate
        , TextView tvText1
        , TextView tvText2
        , TextView tvText3
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.tvDate = tvDate;
        this.tvText1 = tvText1;
        this.tvText2 = tvText2;
        this.tvText3 = tvText3;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemErrorlogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component. The four-argument form supplies the layout
        // resource.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemErrorlogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemErrorlogBinding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_errorlog, root, attachToRoot, component);
    }
    @NonNull
    public static ItemErrorlogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemErrorlogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the result is not attached and the caller must add it to a
        // container.
        return (ItemErrorlogBinding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_errorlog, null, false, component);
    }
    public static ItemErrorlogBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemErrorlogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects the view to have come from item_errorlog.
        return (ItemErrorlogBinding)bind(component, view, com.dorsavia.globe.R.layout.item_errorlog);
    }
}
