/*
 * Connects TimeTableActivity's fields and submit handler to views in a layout source. bind looks
 * up tv_time, ll_day and ll_time. It then looks up bt_submit both as a field and as the view whose
 * debounced clicks call target.onClick. InnerUnbinder keeps the submit view so unbind can remove
 * its listener, and a second unbind fails with IllegalStateException.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class TimeTableActivity$$ViewBinder<T extends TimeTableActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.ll_day, "field 'll_day'");
    target.ll_day = finder.castView(view, R.id.ll_day, "field 'll_day'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
    // One lookup serves both the field and the click binding, so the error message names both uses
    // if the id is missing.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClick'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
    unbinder.btSubmitView = view;
    // Taps that arrive before the listener re-enables itself on the main thread are dropped, which
    // keeps a burst of taps from starting several addTime requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TimeTableActivity> implements Unbinder {
    private T target;

    View btSubmitView;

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
      target.tv_time = null;
      target.ll_day = null;
      target.ll_time = null;

      // The listener is cleared through btSubmitView rather than the target field, before
      // bt_submit is nulled.
      btSubmitView.setOnClickListener(null);
      target.bt_submit = null;
    }
  }
}
