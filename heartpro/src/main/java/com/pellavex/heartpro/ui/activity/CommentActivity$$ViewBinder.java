/*
 * Wires CommentActivity's two view fields to views found by id, and clears them again. bind looks
 * up R.id.swipe and R.id.list_view as required views and casts them into swipeRefreshLayout and
 * list_view. The returned InnerUnbinder's unbind sets both fields to null and drops its target, so
 * a second unbind throws IllegalStateException.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.jalnovel.pellavex.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.<XSwipeRefreshLayout>castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.<MyListView>castView(view, R.id.list_view, "field 'list_view'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CommentActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.swipeRefreshLayout = null;
      target.list_view = null;
    }
  }
}
