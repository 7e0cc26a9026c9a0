/*
 * Binds the reward page's text views and its three clickable areas to the activity, and returns an
 * unbinder that undoes both. bind looks up each required view in source and casts it into the
 * matching field of target. For the back button and the two list rows it installs a debouncing
 * listener that forwards to target.onClick. The unbinder holds target and those three clickable
 * views; its unbind may run once, after bind, and leaves the fields null and the listeners
 * removed.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class XinRewardActivity$$ViewBinder<T extends XinRewardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is found;
    // unbind later needs those references to detach the listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the description string when the layout lacks the
    // id, so a missing view stops binding here instead of leaving a null field.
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
    view = finder.findRequiredView(source, R.id.tv_xin_count, "field 'tv_xin_count'");
    target.tv_xin_count = finder.castView(view, R.id.tv_xin_count, "field 'tv_xin_count'");
    view = finder.findRequiredView(source, R.id.tv_yl_count, "field 'tv_yl_count'");
    target.tv_yl_count = finder.castView(view, R.id.tv_yl_count, "field 'tv_yl_count'");
    view = finder.findRequiredView(source, R.id.tv_sy_count, "field 'tv_sy_count'");
    target.tv_sy_count = finder.castView(view, R.id.tv_sy_count, "field 'tv_sy_count'");
    view = finder.findRequiredView(source, R.id.tv_xin_reward_rmb, "field 'tv_xin_reward_rmb'");
    target.tv_xin_reward_rmb = finder.castView(view, R.id.tv_xin_reward_rmb, "field 'tv_xin_reward_rmb'");
    view = finder.findRequiredView(source, R.id.tv_xin_reward_rmb2, "field 'tv_xin_reward_rmb2'");
    target.tv_xin_reward_rmb2 = finder.castView(view, R.id.tv_xin_reward_rmb2, "field 'tv_xin_reward_rmb2'");
    // The back button's id comes from the com.sun.support resource class rather than this app's R,
    // so the layout must contain that view under that id.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // a runnable posted to the view re-enables them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_d1, "method 'onClick'");
    unbinder.llD1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_d2, "method 'onClick'");
    unbinder.llD2View = view;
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

  /**
   * Keeps the target until unbind, plus the clickable views whose listeners must be detached then.
   */
  protected static class InnerUnbinder<T extends XinRewardActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View llD1View;

    View llD2View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Precondition: bind has completed, so the three view fields are set; otherwise the
     * setOnClickListener calls below throw NullPointerException.
     */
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
      target.tv_xin_count = null;
      target.tv_yl_count = null;
      target.tv_sy_count = null;
      target.tv_xin_reward_rmb = null;
      target.tv_xin_reward_rmb2 = null;

      // Clearing the listeners removes the anonymous listeners that capture target, so the views
      // no longer keep the activity reachable through them.
      ivBackView.setOnClickListener(null);
      llD1View.setOnClickListener(null);
      llD2View.setOnClickListener(null);
    }
  }
}
