/*
 * Gives typed access to the fragment_angel layout: an action bar reached through its own
 * ActionBarBinding, an add button, content and name text views, an image view and a progress bar.
 * The static inflate and bind methods pass R.layout.fragment_angel to ViewDataBinding, which
 * returns the concrete subclass with these fields filled. View, the AngelFragment holder and the
 * Angel are the bindable variables. Their setters are abstract, and each getter returns the
 * protected field that its setter writes, null until it is set.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.network.Angel;
import com.pellavex.dralafen.ui.my.AngelFragment;

public abstract class FragmentAngelBinding extends ViewDataBinding {
  /**
   * A nested binding for an included layout rather than a plain view; the action bar's own views
   * are reached through this object.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final Button btnAddAngel;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivAngel;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView name;

  @Bindable
  protected View mView;

  @Bindable
  protected AngelFragment mHolder;

  /**
   * Null until setAngel runs, so getAngel returns null before that.
   */
  @Bindable
  protected Angel mAngel;

  /**
   * Stores the located views as given and hands _localFieldCount to ViewDataBinding unchanged.
   */
  protected FragmentAngelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBar, Button btnAddAngel, TextView content, ImageView ivAngel,
      ProgressBar loading, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnAddAngel = btnAddAngel;
    this.content = content;
    this.ivAngel = ivAngel;
    this.loading = loading;
    this.name = name;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  public abstract void setHolder(@Nullable AngelFragment holder);

  @Nullable
  public AngelFragment getHolder() {
    return mHolder;
  }

  public abstract void setAngel(@Nullable Angel angel);

  @Nullable
  public Angel getAngel() {
    return mAngel;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true the layout is also added to
   * root.
   */
  @NonNull
  public static FragmentAngelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload taking an explicit component; each inflate path ends in inflateInternal with
   * R.layout.fragment_angel.
   */
  @NonNull
  @Deprecated
  public static FragmentAngelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAngelBinding>inflateInternal(inflater, R.layout.fragment_angel, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and without attaching, so no parent layout params apply.
   */
  @NonNull
  public static FragmentAngelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAngelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAngelBinding>inflateInternal(inflater, R.layout.fragment_angel, null, false, component);
  }

  /**
   * The view must be the root of fragment_angel, since the two-argument bind casts the result to
   * this type.
   */
  @NonNull
  public static FragmentAngelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAngelBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAngelBinding)bind(component, view, R.layout.fragment_angel);
  }
}
