/*
 * Gives typed access to the four views of the content_units_setting layout: two LinearLayout rows
 * and two ImageButtons, one button per row. An instance comes from one of the inflate overloads,
 * which inflate that layout, or from bind, which attaches to a view already inflated from it. Both
 * routes end in ViewDataBinding helpers that build the concrete subclass and fill these final
 * fields through the protected constructor.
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

import com.dorsavia.globe.R;

public abstract class ContentUnitsSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnImperial;

  @NonNull
  public final LinearLayout btnMetric;

  @NonNull
  public final ImageButton imgbtnCheckImperial;

  @NonNull
  public final ImageButton imgbtnCheckMetric;

  /**
   * Only subclasses call this, passing views already found in the inflated tree; _localFieldCount
   * tells the base class how many observable fields it must track.
   */
  protected ContentUnitsSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnImperial, LinearLayout btnMetric, ImageButton imgbtnCheckImperial,
      ImageButton imgbtnCheckMetric) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnImperial = btnImperial;
    this.btnMetric = btnMetric;
    this.imgbtnCheckImperial = imgbtnCheckImperial;
    this.imgbtnCheckMetric = imgbtnCheckMetric;
  }

  @NonNull
  public static ContentUnitsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was registered with DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentUnitsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentUnitsSettingBinding>inflateInternal(inflater, R.layout.content_units_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ContentUnitsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentUnitsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and is not attached, so the caller must add the root
    // view to a container itself.
    return ViewDataBinding.<ContentUnitsSettingBinding>inflateInternal(inflater, R.layout.content_units_setting, null, false, component);
  }

  public static ContentUnitsSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentUnitsSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a content_units_setting inflation, because the cast assumes that
    // layout id matched.
    return (ContentUnitsSettingBinding)bind(component, view, R.layout.content_units_setting);
  }
}
