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
 * Binding for activity_search_device: container; holder.
 */
public abstract class ActivitySearchDeviceBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;
    @Bindable
    protected com.pellavex.dralafen.ui.device.SearchDeviceActivity mHolder;

    protected ActivitySearchDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.ui.device.SearchDeviceActivity Holder);
    @Nullable
    public com.pellavex.dralafen.ui.device.SearchDeviceActivity getHolder() {
        return mHolder;
    }

  @NonNull
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivitySearchDeviceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_device, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActivitySearchDeviceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_device, null, false, bindingComponent);
  }
  @NonNull
  public static ActivitySearchDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivitySearchDeviceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivitySearchDeviceBinding)bind(bindingComponent, view, R.layout.activity_search_device);
  }
}
