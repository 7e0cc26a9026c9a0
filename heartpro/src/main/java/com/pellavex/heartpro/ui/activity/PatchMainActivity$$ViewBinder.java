/*
 * Connects a PatchMainActivity to its layout views and later releases them. bind looks up the tab
 * strip, pager and indicator in the source by id, casts the first two to their field types and
 * stores all three on the target. It then returns an InnerUnbinder that clears those same three
 * fields.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.TabLayout;
import com.jalnovel.pellavex.R;

public class PatchMainActivity$$ViewBinder<T extends PatchMainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when an id is absent, so binding stops at the first of these three
    // views that the layout lacks.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.mIndicater, "field 'mIndicater'");
    target.mIndicater = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.PatchMainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of doing nothing, and nulling target afterwards drops
      // the unbinder's hold on the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tab_layout = null;
      target.view_pager = null;
      target.mIndicater = null;
    }
  }
}
