/*
 * Declares the login layout's binding contract. It exposes public fields for the views and the
 * included action bar, a bindable LoginFragment holder whose setter subclasses implement, and
 * static factories that inflate or bind R.layout.fragment_login.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.login.LoginFragment;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final Button loginWechat;

  @NonNull
  public final ImageView phone;

  @NonNull
  public final TextView text;

  /**
   * Read by subclasses when rebinding; it changes only through setHolder.
   */
  @Bindable
  protected LoginFragment mHolder;

  /**
   * Stores the views handed over by the subclass; _localFieldCount is passed straight to
   * ViewDataBinding.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBar, ImageView ivLogo, Button loginWechat, ImageView phone,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.ivLogo = ivLogo;
    this.loginWechat = loginWechat;
    this.phone = phone;
    this.text = text;
  }

  /**
   * Implementations store the fragment, mark it dirty and schedule a rebind.
   */
  public abstract void setHolder(@Nullable LoginFragment Holder);

  @Nullable
  public LoginFragment getHolder() {
    return mHolder;
  }

  /**
   * Uses the default binding component; with attachToRoot true, the inflated layout is added to
   * root.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_login and returns the binding typed as this class.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_login; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind to this type.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
