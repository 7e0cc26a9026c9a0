/*
 * Wires ConnectDeviceCheroActivity's views from a view source. bind looks up the indicator, the
 * tab bar and the pager by id and stores them on the activity. It also attaches a debounced click
 * handler to the back icon that calls the activity's onClick. It returns an InnerUnbinder that
 * later nulls those fields and removes the click listener, and it can be used only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.TabLayout;
import com.jalnovel.pellavex.R;

public class ConnectDeviceCheroActivity$$ViewBinder<T extends ConnectDeviceCheroActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // mIndicater is stored as a plain View, so no cast is needed, unlike the two fields below.
    view = finder.findRequiredView(source, R.id.mIndicater, "field 'mIndicater'");
    target.mIndicater = view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    // The back icon is not a field on the activity, so the unbinder keeps its own reference to it
    // in order to detach the listener later.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ConnectDeviceCheroActivity> implements Unbinder {
    private T target;

    View iv_back;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mIndicater = null;
      target.tab_layout = null;
      target.view_pager = null;

      iv_back.setOnClickListener(null);
    }
  }
}
