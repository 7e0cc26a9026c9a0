/*
 * Connects the friend list screen's views to the fragment's fields and wires its two links to
 * onClick. It returns an unbinder that removes those listeners and nulls the fields. The clickable
 * views are also kept on the unbinder, so their listeners can be removed after the fields are
 * cleared. A second unbind throws.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class FriendIndexFragment$$ViewBinder<T extends FriendIndexFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    // Keeps the raw view so unbind can detach the listener even though target.tv_add is set to
    // null.
    unbinder.tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open, "field 'tv_open' and method 'onClick'");
    target.tv_open = finder.castView(view, R.id.tv_open, "field 'tv_open'");
    unbinder.tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    // ll_none and ll_have are stored as plain Views, so no cast is needed.
    view = finder.findRequiredView(source, R.id.ll_none, "field 'll_none'");
    target.ll_none = view;
    view = finder.findRequiredView(source, R.id.ll_have, "field 'll_have'");
    target.ll_have = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FriendIndexFragment> implements Unbinder {
    private T target;

    View tvAddView;

    View tvOpenView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a repeated call fails here with a clear
      // message.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes both listeners and nulls every bound field, so the fragment keeps no views once
     * unbound.
     */
    protected void unbind(T target) {
      tvAddView.setOnClickListener(null);
      target.tv_add = null;
      tvOpenView.setOnClickListener(null);
      target.tv_open = null;
      target.list_view = null;
      target.ll_none = null;
      target.ll_have = null;
    }
  }
}
