/*
 * Wires the views of a VipCenterActivity into its fields and routes clicks on three of them to its
 * onClick. bind looks up each required view by id through the Finder, casts it into the matching
 * field, and records the three clickable views in an InnerUnbinder. The returned unbinder undoes
 * both the fields and the listeners, and it may be used only once, because its target reference is
 * cleared after the first unbind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.pellavex.heartpro.ui.indicator.IndicatorRectPoint;
import com.jalnovel.pellavex.R;

/**
 * ButterKnife ViewBinder */
public class VipCenterActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.VipCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each click view found below can be stored in it as
    // soon as it is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // The description string names the field in the error raised when the view is missing or is
    // not of the cast type.
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = (TextView) finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (TextView) finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_buy_vip, "field 'tv_buy_vip'");
    target.tv_buy_vip = (TextView) finder.castView(view, R.id.tv_buy_vip, "field 'tv_buy_vip'");
    view = finder.findRequiredView(source, R.id.iv_diamond, "field 'iv_diamond'");
    target.iv_diamond = (ImageView) finder.castView(view, R.id.iv_diamond, "field 'iv_diamond'");
    view = finder.findRequiredView(source, R.id.iv_card, "field 'iv_card'");
    target.iv_card = (ImageView) finder.castView(view, R.id.iv_card, "field 'iv_card'");
    view = finder.findRequiredView(source, R.id.icPoints, "field 'icPoints'");
    target.icPoints = (IndicatorRectPoint) finder.castView(view, R.id.icPoints, "field 'icPoints'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = (InfiniteViewPager) finder.castView(view, R.id.view_pager, "field 'view_pager'");

    // Unlike the other lookups, this id is read from the com.sun.support.R class, yet the click
    // still goes to the same onClick switch.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.view2131296759 = view;
    // DebouncingOnClickListener runs doClick only when no other debounced click is already being
    // handled, so rapid taps across these three views reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_buy_vip, "method 'onClick'");
    unbinder.view2131296919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exchange, "method 'onClick'");
    unbinder.view2131297503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an InnerUnbinder subclass that clears further bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.VipCenterActivity> implements Unbinder {
    /**
     * Set to null by unbind, and that is how a repeated unbind call is detected.
     */
    private T target;

    /**
     * Holds the view whose listener bind installed, so that unbind can detach it later.
     */
    View view2131296759;

    View view2131296919;

    View view2131297503;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes all three click listeners, so the views no longer hold
     * listeners that reference the activity.
     */
    protected void unbind(T target) {

      target.tv_fullname = null;

      target.tv_date = null;

      target.tv_buy_vip = null;

      target.iv_diamond = null;

      target.iv_card = null;

      target.icPoints = null;

      target.view_pager = null;

      view2131296759.setOnClickListener(null);

      view2131296919.setOnClickListener(null);

      view2131297503.setOnClickListener(null);

    }
  }
}
