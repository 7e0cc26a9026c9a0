/*
 * Wires FindServiceActivity's three view fields to the views with matching ids and returns an
 * unbinder that later clears them. bind looks each id up in the given source, casts it to the
 * field's type and assigns it. The returned InnerUnbinder holds the target until unbind runs once.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class FindServiceActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.FindServiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = finder.castView(view, R.id.grid_view, "field 'grid_view'");
    view = finder.findRequiredView(source, R.id.ll_doctor, "field 'll_doctor'");
    target.ll_doctor = finder.castView(view, R.id.ll_doctor, "field 'll_doctor'");
    view = finder.findRequiredView(source, R.id.tv_none_doctor, "field 'tv_none_doctor'");
    target.tv_none_doctor = finder.castView(view, R.id.tv_none_doctor, "field 'tv_none_doctor'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.FindServiceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.grid_view = null;
      target.ll_doctor = null;
      target.tv_none_doctor = null;
    }
  }
}
