/*
 * Exposes the views of the content_apot_setting layout as typed public fields. The layout has
 * seven selectable rows, Off and 5 to 30 in steps of 5. Each row is a LinearLayout with a matching
 * ImageButton that carries the same suffix. Instances come from the inflate overloads, which
 * inflate that layout, or from bind on an existing view. The overloads without a component supply
 * DataBindingUtil's default component to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind with the layout ID. Subclasses pass the found views into
 * the protected constructor, and each field is then fixed for the binding's lifetime.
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

public abstract class ContentApotSettingBinding extends ViewDataBinding {
  /**
   * Row containers, paired by suffix with the check ImageButtons below, e.g. btn10 with
   * imgbtnCheck10.
   */
  @NonNull
  public final LinearLayout btn10;

  @NonNull
  public final LinearLayout btn15;

  @NonNull
  public final LinearLayout btn20;

  @NonNull
  public final LinearLayout btn25;

  @NonNull
  public final LinearLayout btn30;

  @NonNull
  public final LinearLayout btn5;

  @NonNull
  public final LinearLayout btnOff;

  /**
   * Check buttons, one for each row.
   */
  @NonNull
  public final ImageButton imgbtnCheck10;

  @NonNull
  public final ImageButton imgbtnCheck15;

  @NonNull
  public final ImageButton imgbtnCheck20;

  @NonNull
  public final ImageButton imgbtnCheck25;

  @NonNull
  public final ImageButton imgbtnCheck30;

  @NonNull
  public final ImageButton imgbtnCheck5;

  @NonNull
  public final ImageButton imgbtnCheckOff;

  /**
   * Row containers come first, then check buttons. Within each group the order is 10, 15, 20, 25,
   * 30, 5, Off, and a subclass must pass its views in exactly this order.
   */
  protected ContentApotSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btn10, LinearLayout btn15, LinearLayout btn20, LinearLayout btn25,
      LinearLayout btn30, LinearLayout btn5, LinearLayout btnOff, ImageButton imgbtnCheck10,
      ImageButton imgbtnCheck15, ImageButton imgbtnCheck20, ImageButton imgbtnCheck25,
      ImageButton imgbtnCheck30, ImageButton imgbtnCheck5, ImageButton imgbtnCheckOff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn10 = btn10;
    this.btn15 = btn15;
    this.btn20 = btn20;
    this.btn25 = btn25;
    this.btn30 = btn30;
    this.btn5 = btn5;
    this.btnOff = btnOff;
    this.imgbtnCheck10 = imgbtnCheck10;
    this.imgbtnCheck15 = imgbtnCheck15;
    this.imgbtnCheck20 = imgbtnCheck20;
    this.imgbtnCheck25 = imgbtnCheck25;
    this.imgbtnCheck30 = imgbtnCheck30;
    this.imgbtnCheck5 = imgbtnCheck5;
    this.imgbtnCheckOff = imgbtnCheckOff;
  }

  /**
   * root only supplies layout parameters unless attachToRoot is true, in which case the inflated
   * view is added to it.
   */
  @NonNull
  public static ContentApotSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentApotSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentApotSettingBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_apot_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root.
   */
  @NonNull
  public static ContentApotSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentApotSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContentApotSettingBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_apot_setting, null, false, component);
  }

  /**
   * Binds a view inflated from content_apot_setting, using the default component.
   */
  @NonNull
  public static ContentApotSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentApotSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the library to hand back a subclass of this type for the
    // content_apot_setting layout.
    return (ContentApotSettingBinding)bind(component, view, com.dorsavia.globe.R.layout.content_apot_setting);
  }
}
