/*
 * Connects a VipActivity to its layout: bind finds each required view by id in the source, casts
 * it to the type of the matching field, and stores it on the target. It also wires the upgrade
 * button, share row and points row to the activity's onClick through debouncing listeners. The
 * three clickable views are recorded in the InnerUnbinder that bind returns. Calling its unbind
 * later nulls the target's view fields and removes those listeners, and a second unbind call
 * throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.jalnovel.pellavex.R;

public class VipActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.VipActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is wired.
    // createUnbinder is protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup here is required, so a missing id fails during bind instead of leaving a null
    // field; the quoted text names the binding in that failure.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (ImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = (TextView) finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.tv_member, "field 'tv_member'");
    target.tv_member = (TextView) finder.castView(view, R.id.tv_member, "field 'tv_member'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_info, "field 'iv_info'");
    target.iv_info = (TextView) finder.castView(view, R.id.iv_info, "field 'iv_info'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = (InfiniteViewPager) finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.ll_not_vip, "field 'll_not_vip'");
    // No cast is needed because the target field is declared as a plain View.
    target.ll_not_vip = view;
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = (FrameLayout) finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.bt_up_vip, "field 'bt_up_vip' and method 'onClick'");
    target.bt_up_vip = (Button) finder.castView(view, R.id.bt_up_vip, "field 'bt_up_vip'");
    // The view is kept so unbind can clear its listener, since unbind nulls the target's own
    // Button field.
    unbinder.btUpVipView = view;
    // The debouncing listener drops rapid repeat taps and hands the tapped view to doClick, which
    // forwards it so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share and points rows have no field on the target, so the unbinder's reference is the
    // only handle kept for removing their listeners.
    view = finder.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    unbinder.llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_integral, "method 'onClick'");
    unbinder.llIntegralView = view;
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

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.VipActivity> implements Unbinder {
    private T target;

    View btUpVipView;

    View llShareView;

    View llIntegralView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target also serves as the bound flag: it is nulled after the first unbind, so a second
      // call is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iv_head = null;
      target.tv_fullname = null;
      target.tv_member = null;
      target.tv_time = null;
      target.iv_info = null;
      target.view_pager = null;
      target.iv_pic = null;
      target.ll_not_vip = null;
      target.fl = null;
      // Listeners are removed so these views stop reaching the activity through the target
      // captured by the anonymous listeners.
      btUpVipView.setOnClickListener(null);
      target.bt_up_vip = null;
      llShareView.setOnClickListener(null);
      llIntegralView.setOnClickListener(null);
    }
  }
}
