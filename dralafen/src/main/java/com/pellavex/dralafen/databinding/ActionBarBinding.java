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
 * Binding for action_bar: back; title.
 */
public abstract class ActionBarBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView back;
    @Bindable
    protected String mTitle;

    protected ActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView back
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
    }

    public abstract void setTitle(@Nullable String Title);
    @Nullable
    public String getTitle() {
        return mTitle;
    }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActionBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.action_bar, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActionBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.action_bar, null, false, bindingComponent);
  }
  @NonNull
  public static ActionBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActionBarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActionBarBinding)bind(bindingComponent, view, R.layout.action_bar);
  }
}
