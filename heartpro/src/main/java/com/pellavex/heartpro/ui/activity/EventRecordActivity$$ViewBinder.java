/*
 * Butterknife view binder for EventRecordActivity: it assigns the tab layout, pager and indicator
 * views to the activity's fields and attaches a click listener on the add button that forwards to
 * the activity's onClick. The add button is not a field of the activity, so the unbinder keeps its
 * own reference to it to detach the listener later.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class EventRecordActivity$$ViewBinder<T extends EventRecordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.mIndicater, "field 'mIndicater'");
    // No cast is needed because the field is declared as a plain View.
    target.mIndicater = view;
    view = finder.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    unbinder.ivAddView = view;
    // Butterknife's debouncing listener drops clicks that arrive before its posted reset has run
    // on the main thread.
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

  protected static class InnerUnbinder<T extends EventRecordActivity> implements Unbinder {
    private T target;

    View ivAddView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tab_layout = null;
      target.view_pager = null;
      target.mIndicater = null;

      // Removing the listener releases the listener's hold on the activity.
      ivAddView.setOnClickListener(null);
    }
  }
}
