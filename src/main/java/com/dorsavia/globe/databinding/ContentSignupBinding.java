/*
 * Base type for the sign-up form's binding: it holds the five AppCompatEditText fields of
 * content_signup as final fields and offers static inflate and bind entry points for that layout.
 * Fields and constructor parameters are in alphabetical order, not screen order. The overloads
 * without a component argument forward DataBindingUtil.getDefaultComponent() to the deprecated
 * ones that take it.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handle on the five input fields of R.layout.content_signup.
 */
public abstract class ContentSignupBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etConfirmPassword;

  @NonNull
  public final AppCompatEditText etEmailAddress;

  @NonNull
  public final AppCompatEditText etFirstName;

  @NonNull
  public final AppCompatEditText etLastName;

  @NonNull
  public final AppCompatEditText etPassword;

  /**
   * Order matters here: all five parameters share one type, so swapping two would still compile
   * and make, for example, etPassword refer to the confirmation field.
   */
  protected ContentSignupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etConfirmPassword, AppCompatEditText etEmailAddress,
      AppCompatEditText etFirstName, AppCompatEditText etLastName, AppCompatEditText etPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etConfirmPassword = etConfirmPassword;
    this.etEmailAddress = etEmailAddress;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPassword = etPassword;
  }

  @NonNull
  public static ContentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives the inflated layout's root its layout parameters; attachToRoot true also adds the
    // view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentSignupBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_signup, root, attachToRoot, component);
  }

  @NonNull
  public static ContentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is returned unattached and the caller must add it.
    return ViewDataBinding.<ContentSignupBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.content_signup, null, false, component);
  }

  @NonNull
  public static ContentSignupBinding bind(@NonNull View view) {
    // Meant for a view already inflated from content_signup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentSignupBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated content_signup layout.
    return (ContentSignupBinding)bind(component, view, com.dorsavia.globe.R.layout.content_signup);
  }
}
