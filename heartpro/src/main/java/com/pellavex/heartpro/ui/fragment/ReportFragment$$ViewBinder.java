/*
 * Binds the two views ReportFragment needs: bind looks up iv_none and ll_report in source as
 * required views, stores them in the target's package-private fields (ll_report cast to
 * LinearLayout), and returns an InnerUnbinder that later sets both fields to null.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class ReportFragment$$ViewBinder<T extends ReportFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
    target.iv_none = view;
    view = finder.findRequiredView(source, R.id.ll_report, "field 'll_report'");
    target.ll_report = finder.castView(view, R.id.ll_report, "field 'll_report'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReportFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the first unbind means any later unbind call throws
     * IllegalStateException instead of touching the fragment again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iv_none = null;
      target.ll_report = null;
    }
  }
}
