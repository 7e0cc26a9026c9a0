package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

/**
 * Binding for item_msg_time: no views with ids; createTime.
 */
public abstract class ItemMsgTimeBinding extends ViewDataBinding {
    @Bindable
    protected String mCreateTime;

    protected ItemMsgTimeBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setCreateTime(@Nullable String CreateTime);
    @Nullable
    public String getCreateTime() {
        return mCreateTime;
    }

  @NonNull
  public static ItemMsgTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemMsgTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemMsgTimeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_msg_time, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemMsgTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemMsgTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ItemMsgTimeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_msg_time, null, false, bindingComponent);
  }
  @NonNull
  public static ItemMsgTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemMsgTimeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemMsgTimeBinding)bind(bindingComponent, view, R.layout.item_msg_time);
  }
}
