/*
 * Declares the binding type for a history list row: factories that inflate or bind the history
 * item layout, and the two TextViews it exposes, tvTime and tvValue. It also holds two bindable
 * values, a time String and an Event record, set through abstract setters. The overloads without a
 * component forward DataBindingUtil's default component to the deprecated overloads. Those pass
 * the layout id to the ViewDataBinding helpers and cast the result.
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
import com.pellavex.dralafen.network.Event;

public abstract class ItemHistoryListBinding extends ViewDataBinding {
    @NonNull
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemHistoryListBinding>inflateInternal(inflater, R.layout.item_history_list, root, attachToRoot, component);
    }
    @NonNull
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemHistoryListBinding>inflateInternal(inflater, R.layout.item_history_list, null, false, component);
    }
    @NonNull
    public static ItemHistoryListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHistoryListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemHistoryListBinding)bind(component, view, R.layout.item_history_list);
    }

    /**
     * The subclass shows this value as is in tvTime. It is kept apart from the record, so each can
     * change without rebinding the other's view.
     */
    @Bindable
    protected String mTime;
    /**
     * An Event whose getEvent and getDoing values the subclass formats into tvValue.
     */
    @Bindable
    protected Event mRecord;

    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvValue;

    /**
     * Views arrive in the order the subclass reads them from its mapped bindings array: tvTime at
     * index 1 and tvValue at index 2.
     */
    protected ItemHistoryListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvTime
        , TextView tvValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTime = tvTime;
        this.tvValue = tvValue;
    }
    public abstract void setRecord(@Nullable Event Record);
    public abstract void setTime(@Nullable String Time);

    @Nullable
    public String getTime() {
        return mTime;
    }
    @Nullable
    public Event getRecord() {
        return mRecord;
    }
}
