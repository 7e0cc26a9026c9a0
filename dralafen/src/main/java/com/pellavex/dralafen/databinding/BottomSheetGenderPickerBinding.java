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
 * Binding for bottom_sheet_gender_picker: wheelview; holder.
 */
public abstract class BottomSheetGenderPickerBinding extends ViewDataBinding {
    @NonNull
    public final com.contrarywind.view.WheelView wheelview;
    @Bindable
    protected com.pellavex.dralafen.dialog.GenderBottomSheet mHolder;

    protected BottomSheetGenderPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.contrarywind.view.WheelView wheelview
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wheelview = wheelview;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.dialog.GenderBottomSheet Holder);
    @Nullable
    public com.pellavex.dralafen.dialog.GenderBottomSheet getHolder() {
        return mHolder;
    }

  @NonNull
  public static BottomSheetGenderPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetGenderPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (BottomSheetGenderPickerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_gender_picker, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static BottomSheetGenderPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetGenderPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (BottomSheetGenderPickerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_gender_picker, null, false, bindingComponent);
  }
  @NonNull
  public static BottomSheetGenderPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetGenderPickerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (BottomSheetGenderPickerBinding)bind(bindingComponent, view, R.layout.bottom_sheet_gender_picker);
  }
}
