/*
 * Exposes the views of the content_ebike_setting layout as typed public fields. There are six
 * LinearLayout rows and seven TextViews whose text callers fill in. Instances come from the
 * inflate overloads, which inflate content_ebike_setting, or from bind on a view that already
 * exists. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated ones, which call ViewDataBinding.inflateInternal or bind with the layout ID.
 * Subclasses locate the views and pass them into the protected constructor, which stores each one
 * once in a final field.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ContentEbikeSettingBinding extends ViewDataBinding {
  /**
   * Row containers that take clicks, from btnErrorcode through btnUnits.
   */
  @NonNull
  public final LinearLayout btnErrorcode;

  @NonNull
  public final LinearLayout btnFirmware;

  @NonNull
  public final LinearLayout btnSetAutoPowerOff;

  @NonNull
  public final LinearLayout btnSetEbike;

  @NonNull
  public final LinearLayout btnThrottle;

  @NonNull
  public final LinearLayout btnUnits;

  /**
   * Value labels shown next to the rows, from tvEbikeAutoPowerOffMin through tvThrottle.
   */
  @NonNull
  public final TextView tvEbikeAutoPowerOffMin;

  @NonNull
  public final TextView tvEbikeBatteryLevel;

  @NonNull
  public final TextView tvEbikeErrorcode;

  @NonNull
  public final TextView tvEbikeFirmwareVersion;

  @NonNull
  public final TextView tvEbikeSerialNo;

  @NonNull
  public final TextView tvEbikeUnits;

  @NonNull
  public final TextView tvThrottle;

  /**
   * Parameters list the six LinearLayouts first and then the seven TextViews, each group in
   * alphabetical order by name. A subclass must pass its views in exactly this order, or fields
   * get the wrong views.
   */
  protected ContentEbikeSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnErrorcode, LinearLayout btnFirmware, LinearLayout btnSetAutoPowerOff,
      LinearLayout btnSetEbike, LinearLayout btnThrottle, LinearLayout btnUnits,
      TextView tvEbikeAutoPowerOffMin, TextView tvEbikeBatteryLevel, TextView tvEbikeErrorcode,
      TextView tvEbikeFirmwareVersion, TextView tvEbikeSerialNo, TextView tvEbikeUnits,
      TextView tvThrottle) {
    // _localFieldCount tells ViewDataBinding how many observed local fields the subclass will
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnErrorcode = btnErrorcode;
    this.btnFirmware = btnFirmware;
    this.btnSetAutoPowerOff = btnSetAutoPowerOff;
    this.btnSetEbike = btnSetEbike;
    this.btnThrottle = btnThrottle;
    this.btnUnits = btnUnits;
    this.tvEbikeAutoPowerOffMin = tvEbikeAutoPowerOffMin;
    this.tvEbikeBatteryLevel = tvEbikeBatteryLevel;
    this.tvEbikeErrorcode = tvEbikeErrorcode;
    this.tvEbikeFirmwareVersion = tvEbikeFirmwareVersion;
    this.tvEbikeSerialNo = tvEbikeSerialNo;
    this.tvEbikeUnits = tvEbikeUnits;
    this.tvThrottle = tvThrottle;
  }

  /**
   * When attachToRoot is false, root only provides layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static ContentEbikeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentEbikeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentEbikeSettingBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_ebike_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches the returned root itself.
   */
  @NonNull
  public static ContentEbikeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentEbikeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContentEbikeSettingBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_ebike_setting, null, false, component);
  }

  /**
   * Binds a view inflated from content_ebike_setting, using the default component.
   */
  @NonNull
  public static ContentEbikeSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentEbikeSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the library to return a subclass of this type for content_ebike_setting.
    return (ContentEbikeSettingBinding)bind(component, view, com.dorsavia.globe.R.layout.content_ebike_setting);
  }
}
