/*
 * Declares the typed binding for the record-history fragment layout. It has public fields for the
 * progress bar and the recycler, bindable fields for the loading flag, adapter and view, and
 * static factories that inflate or bind the layout. Setters are abstract and come from the
 * concrete subclass, while getters only return the stored fields. Every factory ends in
 * inflateInternal or bind with the fragment_record_history layout id and casts the result to this
 * type.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pellavex.dralafen.R;

public abstract class FragmentRecordHistoryBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final RecyclerView recycler;
    @Bindable
    protected Boolean mLoading;
    @Bindable
    protected com.pellavex.dralafen.ui.base.BaseRecyclerAdapter mAdapter;
    @Bindable
    protected android.view.View mView;

    /**
     * The two views arrive already resolved, so the fields are final and set once.
     */
    protected FragmentRecordHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progress
        , RecyclerView recycler
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progress = progress;
        this.recycler = recycler;
    }
    public abstract void setLoading(@Nullable Boolean Loading);
    @Nullable
    public Boolean getLoading() {
        return mLoading;
    }
    public abstract void setAdapter(@Nullable com.pellavex.dralafen.ui.base.BaseRecyclerAdapter Adapter);
    @Nullable
    public com.pellavex.dralafen.ui.base.BaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }
    public abstract void setView(@Nullable android.view.View View);
    @Nullable
    public android.view.View getView() {
        return mView;
    }

  @NonNull
  public static FragmentRecordHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, the parent only supplies layout
    // parameters and the inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentRecordHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentRecordHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_record_history, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentRecordHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentRecordHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy.
    return (FragmentRecordHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_record_history, null, false, bindingComponent);
  }
  @NonNull
  public static FragmentRecordHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentRecordHistoryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an inflated fragment_record_history layout, and the cast
    // assumes bind returns this binding type.
    return (FragmentRecordHistoryBinding)bind(bindingComponent, view, R.layout.fragment_record_history);
  }
}
