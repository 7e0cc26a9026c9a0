/*
 * Abstract binding for the item_msg layout. It holds an icon ImageView and two TextViews (msg and
 * tVTitle), plus four bindable variables: createTime, title, type and a View. The setters are
 * abstract, so a concrete binding decides how each value reaches the views; the getters only
 * return the stored fields. The static inflate and bind methods create or attach the binding for
 * R.layout.item_msg, using DataBindingUtil's default component when none is given.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public abstract class ItemMsgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView tVTitle;

  /**
   * Each bindable field keeps the last value passed to its setter, for the getter to return.
   */
  @Bindable
  protected String mCreateTime;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mType;

  @Bindable
  protected View mView;

  /**
   * The subclass passes in views it has already located; _localFieldCount is how many nested
   * objects it observes.
   */
  protected ItemMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView msg, TextView tVTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.msg = msg;
    this.tVTitle = tVTitle;
  }

  public abstract void setCreateTime(@Nullable String createTime);

  @Nullable
  public String getCreateTime() {
    return mCreateTime;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setType(@Nullable String type);

  @Nullable
  public String getType() {
    return mType;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  /**
   * Same as the four-argument inflate with the default component; attachToRoot decides whether the
   * item is added to root.
   */
  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMsgBinding>inflateInternal(inflater, R.layout.item_msg, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the item view starts detached.
    return ViewDataBinding.<ItemMsgBinding>inflateInternal(inflater, R.layout.item_msg, null, false, component);
  }

  @NonNull
  public static ItemMsgBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_msg instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMsgBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding type the lookup builds for the view before the cast.
    return (ItemMsgBinding)bind(component, view, R.layout.item_msg);
  }
}
