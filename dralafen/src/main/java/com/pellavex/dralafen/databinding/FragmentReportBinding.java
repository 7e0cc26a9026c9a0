/*
 * Declares the binding for the fragment_report layout, holding references to its views, including
 * two included bindings: the action bar and a sample report. It keeps six bindable values: welcome
 * and info text, and an adapter and item-click listener for each of two recycler views. Their
 * getters are here, while the setters are abstract and left to a subclass. Static inflate and bind
 * factories route through ViewDataBinding with R.layout.fragment_report; the overloads without a
 * component argument pass DataBindingUtil's default component.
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
import com.pellavex.dralafen.view.PinnedRecyclerView;

public abstract class FragmentReportBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final PinnedRecyclerView recyclerDate;

  @NonNull
  public final RecyclerView recyclerReport;

  @NonNull
  public final LayoutSampleReportBinding sample;

  @NonNull
  public final TextView tips;

  /**
   * Bindable fields are protected so the implementing subclass writes them in its setters; the
   * getters below return them unchanged.
   */
  @Bindable
  protected String mWelcome;

  @Bindable
  protected String mInfoText;

  @Bindable
  protected PinnedRecyclerView.PinnedHeaderAdapter mDateAdapter;

  @Bindable
  protected OnItemClickListener mDateItemClick;

  @Bindable
  protected BaseRecyclerAdapter mReportAdapter;

  @Bindable
  protected OnItemClickListener mReportItemClick;

  /**
   * Stores the view references the subclass has already resolved; _localFieldCount is passed to
   * the base class, which uses it for observed fields.
   */
  protected FragmentReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBar, TextView name, ProgressBar progress,
      PinnedRecyclerView recyclerDate, RecyclerView recyclerReport, LayoutSampleReportBinding sample,
      TextView tips) {
    // The base class has to be set up before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.name = name;
    this.progress = progress;
    this.recyclerDate = recyclerDate;
    this.recyclerReport = recyclerReport;
    this.sample = sample;
    this.tips = tips;
  }

  /**
   * Abstract: the subclass decides how storing a value marks the binding dirty and schedules a
   * rebind.
   */
  public abstract void setWelcome(@Nullable String Welcome);

  @Nullable
  public String getWelcome() {
    return mWelcome;
  }

  public abstract void setInfoText(@Nullable String InfoText);

  @Nullable
  public String getInfoText() {
    return mInfoText;
  }

  public abstract void setDateAdapter(@Nullable PinnedRecyclerView.PinnedHeaderAdapter DateAdapter);

  @Nullable
  public PinnedRecyclerView.PinnedHeaderAdapter getDateAdapter() {
    return mDateAdapter;
  }

  public abstract void setDateItemClick(@Nullable OnItemClickListener DateItemClick);

  @Nullable
  public OnItemClickListener getDateItemClick() {
    return mDateItemClick;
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
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_report and creates its binding; when attachToRoot is false, root may still
    // be used for layout parameters but the view is not added to it.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned view is detached, and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, null, false, component);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is fragment_report, so its binding class is this one.
    return (FragmentReportBinding)bind(component, view, R.layout.fragment_report);
  }
}
