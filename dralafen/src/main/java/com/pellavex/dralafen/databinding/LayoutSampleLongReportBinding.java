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
 * Binding for layout_sample_long_report: rlReport; holder.
 */
public abstract class LayoutSampleLongReportBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rlReport;
    @Bindable
    protected com.pellavex.dralafen.ui.my.LongReportFragment mHolder;

    protected LayoutSampleLongReportBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlReport
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlReport = rlReport;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.ui.my.LongReportFragment Holder);
    @Nullable
    public com.pellavex.dralafen.ui.my.LongReportFragment getHolder() {
        return mHolder;
    }

  @NonNull
  public static LayoutSampleLongReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSampleLongReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutSampleLongReportBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sample_long_report, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutSampleLongReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSampleLongReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (LayoutSampleLongReportBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_sample_long_report, null, false, bindingComponent);
  }
  @NonNull
  public static LayoutSampleLongReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSampleLongReportBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LayoutSampleLongReportBinding)bind(bindingComponent, view, R.layout.layout_sample_long_report);
  }
}
