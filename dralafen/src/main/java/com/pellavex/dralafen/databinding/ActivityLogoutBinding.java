/*
 * Gives typed access to the views and bound variables of the activity_logout layout. The static
 * inflate and bind methods pass the layout id to ViewDataBinding, which builds the concrete
 * subclass with the view fields already filled. That subclass supplies the abstract setters. The
 * getters here only read back the protected fields those setters write, so each returns null until
 * its setter has run.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.login.LogoutActivity;

public abstract class ActivityLogoutBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the last value passed to setTitle, and stays null before that; the other two bindable
   * fields behave the same way.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mPositive;

  @Bindable
  protected LogoutActivity mHolder;

  /**
   * The views arrive already located, and this constructor only stores them; _localFieldCount is
   * handed to ViewDataBinding unchanged.
   */
  protected ActivityLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.tvTitle = tvTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setPositive(@Nullable String positive);

  @Nullable
  public String getPositive() {
    return mPositive;
  }

  public abstract void setHolder(@Nullable LogoutActivity holder);

  @Nullable
  public LogoutActivity getHolder() {
    return mHolder;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true the inflated layout is added
   * to root as well as returned.
   */
  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload taking an explicit binding component; all inflation paths end in inflateInternal with
   * R.layout.activity_logout.
   */
  @NonNull
  @Deprecated
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLogoutBinding>inflateInternal(inflater, R.layout.activity_logout, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the layout is neither attached nor
   * given parent layout params.
   */
  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLogoutBinding>inflateInternal(inflater, R.layout.activity_logout, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; it must be the root of activity_logout, or the cast in
   * the two-argument bind cannot hold.
   */
  @NonNull
  public static ActivityLogoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLogoutBinding)bind(component, view, R.layout.activity_logout);
  }
}
