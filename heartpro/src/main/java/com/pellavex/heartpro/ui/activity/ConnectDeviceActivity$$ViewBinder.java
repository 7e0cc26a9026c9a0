/*
 * Connects ConnectDeviceActivity's fields to its views and its back button to its click handler.
 * bind assigns mIndicater, tab_layout and view_pager from required views. It then finds iv_back
 * through the com.sun.support R class, keeps it as backView, and routes its clicks through a
 * DebouncingOnClickListener to target.onClick. unbind nulls the three fields, removes the back
 * listener and drops the target; calling it twice throws IllegalStateException.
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

public class ConnectDeviceActivity$$ViewBinder<T extends ConnectDeviceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mIndicater, "field 'mIndicater'");
    // Stored as a plain View, so no cast is needed.
    target.mIndicater = view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.<TabLayout>castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.<ViewPager>castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ConnectDeviceActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so unbind can remove the click listener that bind set.
     */
    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mIndicater = null;
      target.tab_layout = null;
      target.view_pager = null;

      // Removing the listener here stops the back button from still holding a reference to the
      // activity after unbinding.
      backView.setOnClickListener(null);
    }
  }
}
