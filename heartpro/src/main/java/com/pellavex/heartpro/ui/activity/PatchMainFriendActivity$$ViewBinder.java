/*
 * Binds the tab strip, pager and indicator of a PatchMainFriendActivity by id and returns an
 * InnerUnbinder that nulls the same three fields. The two views with specific types go through
 * castView, while the indicator stays a plain View and is assigned directly.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.TabLayout;
import com.jalnovel.pellavex.R;

public class PatchMainFriendActivity$$ViewBinder<T extends PatchMainFriendActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Binding stops with an error at the first of the three ids that the layout lacks.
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

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.PatchMainFriendActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once. The check turns a repeat call into an IllegalStateException, and
      // clearing target lets the activity be collected even if the unbinder lingers.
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
