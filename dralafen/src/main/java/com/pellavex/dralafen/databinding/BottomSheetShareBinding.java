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
 * Binding for bottom_sheet_share: no views with ids; holder.
 */
public abstract class BottomSheetShareBinding extends ViewDataBinding {
    @Bindable
    protected com.pellavex.dralafen.dialog.ShareBottomSheet mHolder;

    protected BottomSheetShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.dialog.ShareBottomSheet Holder);
    @Nullable
    public com.pellavex.dralafen.dialog.ShareBottomSheet getHolder() {
        return mHolder;
    }

  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (BottomSheetShareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_share, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (BottomSheetShareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_share, null, false, bindingComponent);
  }
  @NonNull
  public static BottomSheetShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetShareBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (BottomSheetShareBinding)bind(bindingComponent, view, R.layout.bottom_sheet_share);
  }
}
