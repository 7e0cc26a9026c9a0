/*
 * Binds D1ListActivity's swipe-refresh container (id swipe) to the swipeRefreshLayout field and
 * its load-more list to list_view, and returns an unbinder that nulls both. The field name and the
 * view id differ for the first one.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.jalnovel.pellavex.R;

public class D1ListActivity$$ViewBinder<T extends D1ListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    // castView converts the found view to the field's type and reports the quoted field name if
    // the view has a different type.
    target.swipeRefreshLayout = finder.<XSwipeRefreshLayout>castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.<MyListView>castView(view, R.id.list_view, "field 'list_view'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends D1ListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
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
