/*
 * Binds SpecialSolumnRecommendActivity's two view fields: the view with id swipe goes into
 * swipeRefreshLayout and list_view goes into list_view, each looked up as required and cast to the
 * field type. The returned InnerUnbinder nulls both fields on its first unbind call and throws on
 * any later call.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.jalnovel.pellavex.R;

public class SpecialSolumnRecommendActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.SpecialSolumnRecommendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The field name differs from the id here; the description string names the field, so an error
    // for a missing view points at swipeRefreshLayout.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.SpecialSolumnRecommendActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.swipeRefreshLayout = null;
      target.list_view = null;
    }
  }
}
