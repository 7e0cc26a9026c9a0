/*
 * Declares the binding type for the long report item layout: static factories that inflate that
 * layout or bind an existing view, and a protected date String set through the abstract setDate.
 * Overloads without a component use DataBindingUtil's default component and delegate to the
 * deprecated overloads, which pass the layout id to the ViewDataBinding helpers. No views are
 * exposed as fields; the subclass keeps the root and the TextView it fills privately.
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

public abstract class ItemLongReportBinding extends ViewDataBinding {
    @NonNull
    public static ItemLongReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLongReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemLongReportBinding>inflateInternal(inflater, R.layout.item_long_report, root, attachToRoot, component);
    }
    @NonNull
    public static ItemLongReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLongReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemLongReportBinding>inflateInternal(inflater, R.layout.item_long_report, null, false, component);
    }
    @NonNull
    public static ItemLongReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLongReportBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemLongReportBinding)bind(component, view, R.layout.item_long_report);
    }

    /**
     * The latest value passed to setDate; getDate returns it even before any rebind has run.
     */
    @Bindable
    protected String mDate;

    /**
     * Takes no view arguments, because the layout exposes no view to callers.
     */
    protected ItemLongReportBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setDate(@Nullable String Date);

    @Nullable
    public String getDate() {
        return mDate;
    }
}
