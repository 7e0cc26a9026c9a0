/*
 * Binds the BMR screen's tv_tips and tv_bmr fields to the layout and clears them later. bind finds
 * each id in the source, casts it to the field type and stores it on the target. The returned
 * InnerUnbinder nulls both fields on its one allowed unbind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class HealthTripBmrActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.HealthTripBmrActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field text if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.tv_bmr, "field 'tv_bmr'");
    target.tv_bmr = finder.castView(view, R.id.tv_bmr, "field 'tv_bmr'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.HealthTripBmrActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeated call, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_tips = null;
      target.tv_bmr = null;
    }
  }
}
