/*
 * Declares the long report layout's binding contract. It has public fields for the name and tips
 * texts, the progress bar, the report RecyclerView, and two included bindings: the action bar and
 * the sample report. Three bindable values (welcome text, adapter and item click listener) have
 * setters that subclasses implement. Static factories inflate or bind
 * R.layout.fragment_long_report.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter;
import com.pellavex.dralafen.ui.base.OnItemClickListener;

public abstract class FragmentLongReportBinding extends ViewDataBinding {
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerReport;

  @NonNull
  public final LayoutSampleLongReportBinding sample;

  @NonNull
  public final TextView tips;

  /**
   * The welcome text, which the implementing class shows in the name view.
   */
  @Bindable
  protected String mWelcome;

  /**
   * The adapter installed on recyclerReport when rebinding.
   */
  @Bindable
  protected BaseRecyclerAdapter mReportAdapter;

  /**
   * The click listener passed, together with recyclerReport, to the item-click binding adapter
   * during rebinding.
   */
  @Bindable
  protected OnItemClickListener mReportItemClick;

  /**
   * Keeps the views and included bindings the subclass passes in after it maps the layout.
   */
  protected FragmentLongReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBar, TextView name, ProgressBar progress,
      RecyclerView recyclerReport, LayoutSampleLongReportBinding sample, TextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.name = name;
    this.progress = progress;
    this.recyclerReport = recyclerReport;
    this.sample = sample;
    this.tips = tips;
  }

  /**
   * Setters are abstract so the implementation can mark its own dirty bit and schedule a rebind.
   */
  public abstract void setWelcome(@Nullable String Welcome);

  @Nullable
  public String getWelcome() {
    return mWelcome;
  }

  public abstract void setReportAdapter(@Nullable BaseRecyclerAdapter ReportAdapter);

  @Nullable
  public BaseRecyclerAdapter getReportAdapter() {
    return mReportAdapter;
  }

  public abstract void setReportItemClick(@Nullable OnItemClickListener ReportItemClick);

  @Nullable
  public OnItemClickListener getReportItemClick() {
    return mReportItemClick;
  }

  @NonNull
  public static FragmentLongReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root supplies layout params, and attachToRoot decides whether
    // the result is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLongReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLongReportBinding>inflateInternal(inflater, R.layout.fragment_long_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLongReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLongReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLongReportBinding>inflateInternal(inflater, R.layout.fragment_long_report, null, false, component);
  }

  @NonNull
  public static FragmentLongReportBinding bind(@NonNull View view) {
    // Binds an existing fragment_long_report view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLongReportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind to this binding type.
    return (FragmentLongReportBinding)bind(component, view, R.layout.fragment_long_report);
  }
}
