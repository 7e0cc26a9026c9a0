/*
 * Abstract binding for the fragment_device layout, exposing its connect Button and RecyclerView
 * and four bindable variables: button text, item click listener, list adapter and a DeviceFragment
 * holder. A subclass implements the setters to record which variable changed and later applies
 * them to the views. The text, plus a click listener that calls the holder, go to the button. The
 * adapter and item click handler go to the list. The static factories inflate
 * R.layout.fragment_device or bind an existing view, using DataBindingUtil's default component
 * when none is passed.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter;
import com.pellavex.dralafen.ui.base.OnItemClickListener;
import com.pellavex.dralafen.ui.device.DeviceFragment;

public abstract class FragmentDeviceBinding extends ViewDataBinding {

  /**
   * Set once from the view at index 2 of the subclass's bindings array; its text and click
   * listener are later overwritten by executeBindings.
   */
  @NonNull
  public final Button btnConnect;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Applied to btnConnect by the subclass only when its dirty bit or the full-rebind bit is set.
   */
  @Bindable
  protected String mBtnText;

  @Bindable
  protected OnItemClickListener mItemClick;

  @Bindable
  protected BaseRecyclerAdapter mAdapter;

  /**
   * The fragment whose connect method the button's click listener calls; while it is null the
   * button gets no listener.
   */
  @Bindable
  protected DeviceFragment mHolder;

  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConnect, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnect = btnConnect;
    this.recycler = recycler;
  }

  public abstract void setBtnText(@Nullable String btnText);

  @Nullable
  public String getBtnText() {
    return mBtnText;
  }

  public abstract void setItemClick(@Nullable OnItemClickListener itemClick);

  @Nullable
  public OnItemClickListener getItemClick() {
    return mItemClick;
  }

  public abstract void setAdapter(@Nullable BaseRecyclerAdapter adapter);

  @Nullable
  public BaseRecyclerAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setHolder(@Nullable DeviceFragment holder);

  @Nullable
  public DeviceFragment getHolder() {
    return mHolder;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflate overloads all end here or in the two-argument variant; they differ only in
    // whether a parent and attach flag are given.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, null, false, component);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from R.layout.fragment_device.
    return (FragmentDeviceBinding)bind(component, view, R.layout.fragment_device);
  }
}
