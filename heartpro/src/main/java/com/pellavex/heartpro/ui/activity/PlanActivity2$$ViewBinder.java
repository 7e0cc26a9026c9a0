/*
 * Binds PlanActivity2's scroll view, top row, calendar and list to its fields and clears them on
 * unbind. No listeners are attached, so unbinding only sets the four fields to null.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sun.support.R;
import com.pellavex.heartpro.core.widgets.MyScrollView;
import com.pellavex.heartpro.core.widgets.SvListView;

public class PlanActivity2$$ViewBinder<T extends PlanActivity2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The scroll view's id comes from a different R class than the other three views, which use
    // the app's R. Each view must be present in the inflated layout, or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, com.jalnovel.pellavex.R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.calendarView, "field 'calendarView'");
    target.calendarView = finder.castView(view, com.jalnovel.pellavex.R.id.calendarView, "field 'calendarView'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, com.jalnovel.pellavex.R.id.list_view, "field 'list_view'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the activity until unbind. Nothing else is retained, because bind set no listeners.
   */
  protected static class InnerUnbinder<T extends PlanActivity2> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, since the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.scrollView = null;
      target.ll_top = null;
      target.calendarView = null;
      target.list_view = null;
    }
  }
}
