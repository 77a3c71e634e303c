/*
 * Base type for the error-log list layout's binding: it holds the list view and offers static
 * inflate and bind entry points. The inflate overloads end in ViewDataBinding.inflateInternal and
 * the bind overloads in ViewDataBinding.bind, both with R.layout.content_errorcode. The overloads
 * without a component argument forward DataBindingUtil.getDefaultComponent() to the deprecated
 * ones that take it. The concrete ContentErrorcodeBindingImpl fills the field through the
 * protected constructor.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.ui.ErrorCodeRecyclerView;

/**
 * Typed handle on R.layout.content_errorcode: the list of the e-bike's error logs.
 */
public abstract class ContentErrorcodeBinding extends ViewDataBinding {
  @NonNull
  public final ErrorCodeRecyclerView errorCodeRecyclerView;

  /**
   * The concrete binding passes the list view it located in the inflated tree; the field is final
   * and is set once here.
   */
  protected ContentErrorcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ErrorCodeRecyclerView errorCodeRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorCodeRecyclerView = errorCodeRecyclerView;
  }

  @NonNull
  public static ContentErrorcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters of the inflated root; with attachToRoot true the new
    // tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentErrorcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentErrorcodeBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_errorcode, root, attachToRoot, component);
  }

  @NonNull
  public static ContentErrorcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentErrorcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the layout's root parameters are not resolved against a container, and the
    // view is returned unattached.
    return ViewDataBinding.<ContentErrorcodeBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_errorcode, null, false, component);
  }

  @NonNull
  public static ContentErrorcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentErrorcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated content_errorcode layout.
    return (ContentErrorcodeBinding)bind(component, view, com.dorsavia.globe.R.layout.content_errorcode);
  }
}
