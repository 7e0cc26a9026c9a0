/*
 * Binds the withdrawal history screen's list view, pull-to-refresh container and empty-state view
 * into a TixianDetailsActivity by resource id, failing if any of them is missing from the layout.
 * No click listeners are attached, so the returned InnerUnbinder only nulls the three fields.
 * Calling unbind a second time throws, because its target reference has already been cleared.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jalnovel.pellavex.R;

public class TixianDetailsActivity$$ViewBinder<T extends TixianDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    // castView converts the found view to the field's declared type, which is ListView here.
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_none, "field 'll_none'");
    target.ll_none = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TixianDetailsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.list_view = null;
      target.refreshLayout = null;
      target.ll_none = null;
    }
  }
}
