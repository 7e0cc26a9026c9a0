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
 * Binding for item_my: llReport; data.
 */
public abstract class ItemMyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llReport;
    @Bindable
    protected com.pellavex.dralafen.entity.MyItem mData;

    protected ItemMyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llReport
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llReport = llReport;
    }

    public abstract void setData(@Nullable com.pellavex.dralafen.entity.MyItem Data);
    @Nullable
    public com.pellavex.dralafen.entity.MyItem getData() {
        return mData;
    }

  @NonNull
  public static ItemMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemMyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_my, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ItemMyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_my, null, false, bindingComponent);
  }
  @NonNull
  public static ItemMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemMyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemMyBinding)bind(bindingComponent, view, R.layout.item_my);
  }
}
