/*
 * Declares the typed view references for the fragment_profile layout, along with a bindable
 * holder. Five of them are label-value rows and one is an action bar, and these are themselves
 * bindings of included layouts. Each inflate and bind overload without a component argument fills
 * in DataBindingUtil's default component. It then delegates to the overload that passes the layout
 * resource to ViewDataBinding. A concrete subclass supplies setHolder and the binding logic.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.my.ProfileFragment;

public abstract class FragmentProfileBinding extends ViewDataBinding {

  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageView arrowForward;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LayoutLabelValueBinding birth;

  @NonNull
  public final LayoutLabelValueBinding gender;

  @NonNull
  public final LayoutLabelValueBinding height;

  @NonNull
  public final Button logoff;

  @NonNull
  public final Button logout;

  @NonNull
  public final LayoutLabelValueBinding name;

  @NonNull
  public final LayoutLabelValueBinding weight;

  /**
   * Protected so that the subclass implementing setHolder can store the fragment; getHolder
   * returns it, or null before any holder is set.
   */
  @Bindable
  protected ProfileFragment mHolder;

  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBar, ImageView arrowForward, ImageView avatar,
      LayoutLabelValueBinding birth, LayoutLabelValueBinding gender,
      LayoutLabelValueBinding height, Button logoff, Button logout, LayoutLabelValueBinding name,
      LayoutLabelValueBinding weight) {
    // The subclass passes in its slot-mapped views, while the base class receives only the
    // component, the root and the count of watched fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.arrowForward = arrowForward;
    this.avatar = avatar;
    this.birth = birth;
    this.gender = gender;
    this.height = height;
    this.logoff = logoff;
    this.logout = logout;
    this.name = name;
    this.weight = weight;
  }

  public abstract void setHolder(@Nullable ProfileFragment holder);

  @Nullable
  public ProfileFragment getHolder() {
    return mHolder;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root stays detached until the caller
    // adds it to a container.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind call returning a binding for fragment_profile, the layout
    // ID it is given.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
