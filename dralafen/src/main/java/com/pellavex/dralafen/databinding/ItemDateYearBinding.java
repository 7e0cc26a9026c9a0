/*
 * Declares the binding type for the year item layout: static factories that inflate or bind that
 * layout, and a protected year String that subclasses fill through setYear. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads. Those hand the layout id to the ViewDataBinding helpers and cast the result. The two
 * inflate paths differ only in whether a parent and an attach flag are supplied.
 */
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

public abstract class ItemDateYearBinding extends ViewDataBinding {
    @NonNull
    public static ItemDateYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDateYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemDateYearBinding>inflateInternal(inflater, R.layout.item_date_year, root, attachToRoot, component);
    }
    @NonNull
    public static ItemDateYearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDateYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemDateYearBinding>inflateInternal(inflater, R.layout.item_date_year, null, false, component);
    }
    @NonNull
    public static ItemDateYearBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDateYearBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemDateYearBinding)bind(component, view, R.layout.item_date_year);
    }

    /**
     * Holds the last value given to setYear; getYear returns it without any rebind.
     */
    @Bindable
    protected String mYear;

    /**
     * Subclasses pass the count of observable fields they track. No views are stored here, because
     * the layout's only bound view is kept by the subclass.
     */
    protected ItemDateYearBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setYear(@Nullable String Year);

    @Nullable
    public String getYear() {
        return mYear;
    }
}
