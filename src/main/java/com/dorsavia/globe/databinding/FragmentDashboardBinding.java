/*
 * Gives typed access to the fragment_dashboard layout: six Buttons, three TextViews, five
 * ImageButtons, three AutoSizeTextViews, a DataRecyclerView, a FrameLayout and four
 * ItemDataBinding objects for blocks included from item_data. The inflate overloads inflate that
 * layout, and bind attaches to a view already inflated from it. Both routes end in ViewDataBinding
 * helpers that build the concrete subclass and fill these final fields through the protected
 * constructor. The four ItemDataBinding fields are child bindings with views of their own, so code
 * reaches those views through them rather than directly.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.R;
import com.dorsavia.globe.ui.DataRecyclerView;
import com.dorsavia.globe.view.AutoSizeTextView;

public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnEnd;

  @NonNull
  public final Button btnPause;

  @NonNull
  public final Button btnResume;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final DataRecyclerView dataRecyclerView;

  @NonNull
  public final ImageButton imgbtnAssistDown;

  @NonNull
  public final ImageButton imgbtnAssistUp;

  @NonNull
  public final ImageButton imgbtnLight;

  @NonNull
  public final ImageButton imgbtnLock;

  @NonNull
  public final ImageButton imgbtnPower;

  /**
   * This is a child binding for one included item_data block, not a view; its root and views are
   * reached through this object.
   */
  @NonNull
  public final ItemDataBinding layoutBatteryLevel;

  @NonNull
  public final ItemDataBinding layoutDriveRange;

  /**
   * A plain view, unlike the four layout fields of type ItemDataBinding.
   */
  @NonNull
  public final FrameLayout layoutGear;

  @NonNull
  public final ItemDataBinding layoutLight;

  @NonNull
  public final ItemDataBinding layoutSpeed;

  @NonNull
  public final TextView tvActivityRecordStatus;

  @NonNull
  public final TextView tvAssistMode;

  @NonNull
  public final TextView tvConnectStatus;

  @NonNull
  public final AutoSizeTextView tvLight;

  @NonNull
  public final AutoSizeTextView tvLock;

  @NonNull
  public final AutoSizeTextView tvPower;

  /**
   * Subclasses pass each view or child binding already found in the inflated tree;
   * _localFieldCount tells the base class how many observable fields to track.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConnect, Button btnDisconnect, Button btnEnd, Button btnPause, Button btnResume,
      Button btnStart, DataRecyclerView dataRecyclerView, ImageButton imgbtnAssistDown,
      ImageButton imgbtnAssistUp, ImageButton imgbtnLight, ImageButton imgbtnLock,
      ImageButton imgbtnPower, ItemDataBinding layoutBatteryLevel, ItemDataBinding layoutDriveRange,
      FrameLayout layoutGear, ItemDataBinding layoutLight, ItemDataBinding layoutSpeed,
      TextView tvActivityRecordStatus, TextView tvAssistMode, TextView tvConnectStatus,
      AutoSizeTextView tvLight, AutoSizeTextView tvLock, AutoSizeTextView tvPower) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnect = btnConnect;
    this.btnDisconnect = btnDisconnect;
    this.btnEnd = btnEnd;
    this.btnPause = btnPause;
    this.btnResume = btnResume;
    this.btnStart = btnStart;
    this.dataRecyclerView = dataRecyclerView;
    this.imgbtnAssistDown = imgbtnAssistDown;
    this.imgbtnAssistUp = imgbtnAssistUp;
    this.imgbtnLight = imgbtnLight;
    this.imgbtnLock = imgbtnLock;
    this.imgbtnPower = imgbtnPower;
    this.layoutBatteryLevel = layoutBatteryLevel;
    this.layoutDriveRange = layoutDriveRange;
    this.layoutGear = layoutGear;
    this.layoutLight = layoutLight;
    this.layoutSpeed = layoutSpeed;
    this.tvActivityRecordStatus = tvActivityRecordStatus;
    this.tvAssistMode = tvAssistMode;
    this.tvConnectStatus = tvConnectStatus;
    this.tvLight = tvLight;
    this.tvLock = tvLock;
    this.tvPower = tvPower;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the component from DataBindingUtil.getDefaultComponent, then inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_dashboard and returns the binding created for its
    // root, which is attached to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and nothing is attached, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  public static FragmentDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_dashboard inflation, because the cast assumes that
    // layout.
    return (FragmentDashboardBinding)bind(component, view, R.layout.fragment_dashboard);
  }
}
