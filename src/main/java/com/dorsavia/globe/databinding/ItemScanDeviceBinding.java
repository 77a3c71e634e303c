/*
 * Exposes the name and address text views of a scanned-device row, plus the static entry points
 * that inflate item_scan_device or wrap an existing view of it. The row's root is not exposed
 * here; the subclass keeps it privately. No bindable values exist, so content goes through the two
 * public fields.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemScanDeviceBinding extends ViewDataBinding {
    @NonNull
    public final TextView macAddr;
    @NonNull
    public final TextView name;

    /**
     * The subclass passes macAddr first and name second, in that order whatever their slot
     * numbers.
     */
    protected ItemScanDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView macAddr
        , TextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.macAddr = macAddr;
        this.name = name;
    }

    @NonNull
    public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the view is added to root before the binding is returned.
        return (ItemScanDeviceBinding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_scan_device, root, attachToRoot, component);
    }
    @NonNull
    public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemScanDeviceBinding) ViewDataBinding.inflateInternal(inflater, com.dorsavia.globe.R.layout.item_scan_device, null, false, component);
    }
    /**
     * Wraps a view already inflated from item_scan_device rather than inflating a new one.
     */
    public static ItemScanDeviceBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemScanDeviceBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemScanDeviceBinding)bind(component, view, com.dorsavia.globe.R.layout.item_scan_device);
    }
}
