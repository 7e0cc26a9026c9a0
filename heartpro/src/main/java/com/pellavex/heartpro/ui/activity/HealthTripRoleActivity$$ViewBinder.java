/*
 * Wires a HealthTripRoleActivity to its layout: bind looks up the radio group and stores it on the
 * activity. It then attaches debounced click listeners to the next and add views, and both
 * listeners forward to the activity's onClick. The returned InnerUnbinder keeps those two views so
 * that unbind can detach their listeners and clear the field, and it can be used once per bind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class HealthTripRoleActivity$$ViewBinder<T extends HealthTripRoleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = finder.castView(view, R.id.radio_group, "field 'radio_group'");
    // The next button's id comes from a separate library R class, so it has to match the id used
    // in the activity's onClick annotation and its id checks.
    view = finder.findRequiredView(source, com.sun.support.R.id.btn_next, "method 'onClick'");
    unbinder.btnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    unbinder.tvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HealthTripRoleActivity> implements Unbinder {
    private T target;

    View btnNext;

    View tvAdd;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here because target is set to null after the first call
      // finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.radio_group = null;

      btnNext.setOnClickListener(null);
      tvAdd.setOnClickListener(null);
    }
  }
}
