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
 * Binding for bottom_sheet_date_picker: year, month, day; holder.
 */
public abstract class BottomSheetDatePickerBinding extends ViewDataBinding {
    @NonNull
    public final com.contrarywind.view.WheelView year;
    @NonNull
    public final com.contrarywind.view.WheelView month;
    @NonNull
    public final com.contrarywind.view.WheelView day;
    @Bindable
    protected com.pellavex.dralafen.dialog.BirthBottomSheet mHolder;

    protected BottomSheetDatePickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.contrarywind.view.WheelView year
        , com.contrarywind.view.WheelView month
        , com.contrarywind.view.WheelView day
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.dialog.BirthBottomSheet Holder);
    @Nullable
    public com.pellavex.dralafen.dialog.BirthBottomSheet getHolder() {
        return mHolder;
    }

  @NonNull
  public static BottomSheetDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (BottomSheetDatePickerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_date_picker, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static BottomSheetDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (BottomSheetDatePickerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_date_picker, null, false, bindingComponent);
  }
  @NonNull
  public static BottomSheetDatePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static BottomSheetDatePickerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (BottomSheetDatePickerBinding)bind(bindingComponent, view, R.layout.bottom_sheet_date_picker);
  }
}
