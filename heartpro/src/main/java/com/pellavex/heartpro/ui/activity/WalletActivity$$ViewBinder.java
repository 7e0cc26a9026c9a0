/*
 * Binds WalletActivity's view fields to views found in a layout source, wires their click
 * handling, and undoes both on request. bind looks up each required view by id through the Finder
 * and casts it into the matching field of the target. For every clickable view it also stores the
 * view in an InnerUnbinder and sets a debouncing listener that forwards to the activity's single
 * onClick. The returned unbinder clears every field and listener that bind set, and it can run
 * once per bind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * Typed on T so the same binder serves WalletActivity and any subclass of it. It writes straight
 * into the activity's package-private fields, so it must stay in the same package.
 */
public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found. createUnbinder is the hook through which a subclass can supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup. Each view is stored in a field or in the unbinder
    // before the next lookup overwrites it.
    View view;
    // findRequiredView throws if the id is not in the source, and castView throws if the view is
    // not of the field's type; the quoted description names the field in the error. This id comes
    // from a different R class than most of the others, so the layout must use that library's id.
    view = finder.findRequiredView(source, com.sun.support.R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, com.sun.support.R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ll_recharge, "field 'll_recharge'");
    target.ll_recharge = finder.castView(view, R.id.ll_recharge, "field 'll_recharge'");
    view = finder.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon'");
    target.ll_coupon = finder.castView(view, R.id.ll_coupon, "field 'll_coupon'");
    view = finder.findRequiredView(source, R.id.rl_record, "field 'rl_record'");
    target.rl_record = finder.castView(view, R.id.rl_record, "field 'rl_record'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lv_record'");
    target.lv_record = finder.castView(view, R.id.lv_record, "field 'lv_record'");
    view = finder.findRequiredView(source, R.id.ll_set_pwd, "field 'll_set_pwd'");
    target.ll_set_pwd = finder.castView(view, R.id.ll_set_pwd, "field 'll_set_pwd'");
    view = finder.findRequiredView(source, R.id.ll_modify_pwd, "field 'll_modify_pwd'");
    target.ll_modify_pwd = finder.castView(view, R.id.ll_modify_pwd, "field 'll_modify_pwd'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    // rb_1 through rb_6 are both fields and click targets. The description therefore names both
    // uses, and the view is also kept in the unbinder so its listener can be removed later.
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb_1' and method 'onClick'");
    target.rb_1 = finder.castView(view, R.id.rb_1, "field 'rb_1'");
    unbinder.rb1View = view;
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable posted
    // after an earlier debounced click has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which tells the views apart by id. Adding a
        // clickable view here also means adding a case there.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb_2' and method 'onClick'");
    target.rb_2 = finder.castView(view, R.id.rb_2, "field 'rb_2'");
    unbinder.rb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb_3' and method 'onClick'");
    target.rb_3 = finder.castView(view, R.id.rb_3, "field 'rb_3'");
    unbinder.rb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_4, "field 'rb_4' and method 'onClick'");
    target.rb_4 = finder.castView(view, R.id.rb_4, "field 'rb_4'");
    unbinder.rb4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_5, "field 'rb_5' and method 'onClick'");
    target.rb_5 = finder.castView(view, R.id.rb_5, "field 'rb_5'");
    unbinder.rb5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_6, "field 'rb_6' and method 'onClick'");
    target.rb_6 = finder.castView(view, R.id.rb_6, "field 'rb_6'");
    unbinder.rb6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_coupon, "field 'et_coupon'");
    target.et_coupon = finder.castView(view, R.id.et_coupon, "field 'et_coupon'");
    view = finder.findRequiredView(source, R.id.lv_coupon, "field 'lv_coupon'");
    target.lv_coupon = finder.castView(view, R.id.lv_coupon, "field 'lv_coupon'");
    view = finder.findRequiredView(source, R.id.iv_none_coupon, "field 'iv_none_coupon'");
    target.iv_none_coupon = finder.castView(view, R.id.iv_none_coupon, "field 'iv_none_coupon'");
    view = finder.findRequiredView(source, R.id.iv_none_record, "field 'iv_none_record'");
    target.iv_none_record = finder.castView(view, R.id.iv_none_record, "field 'iv_none_record'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_password2, "field 'et_password2'");
    target.et_password2 = finder.castView(view, R.id.et_password2, "field 'et_password2'");
    view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tv_tips2'");
    target.tv_tips2 = finder.castView(view, R.id.tv_tips2, "field 'tv_tips2'");
    view = finder.findRequiredView(source, R.id.et_password3, "field 'et_password3'");
    target.et_password3 = finder.castView(view, R.id.et_password3, "field 'et_password3'");
    view = finder.findRequiredView(source, R.id.et_password4, "field 'et_password4'");
    target.et_password4 = finder.castView(view, R.id.et_password4, "field 'et_password4'");
    view = finder.findRequiredView(source, R.id.et_password5, "field 'et_password5'");
    target.et_password5 = finder.castView(view, R.id.et_password5, "field 'et_password5'");
    // The back, card, pay, convert and two password buttons get listeners but no field, since the
    // activity declares none for them. Their views are still kept so unbind can detach the
    // listeners.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_card, "method 'onClick'");
    unbinder.tvCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_pay, "method 'onClick'");
    unbinder.btPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_convert, "method 'onClick'");
    unbinder.btConvertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_set_pwd, "method 'onClick'");
    unbinder.btSetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_modify_pwd, "method 'onClick'");
    unbinder.btModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder and call unbind once, when the views are no longer used.
    return unbinder;
  }

  /**
   * Returns a fresh unbinder tied to target. Overriding this lets a subclass binder add its own
   * cleanup in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind runs, plus every view that was given a click listener, so bind
   * and unbind work on the same set of views.
   */
  protected static class InnerUnbinder<T extends WalletActivity> implements Unbinder {
    private T target;

    /**
     * These view fields are package-private so the outer bind method can fill them. All twelve are
     * set before bind returns, and unbind relies on that.
     */
    View rb1View;

    View rb2View;

    View rb3View;

    View rb4View;

    View rb5View;

    View rb6View;

    View ivBackView;

    View tvCardView;

    View btPayView;

    View btConvertView;

    View btSetPwdView;

    View btModifyPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a second call fails instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields and listeners are cleared before target is dropped, because unbind(T) needs the
      // activity reference.
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field so the activity no longer holds the views. It is protected so a
     * subclass unbinder can extend the cleanup.
     */
    protected void unbind(T target) {
      target.scrollView = null;
      target.ll_recharge = null;
      target.ll_coupon = null;
      target.rl_record = null;
      target.lv_record = null;
      target.ll_set_pwd = null;
      target.ll_modify_pwd = null;
      target.tab_layout = null;
      target.tv_money = null;
      target.iv_head = null;
      target.tv_fullname = null;
      target.rb_1 = null;
      target.rb_2 = null;
      target.rb_3 = null;
      target.rb_4 = null;
      target.rb_5 = null;
      target.rb_6 = null;
      target.et_coupon = null;
      target.lv_coupon = null;
      target.iv_none_coupon = null;
      target.iv_none_record = null;
      target.tv_tips = null;
      target.et_password = null;
      target.et_password2 = null;
      target.tv_tips2 = null;
      target.et_password3 = null;
      target.et_password4 = null;
      target.et_password5 = null;

      // Each listener removed here is an anonymous class that captured target. Clearing them stops
      // the views from keeping the activity reachable through their listeners.
      rb1View.setOnClickListener(null);
      rb2View.setOnClickListener(null);
      rb3View.setOnClickListener(null);
      rb4View.setOnClickListener(null);
      rb5View.setOnClickListener(null);
      rb6View.setOnClickListener(null);
      ivBackView.setOnClickListener(null);
      tvCardView.setOnClickListener(null);
      btPayView.setOnClickListener(null);
      btConvertView.setOnClickListener(null);
      btSetPwdView.setOnClickListener(null);
      btModifyPwdView.setOnClickListener(null);
    }
  }
}
