package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.base.OnItemClickListener;
import com.pellavex.dralafen.ui.msg.MsgAdapter;

/**
 * Typed access to the views of R.layout.fragment_msg plus two variables. The subclass decides how
 * setting a variable refreshes the views.
 */
public abstract class FragmentMsgBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Both getters return the value last passed to the matching setter, or null before any call.
   */
  @Bindable
  protected MsgAdapter mMsgAdapter;

  @Bindable
  protected OnItemClickListener mMsgItemClick;

  /**
   * Both view references are fixed here and never reassigned, so they stay valid for the life of
   * this binding.
   */
  protected FragmentMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, SwipeRefreshLayout swipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.swipe = swipe;
  }

  public abstract void setMsgAdapter(@Nullable MsgAdapter msgAdapter);

  @Nullable
  public MsgAdapter getMsgAdapter() {
    return mMsgAdapter;
  }

  public abstract void setMsgItemClick(@Nullable OnItemClickListener msgItemClick);

  @Nullable
  public OnItemClickListener getMsgItemClick() {
    return mMsgItemClick;
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as default at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated.
   * @deprecated This version uses a deprecated version of DataBindingComponent.  Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead and provide the binding component
   * using {@link androidx.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)}.
   * @param bindingComponent The DataBindingComponent to use.
   */
  @NonNull
  @Deprecated
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentMsgBinding>inflateInternal(inflater, R.layout.fragment_msg, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and its XML layout params are not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated.
   * @deprecated This version uses a deprecated version of DataBindingComponent.  Use
   * {@link #inflate(LayoutInflater)} instead and provide the binding component
   * using {@link androidx.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)}.
   * @param bindingComponent The DataBindingComponent to use.
   */
  @NonNull
  @Deprecated
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentMsgBinding>inflateInternal(inflater, R.layout.fragment_msg, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentMsgBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_msg layout, because the layout id is used
    // to pick the binding class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated.
   * @deprecated This version uses a deprecated version of DataBindingComponent.  Use
   * {@link #bind(View)} instead and provide the binding component using
   * {@link androidx.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)}.
   * @param bindingComponent The DataBindingComponent to use.
   */
  @NonNull
  @Deprecated
  public static FragmentMsgBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentMsgBinding)bind(bindingComponent, view, R.layout.fragment_msg);
  }
}
