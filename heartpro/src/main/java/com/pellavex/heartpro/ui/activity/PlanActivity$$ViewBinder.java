/*
 * Wires PlanActivity's layout views into its fields when bound and undoes that wiring on unbind.
 * bind looks up eight required views in the given source and casts each one to the type of its
 * field. It also gives the date row a debounced click listener that forwards to the activity's
 * onClick. The returned unbinder keeps a reference to that row so its listener can be cleared
 * later.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.jalnovel.pellavex.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlanActivity$$ViewBinder<T extends PlanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so that the date row can be stored on it and its listener cleared
    // during unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming this description when the id is absent from the
    // source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_date, "field 'll_date' and method 'onClick'");
    target.ll_date = view;
    unbinder.llDateView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, then passes the click on to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    // castView fails with the same kind of described error if the found view does not match the
    // field's type.
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.ll_week, "field 'll_week'");
    target.ll_week = finder.castView(view, R.id.ll_week, "field 'll_week'");
    view = finder.findRequiredView(source, R.id.rg_day, "field 'rg_day'");
    target.rg_day = finder.castView(view, R.id.rg_day, "field 'rg_day'");
    view = finder.findRequiredView(source, R.id.expandView, "field 'expandView'");
    target.expandView = finder.castView(view, R.id.expandView, "field 'expandView'");
    view = finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendarView, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PlanActivity> implements Unbinder {
    private T target;

    View llDateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Only the date row received a listener in bind, so it is the only one cleared. The saved
      // reference is used because the field itself is nulled next.
      llDateView.setOnClickListener(null);
      target.ll_date = null;
      target.tv_date = null;
      target.iv_arrow = null;
      target.ll_week = null;
      target.rg_day = null;
      target.expandView = null;
      target.calendarView = null;
      target.view_pager = null;
    }
  }
}
