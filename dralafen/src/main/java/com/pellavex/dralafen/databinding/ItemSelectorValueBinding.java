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
 * Binding for item_selector_value: text; value.
 */
public abstract class ItemSelectorValueBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView text;
    @Bindable
    protected String mValue;

    protected ItemSelectorValueBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView text
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    public abstract void setValue(@Nullable String Value);
    @Nullable
    public String getValue() {
        return mValue;
    }

  @NonNull
  public static ItemSelectorValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemSelectorValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemSelectorValueBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_selector_value, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemSelectorValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemSelectorValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ItemSelectorValueBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_selector_value, null, false, bindingComponent);
  }
  @NonNull
  public static ItemSelectorValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemSelectorValueBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemSelectorValueBinding)bind(bindingComponent, view, R.layout.item_selector_value);
  }
}
