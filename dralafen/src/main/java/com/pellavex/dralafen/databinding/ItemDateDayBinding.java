/*
 * Declares the typed binding for the item_date_day layout: one final text view, one bindable day
 * string, and static factories that inflate or bind the layout and cast the result to this type.
 * setDay is abstract and implemented by a concrete subclass, while getDay only returns the stored
 * string, which stays null until set.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public abstract class ItemDateDayBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvDay;
    @Bindable
    protected String mDay;

    /**
     * The text view is resolved before this runs and stored once.
     */
    protected ItemDateDayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvDay
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDay = tvDay;
    }
    public abstract void setDay(@Nullable String Day);
    @Nullable
    public String getDay() {
        return mDay;
    }

  @NonNull
  public static ItemDateDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false, the parent only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemDateDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemDateDayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_date_day, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemDateDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemDateDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return (ItemDateDayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_date_day, null, false, bindingComponent);
  }
  @NonNull
  public static ItemDateDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemDateDayBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an inflated item_date_day layout.
    return (ItemDateDayBinding)bind(bindingComponent, view, R.layout.item_date_day);
  }
}
