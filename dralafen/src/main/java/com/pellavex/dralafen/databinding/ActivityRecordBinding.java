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
 * Binding for activity_record: container; holder, title, rightText.
 */
public abstract class ActivityRecordBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;
    @Bindable
    protected com.pellavex.dralafen.ui.home.RecordActivity mHolder;
    @Bindable
    protected String mTitle;
    @Bindable
    protected String mRightText;

    protected ActivityRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.ui.home.RecordActivity Holder);
    @Nullable
    public com.pellavex.dralafen.ui.home.RecordActivity getHolder() {
        return mHolder;
    }

    public abstract void setTitle(@Nullable String Title);
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setRightText(@Nullable String RightText);
    @Nullable
    public String getRightText() {
        return mRightText;
    }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_record, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActivityRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_record, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityRecordBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityRecordBinding)bind(bindingComponent, view, R.layout.activity_record);
  }
}
