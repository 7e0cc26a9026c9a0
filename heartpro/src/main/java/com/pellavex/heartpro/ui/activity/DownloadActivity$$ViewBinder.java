/*
 * Binds DownloadActivity's list and delete bar, and routes clicks on the select-all and delete
 * buttons to the target's onClick. bind finds each view as required. The two button views are kept
 * on the InnerUnbinder so that unbind can detach their listeners after clearing the target's
 * fields.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete'");
    target.ll_delete = view;
    view = finder.findRequiredView(source, R.id.btn_all, "method 'onClick'");
    unbinder.btnAll = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on a button
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    unbinder.btnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DownloadActivity> implements Unbinder {
    /**
     * These are kept only so that unbind can remove the click listeners, since the target has no
     * fields for the buttons.
     */
    View btnAll;
    View btnDelete;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first call makes any second unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.list_view = null;
      target.ll_delete = null;
      btnAll.setOnClickListener(null);
      btnDelete.setOnClickListener(null);
    }
  }
}
