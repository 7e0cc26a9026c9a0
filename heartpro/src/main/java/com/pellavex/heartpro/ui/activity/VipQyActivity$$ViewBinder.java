/*
 * Connects the VipQyActivity layout to the activity's fields and its click handler. bind looks up
 * each view by resource ID in the given source and casts it into the matching target field. For
 * the tag, buy and back views it also installs a listener that forwards to target.onClick. The
 * returned InnerUnbinder keeps those three clickable views, so that a later unbind can detach
 * their listeners and null every bound field. unbind must follow bind and may run only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.jalnovel.pellavex.R;

/**
 * Typed to VipQyActivity or a subclass so that it can write the activity's package-private fields
 * directly.
 */
public class VipQyActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.VipQyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView reports an error naming the quoted description if the ID is absent from
    // source, so a layout missing any of these views stops binding there; castView then casts to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.cb_gj, "field 'cb_gj'");
    target.cb_gj = finder.castView(view, R.id.cb_gj, "field 'cb_gj'");
    view = finder.findRequiredView(source, R.id.cb_zk, "field 'cb_zk'");
    target.cb_zk = finder.castView(view, R.id.cb_zk, "field 'cb_zk'");
    view = finder.findRequiredView(source, R.id.cb_ct, "field 'cb_ct'");
    target.cb_ct = finder.castView(view, R.id.cb_ct, "field 'cb_ct'");
    view = finder.findRequiredView(source, R.id.cb_yx, "field 'cb_yx'");
    target.cb_yx = finder.castView(view, R.id.cb_yx, "field 'cb_yx'");
    view = finder.findRequiredView(source, R.id.cb_lq, "field 'cb_lq'");
    target.cb_lq = finder.castView(view, R.id.cb_lq, "field 'cb_lq'");
    view = finder.findRequiredView(source, R.id.cb_yj, "field 'cb_yj'");
    target.cb_yj = finder.castView(view, R.id.cb_yj, "field 'cb_yj'");
    view = finder.findRequiredView(source, R.id.cb_yl, "field 'cb_yl'");
    target.cb_yl = finder.castView(view, R.id.cb_yl, "field 'cb_yl'");
    view = finder.findRequiredView(source, R.id.cb_tq, "field 'cb_tq'");
    target.cb_tq = finder.castView(view, R.id.cb_tq, "field 'cb_tq'");
    view = finder.findRequiredView(source, R.id.cb_lq_none, "field 'cb_lq_none'");
    target.cb_lq_none = finder.castView(view, R.id.cb_lq_none, "field 'cb_lq_none'");
    view = finder.findRequiredView(source, R.id.cb_yj_none, "field 'cb_yj_none'");
    target.cb_yj_none = finder.castView(view, R.id.cb_yj_none, "field 'cb_yj_none'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy'");
    target.tv_buy = finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
    target.tv_day = finder.castView(view, R.id.tv_day, "field 'tv_day'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_diamond, "field 'iv_diamond'");
    target.iv_diamond = finder.castView(view, R.id.iv_diamond, "field 'iv_diamond'");
    // iv_tag is bound both as a field and as a click source, which is why its description names
    // both.
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'iv_tag' and method 'onClick'");
    target.iv_tag = finder.castView(view, R.id.iv_tag, "field 'iv_tag'");
    // The view is also stored in the unbinder because unbind nulls target.iv_tag but still needs a
    // reference to remove the listener.
    unbinder.ivTagView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap reaches
    // onClick once; onClick tells the views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    // ll_buy and iv_back have no field in the activity, so the unbinder's reference is the only
    // one kept for them.
    view = finder.findRequiredView(source, R.id.ll_buy, "method 'onClick'");
    unbinder.llBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Factory for the unbinder; a subclass binder can override it to return an InnerUnbinder
   * subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.VipQyActivity> implements Unbinder {
    private T target;

    View ivTagView;

    View llBuyView;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a second call throws instead of touching views
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference means the unbinder no longer keeps the activity reachable after
      // unbinding.
      target = null;
    }

    protected void unbind(T target) {
      target.cb_gj = null;
      target.cb_zk = null;
      target.cb_ct = null;
      target.cb_yx = null;
      target.cb_lq = null;
      target.cb_yj = null;
      target.cb_yl = null;
      target.cb_tq = null;
      target.cb_lq_none = null;
      target.cb_yj_none = null;
      target.tv_title = null;
      target.tv_buy = null;
      target.tv_day = null;
      target.tv_price = null;
      target.iv_diamond = null;
      // Listeners are cleared through the stored views, not the target fields, which is how ll_buy
      // and iv_back, with no fields, are reached.
      ivTagView.setOnClickListener(null);
      target.iv_tag = null;
      target.fl = null;
      target.view_pager = null;
      llBuyView.setOnClickListener(null);
      ivBackView.setOnClickListener(null);
    }
  }
}
