/*
 * Holds typed references to the views of the fragment_scandevice layout, including the app's
 * ScanDeviceRecyclerView inside a ScrollView. It creates them either by inflating that layout or
 * by binding a root that is already inflated. Every static factory goes through ViewDataBinding,
 * which picks the concrete binding for the layout id and fills the constructor's view parameters.
 * No variables are declared, so callers use the public fields directly.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.ui.ScanDeviceRecyclerView;

/**
 * Typed handle on R.layout.fragment_scandevice: the close button, the connected device row (its
 * editable name and the disconnect button) and the scrolling list of devices found.
 */
public abstract class FragmentScandeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imgbtnAction;

  @NonNull
  public final ImageButton imgbtnClose;

  @NonNull
  public final FrameLayout layoutConnectedDevice;

  @NonNull
  public final EditText name;

  @NonNull
  public final ScanDeviceRecyclerView scanDeviceRecyclerView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The subclass passes the views in alphabetical field order. The final fields stay fixed for the
   * binding's life.
   */
  protected FragmentScandeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imgbtnAction, ImageButton imgbtnClose, FrameLayout layoutConnectedDevice,
      EditText name, ScanDeviceRecyclerView scanDeviceRecyclerView, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgbtnAction = imgbtnAction;
    this.imgbtnClose = imgbtnClose;
    this.layoutConnectedDevice = layoutConnectedDevice;
    this.name = name;
    this.scanDeviceRecyclerView = scanDeviceRecyclerView;
    this.scrollView = scrollView;
  }

  @NonNull
  public static FragmentScandeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout params, and the
    // caller must add the returned root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScandeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_scandevice under the given parent and returns the binding created for its
    // root.
    return ViewDataBinding.<FragmentScandeviceBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.fragment_scandevice, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScandeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScandeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentScandeviceBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.fragment_scandevice, null, false, component);
  }

  @NonNull
  public static FragmentScandeviceBinding bind(@NonNull View view) {
    // Binds a root inflated elsewhere from fragment_scandevice, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScandeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_scandevice layout.
    return (FragmentScandeviceBinding)bind(component, view, com.dorsavia.globe.R.layout.fragment_scandevice);
  }
}
