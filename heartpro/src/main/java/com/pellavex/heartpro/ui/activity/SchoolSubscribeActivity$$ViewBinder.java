/*
 * Attaches SchoolSubscribeActivity's three views from a layout source: the swipe layout, the list
 * and the empty-state view, each looked up as required and cast to its field's type. The
 * InnerUnbinder clears those fields once, and a second unbind throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.jalnovel.pellavex.R;

public class SchoolSubscribeActivity$$ViewBinder<T extends SchoolSubscribeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The id swipe fills the field swipeRefreshLayout, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (XSwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = (MyListView) finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
    // iv_none is declared as a plain View, so it needs no cast.
    target.iv_none = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SchoolSubscribeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind after target was cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.swipeRefreshLayout = null;
      target.list_view = null;
      target.iv_none = null;
    }
  }
}
