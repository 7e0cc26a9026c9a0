/*
 * Declares the binding type for the item_my layout: factories that inflate it or bind an existing
 * view, the llReport LinearLayout it exposes, and a protected MyItem set through the abstract
 * setData. The overloads without a component supply DataBindingUtil's default component to the
 * deprecated overloads. Those give the layout id to the ViewDataBinding helpers and cast the
 * result to this type.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.entity.MyItem;

public abstract class ItemMyBinding extends ViewDataBinding {
    @NonNull
    public static ItemMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemMyBinding>inflateInternal(inflater, R.layout.item_my, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemMyBinding>inflateInternal(inflater, R.layout.item_my, null, false, component);
    }
    @NonNull
    public static ItemMyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMyBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMyBinding)bind(component, view, R.layout.item_my);
    }

    /**
     * The last item given to setData; getData returns it, and it may be null.
     */
    @Bindable
    protected MyItem mData;

    /**
     * Public so callers can reach the container directly; this type itself sets nothing on it.
     */
    @NonNull
    public final LinearLayout llReport;

    /**
     * A subclass supplies the LinearLayout after it maps the layout's views.
     */
    protected ItemMyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llReport) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llReport = llReport;
    }
    public abstract void setData(@Nullable MyItem Data);

    @Nullable
    public MyItem getData() {
        return mData;
    }
}
