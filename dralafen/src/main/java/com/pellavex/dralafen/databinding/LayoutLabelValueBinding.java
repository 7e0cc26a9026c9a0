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
 * Binding for layout_label_value: layout, tvValue; label, value.
 */
public abstract class LayoutLabelValueBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout layout;
    @NonNull
    public final android.widget.TextView tvValue;
    @Bindable
    protected String mLabel;
    @Bindable
    protected String mValue;

    protected LayoutLabelValueBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layout
        , android.widget.TextView tvValue
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.tvValue = tvValue;
    }

    public abstract void setLabel(@Nullable String Label);
    @Nullable
    public String getLabel() {
        return mLabel;
    }

    public abstract void setValue(@Nullable String Value);
    @Nullable
    public String getValue() {
        return mValue;
    }

  @NonNull
  public static LayoutLabelValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutLabelValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutLabelValueBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_label_value, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutLabelValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutLabelValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (LayoutLabelValueBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_label_value, null, false, bindingComponent);
  }
  @NonNull
  public static LayoutLabelValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutLabelValueBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LayoutLabelValueBinding)bind(bindingComponent, view, R.layout.layout_label_value);
  }
}
