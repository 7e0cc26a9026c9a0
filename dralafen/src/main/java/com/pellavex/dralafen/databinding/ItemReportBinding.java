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
 * Binding for item_report: layout, logo, tvDate; name, date.
 */
public abstract class ItemReportBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout layout;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.TextView tvDate;
    @Bindable
    protected String mName;
    @Bindable
    protected String mDate;

    protected ItemReportBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layout
        , android.widget.ImageView logo
        , android.widget.TextView tvDate
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.logo = logo;
        this.tvDate = tvDate;
    }

    public abstract void setName(@Nullable String Name);
    @Nullable
    public String getName() {
        return mName;
    }

    public abstract void setDate(@Nullable String Date);
    @Nullable
    public String getDate() {
        return mDate;
    }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemReportBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_report, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ItemReportBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_report, null, false, bindingComponent);
  }
  @NonNull
  public static ItemReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemReportBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemReportBinding)bind(bindingComponent, view, R.layout.item_report);
  }
}
