/*
 * Abstract binding for the fragment_verify_code layout. It holds final references to the action
 * bar include, the label, the login button, the phone and code inputs and the sms radio button,
 * plus six bindable variables with plain getters. The setters are abstract; the concrete binding
 * implements them and decides which view each value updates. The static inflate and bind methods
 * all go through ViewDataBinding with R.layout.fragment_verify_code, and the shorter forms supply
 * DataBindingUtil's default component.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.login.VerifyCodeFragment;

public abstract class FragmentVerifyCodeBinding extends ViewDataBinding {
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button login;

  @NonNull
  public final AppCompatEditText phoneNum;

  @NonNull
  public final RadioButton sms;

  @NonNull
  public final AppCompatEditText verifyCode;

  /**
   * Each bindable field holds the last value given to its setter; the getters return that value
   * without reading any view.
   */
  @Bindable
  protected String mBtnText;

  @Bindable
  protected VerifyCodeFragment mHolder;

  @Bindable
  protected Boolean mLoginEnable;

  @Bindable
  protected Boolean mSmsEnable;

  @Bindable
  protected String mSmsText;

  @Bindable
  protected String mTitle;

  /**
   * The subclass passes in views it has already located by mapping the root; _localFieldCount is
   * how many nested objects it observes.
   */
  protected FragmentVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBar, TextView label, Button login, AppCompatEditText phoneNum,
      RadioButton sms, AppCompatEditText verifyCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.label = label;
    this.login = login;
    this.phoneNum = phoneNum;
    this.sms = sms;
    this.verifyCode = verifyCode;
  }

  public abstract void setBtnText(@Nullable String btnText);

  @Nullable
  public String getBtnText() {
    return mBtnText;
  }

  public abstract void setHolder(@Nullable VerifyCodeFragment holder);

  @Nullable
  public VerifyCodeFragment getHolder() {
    return mHolder;
  }

  public abstract void setLoginEnable(@Nullable Boolean loginEnable);

  @Nullable
  public Boolean getLoginEnable() {
    return mLoginEnable;
  }

  public abstract void setSmsEnable(@Nullable Boolean smsEnable);

  @Nullable
  public Boolean getSmsEnable() {
    return mSmsEnable;
  }

  public abstract void setSmsText(@Nullable String smsText);

  @Nullable
  public String getSmsText() {
    return mSmsText;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Delegates to the four-argument form with the default binding component.
   */
  @NonNull
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only if attachToRoot is true, and returns the
    // binding created for it.
    return ViewDataBinding.<FragmentVerifyCodeBinding>inflateInternal(inflater, R.layout.fragment_verify_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the view is created detached.
    return ViewDataBinding.<FragmentVerifyCodeBinding>inflateInternal(inflater, R.layout.fragment_verify_code, null, false, component);
  }

  @NonNull
  public static FragmentVerifyCodeBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding type to build for the view before the cast.
    return (FragmentVerifyCodeBinding)bind(component, view, R.layout.fragment_verify_code);
  }
}
