/*
 * Base type for the throttle setting binding: it holds the Off and On rows and their check buttons
 * as final fields and offers static inflate and bind entry points for content_throttle_setting.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which call ViewDataBinding.inflateInternal or bind with the layout id.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handle on R.layout.content_throttle_setting: the Off and On rows and their check marks.
 */
public abstract class ContentThrottleSettingBinding extends ViewDataBinding {
  /**
   * Its view id is btn_off; the field name is that id without the underscore, and the same holds
   * for btnOn and btn_on.
   */
  @NonNull
  public final LinearLayout btnOff;

  @NonNull
  public final LinearLayout btnOn;

  @NonNull
  public final ImageButton imgbtnCheckOff;

  @NonNull
  public final ImageButton imgbtnCheckOn;

  /**
   * Parameters are in alphabetical order; the two rows share one type and the two check buttons
   * another, so a swap within either pair would compile and bind the wrong view.
   */
  protected ContentThrottleSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnOff, LinearLayout btnOn, ImageButton imgbtnCheckOff,
      ImageButton imgbtnCheckOn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOff = btnOff;
    this.btnOn = btnOn;
    this.imgbtnCheckOff = imgbtnCheckOff;
    this.imgbtnCheckOn = imgbtnCheckOn;
  }

  @NonNull
  public static ContentThrottleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root sets the layout parameters; attachToRoot true also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentThrottleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentThrottleSettingBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_throttle_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ContentThrottleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentThrottleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal goes through DataBindingUtil, so the mapper builds
    // ContentThrottleSettingBindingImpl over the new views.
    return ViewDataBinding.<ContentThrottleSettingBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_throttle_setting, null, false, component);
  }

  @NonNull
  public static ContentThrottleSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentThrottleSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated content_throttle_setting layout.
    return (ContentThrottleSettingBinding)bind(component, view, com.dorsavia.globe.R.layout.content_throttle_setting);
  }
}
