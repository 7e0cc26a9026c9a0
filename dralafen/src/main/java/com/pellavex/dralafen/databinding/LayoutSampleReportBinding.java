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
 * Binding for layout_sample_report: rlReport, llSample, logo; holder, name.
 */
public abstract class LayoutSampleReportBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rlReport;
    @NonNull
    public final android.widget.LinearLayout llSample;
    @NonNull
    public final android.widget.ImageView logo;
    @Bindable
    protected com.pellavex.dralafen.ui.my.ReportFragment mHolder;
    @Bindable
    protected String mName;

    protected LayoutSampleReportBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlReport
        , android.widget.LinearLayout llSample
        , android.widget.ImageView logo
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlReport = rlReport;
        this.llSample = llSample;
        this.logo = logo;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.ui.my.ReportFragment Holder);
    @Nullable
    public com.pellavex.dralafen.ui.my.ReportFragment getHolder() {
        return mHolder;
    }

    public abstract void setName(@Nullable String Name);
    @Nullable
    public String getName() {
        return mName;
    }

  @NonNull
  public static LayoutSampleReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSampleReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutSampleReportBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sample_report, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutSampleReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSampleReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (LayoutSampleReportBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sample_report, null, false, bindingComponent);
  }
  @NonNull
  public static LayoutSampleReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSampleReportBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LayoutSampleReportBinding)bind(bindingComponent, view, R.layout.layout_sample_report);
  }
}
