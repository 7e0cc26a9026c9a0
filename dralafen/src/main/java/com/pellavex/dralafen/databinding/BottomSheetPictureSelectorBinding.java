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
 * Binding for bottom_sheet_picture_selector: no views with ids; holder.
 */
public abstract class BottomSheetPictureSelectorBinding extends ViewDataBinding {
    @Bindable
    protected com.pellavex.dralafen.dialog.PictureSelectorBottomSheet mHolder;

    protected BottomSheetPictureSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.dialog.PictureSelectorBottomSheet Holder);
    @Nullable
    public com.pellavex.dralafen.dialog.PictureSelectorBottomSheet getHolder() {
        return mHolder;
    }

  @NonNull
  public static BottomSheetPictureSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetPictureSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (BottomSheetPictureSelectorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_picture_selector, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static BottomSheetPictureSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetPictureSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (BottomSheetPictureSelectorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_picture_selector, null, false, bindingComponent);
  }
  @NonNull
  public static BottomSheetPictureSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetPictureSelectorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (BottomSheetPictureSelectorBinding)bind(bindingComponent, view, R.layout.bottom_sheet_picture_selector);
  }
}
