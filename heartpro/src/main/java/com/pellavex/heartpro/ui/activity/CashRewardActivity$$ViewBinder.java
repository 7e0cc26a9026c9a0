/*
 * Connects the views of the cash reward layout to CashRewardActivity. bind looks up twelve
 * TextViews by id and assigns them to the activity's fields, then looks up six clickable views and
 * routes each click to the activity's single onClick handler. The returned InnerUnbinder keeps
 * those six clickable views so that unbind can later null the text fields and detach every
 * listener. bind must run on the view tree before the fields are read, and unbind can run at most
 * once afterwards.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class CashRewardActivity$$ViewBinder<T extends CashRewardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception naming the quoted field if the layout has no view
    // with this id; castView then converts the view to the field's TextView type.
    view = finder.findRequiredView(source, R.id.tv_bonus2, "field 'tv_bonus2'");
    target.tv_bonus2 = finder.castView(view, R.id.tv_bonus2, "field 'tv_bonus2'");
    view = finder.findRequiredView(source, R.id.tv_bonus, "field 'tv_bonus'");
    target.tv_bonus = finder.castView(view, R.id.tv_bonus, "field 'tv_bonus'");
    view = finder.findRequiredView(source, R.id.tv_d1_cgyq, "field 'tv_d1_cgyq'");
    target.tv_d1_cgyq = finder.castView(view, R.id.tv_d1_cgyq, "field 'tv_d1_cgyq'");
    view = finder.findRequiredView(source, R.id.tv_d1_sy, "field 'tv_d1_sy'");
    target.tv_d1_sy = finder.castView(view, R.id.tv_d1_sy, "field 'tv_d1_sy'");
    view = finder.findRequiredView(source, R.id.tv_d1_yl, "field 'tv_d1_yl'");
    target.tv_d1_yl = finder.castView(view, R.id.tv_d1_yl, "field 'tv_d1_yl'");
    view = finder.findRequiredView(source, R.id.tv_d1_zj, "field 'tv_d1_zj'");
    target.tv_d1_zj = finder.castView(view, R.id.tv_d1_zj, "field 'tv_d1_zj'");
    view = finder.findRequiredView(source, R.id.tv_d1_zjsr, "field 'tv_d1_zjsr'");
    target.tv_d1_zjsr = finder.castView(view, R.id.tv_d1_zjsr, "field 'tv_d1_zjsr'");
    view = finder.findRequiredView(source, R.id.tv_d2_cgyq, "field 'tv_d2_cgyq'");
    target.tv_d2_cgyq = finder.castView(view, R.id.tv_d2_cgyq, "field 'tv_d2_cgyq'");
    view = finder.findRequiredView(source, R.id.tv_d2_sy, "field 'tv_d2_sy'");
    target.tv_d2_sy = finder.castView(view, R.id.tv_d2_sy, "field 'tv_d2_sy'");
    view = finder.findRequiredView(source, R.id.tv_d2_yl, "field 'tv_d2_yl'");
    target.tv_d2_yl = finder.castView(view, R.id.tv_d2_yl, "field 'tv_d2_yl'");
    view = finder.findRequiredView(source, R.id.tv_d2_zj, "field 'tv_d2_zj'");
    target.tv_d2_zj = finder.castView(view, R.id.tv_d2_zj, "field 'tv_d2_zj'");
    view = finder.findRequiredView(source, R.id.tv_d2_zjsr, "field 'tv_d2_zjsr'");
    target.tv_d2_zjsr = finder.castView(view, R.id.tv_d2_zjsr, "field 'tv_d2_zjsr'");
    // The back button's id comes from a different R class than the other ids. Its view is stored
    // in the unbinder because unbind must later remove its listener.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.backView = view;
    // Every click listener forwards to the same target.onClick, which tells the views apart by id.
    // The debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wallet, "method 'onClick'");
    unbinder.walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alipay, "method 'onClick'");
    unbinder.alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_d1, "method 'onClick'");
    unbinder.d1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_d2, "method 'onClick'");
    unbinder.d2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_details, "method 'onClick'");
    unbinder.detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder, for example one whose
   * unbind(T) clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CashRewardActivity> implements Unbinder {
    /**
     * Non-null until the first unbind(); nulling it marks the bindings as cleared.
     */
    private T target;

    View backView;

    View walletView;

    View alipayView;

    View d1View;

    View d2View;

    View detailsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of running unbind(T) on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Runs before target is nulled because unbind(T) needs the activity to clear its fields.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_bonus2 = null;
      target.tv_bonus = null;
      target.tv_d1_cgyq = null;
      target.tv_d1_sy = null;
      target.tv_d1_yl = null;
      target.tv_d1_zj = null;
      target.tv_d1_zjsr = null;
      target.tv_d2_cgyq = null;
      target.tv_d2_sy = null;
      target.tv_d2_yl = null;
      target.tv_d2_zj = null;
      target.tv_d2_zjsr = null;

      // Listeners are detached through the views saved in bind, since the activity holds no fields
      // for these six views.
      backView.setOnClickListener(null);
      walletView.setOnClickListener(null);
      alipayView.setOnClickListener(null);
      d1View.setOnClickListener(null);
      d2View.setOnClickListener(null);
      detailsView.setOnClickListener(null);
    }
  }
}
