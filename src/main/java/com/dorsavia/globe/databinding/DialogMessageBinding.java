/*
 * Gives typed access to the views of the dialog_message layout: two FrameLayouts, a ScrollView,
 * two TextViews and two Buttons. Instances come from the inflate overloads, which inflate that
 * layout, or from bind, which attaches to a view inflated from it. ViewDataBinding helpers build
 * the concrete subclass and fill these final fields through the protected constructor.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.R;

public abstract class DialogMessageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNegativeButton;

  @NonNull
  public final Button btnPositiveButton;

  @NonNull
  public final FrameLayout layoutConnectedDevice;

  @NonNull
  public final FrameLayout layoutTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Subclasses pass views already found in the inflated tree, in this parameter order. Swapping
   * two views of the same type, such as the two buttons, would still type-check but would wire the
   * wrong view.
   */
  protected DialogMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNegativeButton, Button btnPositiveButton, FrameLayout layoutConnectedDevice,
      FrameLayout layoutTitle, ScrollView scrollView, TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegativeButton = btnNegativeButton;
    this.btnPositiveButton = btnPositiveButton;
    this.layoutConnectedDevice = layoutConnectedDevice;
    this.layoutTitle = layoutTitle;
    this.scrollView = scrollView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMessageBinding>inflateInternal(inflater, R.layout.dialog_message, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated detached with a null parent, so LayoutInflater does not apply the
    // root's layout parameters from a parent.
    return ViewDataBinding.<DialogMessageBinding>inflateInternal(inflater, R.layout.dialog_message, null, false, component);
  }

  public static DialogMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a dialog_message inflation, because the cast assumes that layout id
    // matched.
    return (DialogMessageBinding)bind(component, view, R.layout.dialog_message);
  }
}
