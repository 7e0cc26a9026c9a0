/*
 * Abstract binding for the fragment_home_connect layout, exposing seven of its views and one
 * bindable ConnectFragment holder. Only the play image gets behavior from bindings: a subclass
 * attaches a click listener that forwards to the holder. The other views are exposed for code to
 * use directly. The static factories inflate R.layout.fragment_home_connect or bind an existing
 * view, supplying DataBindingUtil's default component when none is passed.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.home.ConnectFragment;

public abstract class FragmentHomeConnectBinding extends ViewDataBinding {

  /**
   * Each view field here is final and filled once in the constructor from the views the subclass
   * maps, so none can be replaced after binding.
   */
  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Guideline guideLineVertical;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPlay;

  /**
   * An ImageView whose id the subclass registers in sViewsWithIds so mapBindings can locate it.
   */
  @NonNull
  public final ImageView tag;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvUser;

  /**
   * Read by the subclass when bindings run; while it is null the play image has no click listener.
   */
  @Bindable
  protected ConnectFragment mHolder;

  protected FragmentHomeConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConnect, Guideline guideLineVertical, ImageView ivLogo, ImageView ivPlay,
      ImageView tag, TextView tvPrivacy, TextView tvUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnect = btnConnect;
    this.guideLineVertical = guideLineVertical;
    this.ivLogo = ivLogo;
    this.ivPlay = ivPlay;
    this.tag = tag;
    this.tvPrivacy = tvPrivacy;
    this.tvUser = tvUser;
  }

  /**
   * The subclass implements this to mark its holder bit dirty and schedule a rebind rather than
   * touching views at once.
   */
  public abstract void setHolder(@Nullable ConnectFragment holder);

  @Nullable
  public ConnectFragment getHolder() {
    return mHolder;
  }

  @NonNull
  public static FragmentHomeConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned root itself.
    return ViewDataBinding.<FragmentHomeConnectBinding>inflateInternal(inflater, R.layout.fragment_home_connect, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeConnectBinding>inflateInternal(inflater, R.layout.fragment_home_connect, null, false, component);
  }

  @NonNull
  public static FragmentHomeConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeConnectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from R.layout.fragment_home_connect.
    return (FragmentHomeConnectBinding)bind(component, view, R.layout.fragment_home_connect);
  }
}
