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
 * Binding for activity_player: playerView; holder.
 */
public abstract class ActivityPlayerBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView playerView;
    @Bindable
    protected com.pellavex.dralafen.ui.base.PlayerActivity mHolder;

    protected ActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.exoplayer2.ui.PlayerView playerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerView = playerView;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.ui.base.PlayerActivity Holder);
    @Nullable
    public com.pellavex.dralafen.ui.base.PlayerActivity getHolder() {
        return mHolder;
    }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityPlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_player, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActivityPlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_player, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityPlayerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityPlayerBinding)bind(bindingComponent, view, R.layout.activity_player);
  }
}
