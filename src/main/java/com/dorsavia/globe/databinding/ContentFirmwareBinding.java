/*
 * Base type for the firmware screen's binding: it exposes sixteen views as final fields and offers
 * static inflate and bind entry points tied to R.layout.content_firmware. Fields and constructor
 * parameters run in alphabetical order of their names, not layout order, and the concrete
 * ContentFirmwareBindingImpl maps its slots onto them. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take it explicitly.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handle on R.layout.content_firmware: the installed HMI and controller versions, one update
 * block (new version, progress, status, install button) for each, and the check and install-all
 * buttons.
 */
public abstract class ContentFirmwareBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCheck;

  @NonNull
  public final Button btnInstallAll;

  @NonNull
  public final Button btnInstallFirmwareCONTROLLER;

  @NonNull
  public final Button btnInstallFirmwareHMI;

  /**
   * Its type is LinearLayout, not Button; its slot 3 comes just before tvFirmwareVersionController
   * at slot 4.
   */
  @NonNull
  public final LinearLayout btnUpdateController;

  /**
   * Container of the controller update block; layoutUpdateHMI is its HMI counterpart, and the
   * views of each block take the four slots after it, 11 to 14 here and 6 to 9 for HMI.
   */
  @NonNull
  public final LinearLayout layoutUpdateCONTROLLER;

  @NonNull
  public final LinearLayout layoutUpdateHMI;

  @NonNull
  public final ProgressBar progressbarCONTROLLER;

  @NonNull
  public final ProgressBar progressbarHMI;

  @NonNull
  public final TextView tvDevicename;

  @NonNull
  public final TextView tvFirmwareVersionController;

  @NonNull
  public final TextView tvFirmwareVersionHMI;

  @NonNull
  public final TextView tvStatusCONTROLLER;

  @NonNull
  public final TextView tvStatusHMI;

  @NonNull
  public final TextView tvUpdateVersionCONTROLLER;

  @NonNull
  public final TextView tvUpdateVersionHMI;

  /**
   * Arguments must come in this alphabetical order; swapping two views of the same type, such as
   * progressbarCONTROLLER and progressbarHMI, would still compile and bind the wrong widget.
   */
  protected ContentFirmwareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCheck, Button btnInstallAll, Button btnInstallFirmwareCONTROLLER,
      Button btnInstallFirmwareHMI, LinearLayout btnUpdateController,
      LinearLayout layoutUpdateCONTROLLER, LinearLayout layoutUpdateHMI,
      ProgressBar progressbarCONTROLLER, ProgressBar progressbarHMI, TextView tvDevicename,
      TextView tvFirmwareVersionController, TextView tvFirmwareVersionHMI,
      TextView tvStatusCONTROLLER, TextView tvStatusHMI, TextView tvUpdateVersionCONTROLLER,
      TextView tvUpdateVersionHMI) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheck = btnCheck;
    this.btnInstallAll = btnInstallAll;
    this.btnInstallFirmwareCONTROLLER = btnInstallFirmwareCONTROLLER;
    this.btnInstallFirmwareHMI = btnInstallFirmwareHMI;
    this.btnUpdateController = btnUpdateController;
    this.layoutUpdateCONTROLLER = layoutUpdateCONTROLLER;
    this.layoutUpdateHMI = layoutUpdateHMI;
    this.progressbarCONTROLLER = progressbarCONTROLLER;
    this.progressbarHMI = progressbarHMI;
    this.tvDevicename = tvDevicename;
    this.tvFirmwareVersionController = tvFirmwareVersionController;
    this.tvFirmwareVersionHMI = tvFirmwareVersionHMI;
    this.tvStatusCONTROLLER = tvStatusCONTROLLER;
    this.tvStatusHMI = tvStatusHMI;
    this.tvUpdateVersionCONTROLLER = tvUpdateVersionCONTROLLER;
    this.tvUpdateVersionHMI = tvUpdateVersionHMI;
  }

  @NonNull
  public static ContentFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates content_firmware through DataBindingUtil, whose mapper builds
    // ContentFirmwareBindingImpl over the new views.
    return ViewDataBinding.<ContentFirmwareBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_firmware, root, attachToRoot, component);
  }

  @NonNull
  public static ContentFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller has to attach the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContentFirmwareBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_firmware, null, false, component);
  }

  @NonNull
  public static ContentFirmwareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentFirmwareBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated content_firmware layout.
    return (ContentFirmwareBinding)bind(component, view, com.dorsavia.globe.R.layout.content_firmware);
  }
}
