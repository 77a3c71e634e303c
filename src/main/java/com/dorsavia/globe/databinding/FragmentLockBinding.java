/*
 * Holds typed references to the views of the fragment_lock layout and creates them either by
 * inflating that layout or by binding a root that is already inflated. Every static inflate and
 * bind method goes through ViewDataBinding, which picks the concrete binding class for the layout
 * id and passes the views it found to the protected constructor. The layout declares no variables,
 * so callers can use the public fields as soon as a binding is returned.
 */
package com.dorsavia.globe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Typed handle on R.layout.fragment_lock: a title and message, a row of four one-digit password
 * fields, a row of five one-digit reset fields, the confirm button and the close button.
 */
public abstract class FragmentLockBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final EditText edit4;

  @NonNull
  public final ImageButton imgbtnClose;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final LinearLayout layoutReset;

  @NonNull
  public final TextView msg;

  @NonNull
  public final EditText reset1;

  @NonNull
  public final EditText reset2;

  @NonNull
  public final EditText reset3;

  @NonNull
  public final EditText reset4;

  @NonNull
  public final EditText reset5;

  @NonNull
  public final TextView title;

  /**
   * The concrete subclass calls this with the views it found in the inflated tree. The fields are
   * final, so a binding keeps the same views for its whole life.
   */
  protected FragmentLockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm, EditText edit1, EditText edit2, EditText edit3, EditText edit4,
      ImageButton imgbtnClose, LinearLayout layoutEdit, LinearLayout layoutReset, TextView msg,
      EditText reset1, EditText reset2, EditText reset3, EditText reset4, EditText reset5,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.edit4 = edit4;
    this.imgbtnClose = imgbtnClose;
    this.layoutEdit = layoutEdit;
    this.layoutReset = layoutReset;
    this.msg = msg;
    this.reset1 = reset1;
    this.reset2 = reset2;
    this.reset3 = reset3;
    this.reset4 = reset4;
    this.reset5 = reset5;
    this.title = title;
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. With attachToRoot false, root only supplies
    // layout params, and the caller must add the returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_lock under the given parent and returns the binding created for its root.
    // The type argument gives the result this binding's type.
    return ViewDataBinding.<FragmentLockBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.fragment_lock, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentLockBinding>inflateInternal(inflater, com.dorsavia.globe.R.layout.fragment_lock, null, false, component);
  }

  @NonNull
  public static FragmentLockBinding bind(@NonNull View view) {
    // Binds a root inflated elsewhere from fragment_lock, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLockBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_lock layout.
    return (FragmentLockBinding)bind(component, view, com.dorsavia.globe.R.layout.fragment_lock);
  }
}
