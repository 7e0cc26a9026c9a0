/*
 * Binds CouponSelectActivity's list view and empty-state image by id onto the activity, and
 * returns an unbinder that nulls both fields; no listeners are attached.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class CouponSelectActivity$$ViewBinder<T extends CouponSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
    target.iv_none = finder.castView(view, R.id.iv_none, "field 'iv_none'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CouponSelectActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      // target is cleared after the first unbind, so calling unbind a second time throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.list_view = null;
      target.iv_none = null;
    }
  }
}
