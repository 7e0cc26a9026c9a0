/*
 * Abstract binding for the dialog_selector layout: it holds the RecyclerView from that layout plus
 * two bindable variables, an item click listener and an adapter, which a concrete subclass pushes
 * onto the list when bindings run. The static inflate and bind factories all funnel into
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_selector. When the caller gives no
 * component, they pass DataBindingUtil's default one. Setters are abstract so the subclass can
 * mark the right dirty bit and schedule a rebind, while getters just return the stored field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter;
import com.pellavex.dralafen.ui.base.OnItemClickListener;

public abstract class DialogSelectorBinding extends ViewDataBinding {

  /**
   * Assigned once in the constructor from the view the subclass maps at index 0; being final, it
   * cannot be swapped after binding.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * Written by the subclass's setItemClick; a new value reaches recycler only when executeBindings
   * next runs.
   */
  @Bindable
  protected OnItemClickListener mItemClick;

  @Bindable
  protected BaseRecyclerAdapter mAdapter;

  protected DialogSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  public abstract void setAdapter(@Nullable BaseRecyclerAdapter adapter);

  @Nullable
  public OnItemClickListener getItemClick() {
    return mItemClick;
  }

  public abstract void setItemClick(@Nullable OnItemClickListener itemClick);

  @Nullable
  public BaseRecyclerAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so root and attachToRoot
    // keep their LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectorBinding>inflateInternal(inflater, R.layout.dialog_selector, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root to a
    // view hierarchy itself.
    return ViewDataBinding.<DialogSelectorBinding>inflateInternal(inflater, R.layout.dialog_selector, null, false, component);
  }

  @NonNull
  public static DialogSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from R.layout.dialog_selector, since bind resolves
    // the binding class from that layout id.
    return (DialogSelectorBinding)bind(component, view, R.layout.dialog_selector);
  }
}
