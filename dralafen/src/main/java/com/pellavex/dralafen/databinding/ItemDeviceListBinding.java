/*
 * Declares the binding type for the device list item: factories to inflate or bind that layout,
 * the CheckBox it exposes as cbDevice, and a protected DeviceEntity that subclasses update through
 * setData. Overloads without a component argument forward DataBindingUtil's default component to
 * the deprecated ones. Those call the ViewDataBinding helpers with the layout id and return the
 * typed binding.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.entity.DeviceEntity;

public abstract class ItemDeviceListBinding extends ViewDataBinding {
    @NonNull
    public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceListBinding>inflateInternal(inflater, R.layout.item_device_list, root, attachToRoot, component);
    }
    @NonNull
    public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceListBinding>inflateInternal(inflater, R.layout.item_device_list, null, false, component);
    }
    @NonNull
    public static ItemDeviceListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemDeviceListBinding)bind(component, view, R.layout.item_device_list);
    }

    /**
     * The last entity given to setData; it may be null, and getData returns it as is.
     */
    @Bindable
    protected DeviceEntity mData;

    /**
     * Public so callers can reach the CheckBox directly; the subclass's bindings only set its
     * text, not its checked state.
     */
    @NonNull
    public final CheckBox cbDevice;

    /**
     * The CheckBox arrives already cast from a subclass's mapped bindings array.
     */
    protected ItemDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox cbDevice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbDevice = cbDevice;
    }
    public abstract void setData(@Nullable DeviceEntity Data);

    @Nullable
    public DeviceEntity getData() {
        return mData;
    }
}
