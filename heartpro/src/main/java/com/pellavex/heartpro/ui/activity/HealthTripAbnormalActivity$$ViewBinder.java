/*
 * Binds the abnormal-event screen's two view fields to its layout and later clears them. bind
 * finds ll_ecg and tv_description by resource id in the source, casts each to its field type,
 * stores it on the target, and returns an InnerUnbinder holding that target. Calling unbind on it
 * nulls both fields.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class HealthTripAbnormalActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.HealthTripAbnormalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field text if the layout lacks this id, so both ids
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ll_ecg, "field 'll_ecg'");
    target.ll_ecg = finder.castView(view, R.id.ll_ecg, "field 'll_ecg'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.HealthTripAbnormalActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Only one unbind per bind is allowed: the first call sets target to null below, so a second
      // call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ll_ecg = null;
      target.tv_description = null;
    }
  }
}
