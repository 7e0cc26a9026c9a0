/*
 * Wires the share screen's views and clicks into a ShareActivity. bind looks up the pager and the
 * frame layout by id and casts them into the activity's fields, then hangs debouncing click
 * listeners on the next button and the cash text, and both of them call the activity's onClick.
 * The InnerUnbinder it returns keeps the two clicked views, so that a single later unbind can
 * clear the fields and detach both listeners.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.jalnovel.pellavex.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = (InfiniteViewPager) finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = (FrameLayout) finder.castView(view, R.id.fl, "field 'fl'");
    // This id comes from com.sun.support.R, not from the app's R. It must equal the constant in
    // the activity's onClick switch, or clicks on it match no case.
    view = finder.findRequiredView(source, com.sun.support.R.id.btn_next, "method 'onClick'");
    // The view is kept here so that unbind can remove its listener later.
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cash, "method 'onClick'");
    unbinder.tvCashView = view;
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

  protected static class InnerUnbinder<T extends ShareActivity> implements Unbinder {
    private T target;

    View btnNextView;

    View tvCashView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails fast here, so a cleared unbinder is never reused.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target marks the bindings as released.
      target = null;
    }

    protected void unbind(T target) {
      target.view_pager = null;
      target.fl = null;

      btnNextView.setOnClickListener(null);
      tvCashView.setOnClickListener(null);
    }
  }
}
