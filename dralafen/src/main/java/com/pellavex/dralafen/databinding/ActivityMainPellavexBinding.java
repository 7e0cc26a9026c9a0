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
 * Binding for activity_main_pellavex: container, tabHome; no variables.
 */
public abstract class ActivityMainPellavexBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.TextView tabHome;

    protected ActivityMainPellavexBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        , android.widget.TextView tabHome
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tabHome = tabHome;
    }

  @NonNull
  public static ActivityMainPellavexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMainPellavexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityMainPellavexBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_pellavex, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMainPellavexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMainPellavexBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActivityMainPellavexBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_pellavex, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityMainPellavexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityMainPellavexBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityMainPellavexBinding)bind(bindingComponent, view, R.layout.activity_main_pellavex);
  }
}
