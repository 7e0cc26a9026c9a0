/*
 * Connects the service detail activity's fields and its single click handler to the views in its
 * layout, and later undoes that wiring. bind looks up each required view in source by resource id,
 * casts it to the field's declared type where needed, and stores it on the target. Five views also
 * get a debouncing click listener that forwards to target.onClick, and they are recorded on an
 * InnerUnbinder so their listeners can be removed again. Each bind pairs with one unbind: the
 * unbinder drops its target after the first call, and a second call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.MyScrollView;
import com.pellavex.heartpro.core.widgets.SvGridView;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;

public class DiscoveryServiceActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.DiscoveryServiceActivity>
      implements ViewBinder<T> {
  /**
   * Binds views in layout order and returns the unbinder that the caller must keep and call once
   * to release the activity's view references and listeners.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as its listener is set; createUnbinder is the hook a subclass can override to supply
    // its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when source holds no view with this id, and the quoted description
    // names the missing field in that error, so a layout change that drops an id fails at bind
    // time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.tv_xin, "field 'tv_xin'");
    target.tv_xin = finder.castView(view, R.id.tv_xin, "field 'tv_xin'");
    // The scroll view id, like the iv_back id further down, comes from the com.sun.support
    // resource class rather than the app's own R, so renaming it means changing that class's
    // layout.
    view = finder.findRequiredView(source, com.sun.support.R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, com.sun.support.R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'rl_title_bar'");
    // rl_title_bar is declared as a plain View on the activity, so the found view is stored
    // without castView; ll_data, ll_text_details and iv_back2 follow the same path.
    target.rl_title_bar = view;
    view = finder.findRequiredView(source, R.id.rg_xin, "field 'rg_xin'");
    target.rg_xin = finder.castView(view, R.id.rg_xin, "field 'rg_xin'");
    view = finder.findRequiredView(source, R.id.rb_xin, "field 'rb_xin'");
    target.rb_xin = finder.castView(view, R.id.rb_xin, "field 'rb_xin'");
    view = finder.findRequiredView(source, R.id.rb_cash, "field 'rb_cash'");
    target.rb_cash = finder.castView(view, R.id.rb_cash, "field 'rb_cash'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = finder.castView(view, R.id.grid_view, "field 'grid_view'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.iv_company, "field 'iv_company'");
    target.iv_company = finder.castView(view, R.id.iv_company, "field 'iv_company'");
    view = finder.findRequiredView(source, R.id.tv_product, "field 'tv_product'");
    target.tv_product = finder.castView(view, R.id.tv_product, "field 'tv_product'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.tv_days, "field 'tv_days'");
    target.tv_days = finder.castView(view, R.id.tv_days, "field 'tv_days'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_vip_price, "field 'tv_vip_price'");
    target.tv_vip_price = finder.castView(view, R.id.tv_vip_price, "field 'tv_vip_price'");
    // The description mentions both the field and the method because this one view feeds a field
    // and the onClick handler.
    view = finder.findRequiredView(source, R.id.tv_open_vip, "field 'tv_open_vip' and method 'onClick'");
    target.tv_open_vip = finder.castView(view, R.id.tv_open_vip, "field 'tv_open_vip'");
    // Kept on the unbinder so unbind can clear this view's listener even after the activity's
    // field has been nulled.
    unbinder.tvOpenVipView = view;
    // Butter Knife's debouncing listener ignores further clicks until the first one has been
    // handled, so a quick double tap reaches onClick once; every listener here calls the same
    // target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_way, "field 'tv_way'");
    target.tv_way = finder.castView(view, R.id.tv_way, "field 'tv_way'");
    view = finder.findRequiredView(source, R.id.tv_achieve, "field 'tv_achieve'");
    target.tv_achieve = finder.castView(view, R.id.tv_achieve, "field 'tv_achieve'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.tv_operator, "field 'tv_operator'");
    target.tv_operator = finder.castView(view, R.id.tv_operator, "field 'tv_operator'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'tv_care'");
    target.tv_care = finder.castView(view, R.id.tv_care, "field 'tv_care'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tv_join'");
    target.tv_join = finder.castView(view, R.id.tv_join, "field 'tv_join'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.ll_product, "field 'll_product'");
    target.ll_product = finder.castView(view, R.id.ll_product, "field 'll_product'");
    view = finder.findRequiredView(source, R.id.ll_way, "field 'll_way'");
    target.ll_way = finder.castView(view, R.id.ll_way, "field 'll_way'");
    view = finder.findRequiredView(source, R.id.ll_operator, "field 'll_operator'");
    target.ll_operator = finder.castView(view, R.id.ll_operator, "field 'll_operator'");
    view = finder.findRequiredView(source, R.id.ll_days, "field 'll_days'");
    target.ll_days = finder.castView(view, R.id.ll_days, "field 'll_days'");
    view = finder.findRequiredView(source, R.id.ll_join, "field 'll_join'");
    target.ll_join = finder.castView(view, R.id.ll_join, "field 'll_join'");
    view = finder.findRequiredView(source, R.id.ll_care, "field 'll_care'");
    target.ll_care = finder.castView(view, R.id.ll_care, "field 'll_care'");
    view = finder.findRequiredView(source, R.id.ll_achieve, "field 'll_achieve'");
    target.ll_achieve = finder.castView(view, R.id.ll_achieve, "field 'll_achieve'");
    view = finder.findRequiredView(source, R.id.ll_reason, "field 'll_reason'");
    target.ll_reason = finder.castView(view, R.id.ll_reason, "field 'll_reason'");
    view = finder.findRequiredView(source, R.id.ll_service, "field 'll_service'");
    target.ll_service = finder.castView(view, R.id.ll_service, "field 'll_service'");
    view = finder.findRequiredView(source, R.id.ll_product_tag, "field 'll_product_tag'");
    target.ll_product_tag = finder.castView(view, R.id.ll_product_tag, "field 'll_product_tag'");
    view = finder.findRequiredView(source, R.id.ll_service_tag, "field 'll_service_tag'");
    target.ll_service_tag = finder.castView(view, R.id.ll_service_tag, "field 'll_service_tag'");
    view = finder.findRequiredView(source, R.id.ll_reason_tag, "field 'll_reason_tag'");
    target.ll_reason_tag = finder.castView(view, R.id.ll_reason_tag, "field 'll_reason_tag'");
    view = finder.findRequiredView(source, R.id.ll_achieve_tag, "field 'll_achieve_tag'");
    target.ll_achieve_tag = finder.castView(view, R.id.ll_achieve_tag, "field 'll_achieve_tag'");
    view = finder.findRequiredView(source, R.id.ll_care_tag, "field 'll_care_tag'");
    target.ll_care_tag = finder.castView(view, R.id.ll_care_tag, "field 'll_care_tag'");
    view = finder.findRequiredView(source, R.id.ll_join_tag, "field 'll_join_tag'");
    target.ll_join_tag = finder.castView(view, R.id.ll_join_tag, "field 'll_join_tag'");
    view = finder.findRequiredView(source, R.id.ll_days_tag, "field 'll_days_tag'");
    target.ll_days_tag = finder.castView(view, R.id.ll_days_tag, "field 'll_days_tag'");
    view = finder.findRequiredView(source, R.id.ll_operator_tag, "field 'll_operator_tag'");
    target.ll_operator_tag = finder.castView(view, R.id.ll_operator_tag, "field 'll_operator_tag'");
    view = finder.findRequiredView(source, R.id.ll_way_tag, "field 'll_way_tag'");
    target.ll_way_tag = finder.castView(view, R.id.ll_way_tag, "field 'll_way_tag'");
    // The buy button is bound like tv_open_vip: field, recorded view and a forwarding listener.
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onClick'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");
    unbinder.btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tv_none'");
    target.tv_none = finder.castView(view, R.id.tv_none, "field 'tv_none'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = view;
    view = finder.findRequiredView(source, R.id.ll_text_details, "field 'll_text_details'");
    target.ll_text_details = view;
    // iv_back2 is stored uncast as a View and also gets the shared click listener.
    view = finder.findRequiredView(source, R.id.iv_back2, "field 'iv_back2' and method 'onClick'");
    target.iv_back2 = view;
    unbinder.ivBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_zx has no field on the activity; only its listener is bound, so the unbinder's reference
    // is the only one kept here.
    view = finder.findRequiredView(source, R.id.tv_zx, "method 'onClick'");
    unbinder.tvZxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top-bar back button is likewise click-only and is looked up by the support library's id.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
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
   * Returns the default unbinder; a subclass overriding this must still return an unbinder built
   * around the same target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus the five views that received click listeners, so unbinding can
   * detach both fields and listeners.
   */
  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.DiscoveryServiceActivity> implements Unbinder {
    /**
     * Set to null after the first unbind; the null value is what marks the bindings as cleared.
     */
    private T target;

    /**
     * This field and the next four are package-visible so bind can fill them in directly as it
     * wires each clickable view.
     */
    View tvZxView;

    View ivBackView;

    View ivBack2View;

    View btnBuyView;

    View tvOpenVipView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the already-cleared check cannot be skipped by a subclass; the target is dropped
     * after clearing so this unbinder no longer keeps the activity reachable.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind set and removes all five click listeners; a subclass overriding
     * this should call the superclass version so none are left behind.
     */
    protected void unbind(T target) {
      target.tv_xin = null;
      target.scrollView = null;
      target.rl_title_bar = null;
      target.rg_xin = null;
      target.rb_xin = null;
      target.rb_cash = null;
      target.grid_view = null;
      target.banner = null;
      target.iv_company = null;
      target.tv_product = null;
      target.tv_service = null;
      target.tv_title2 = null;
      target.tv_company = null;
      target.tv_days = null;
      target.tv_price = null;
      target.tv_vip_price = null;
      // Removing the listener matters because the anonymous listener holds the activity as target;
      // nulling only the field would leave the view pointing back to the activity.
      tvOpenVipView.setOnClickListener(null);
      target.tv_open_vip = null;
      target.tv_way = null;
      target.tv_achieve = null;
      target.tv_detail = null;
      target.tv_operator = null;
      target.tv_reason = null;
      target.tv_care = null;
      target.tv_join = null;
      target.tv_total_price = null;
      target.ll_product = null;
      target.ll_way = null;
      target.ll_operator = null;
      target.ll_days = null;
      target.ll_join = null;
      target.ll_care = null;
      target.ll_achieve = null;
      target.ll_reason = null;
      target.ll_service = null;
      target.ll_product_tag = null;
      target.ll_service_tag = null;
      target.ll_reason_tag = null;
      target.ll_achieve_tag = null;
      target.ll_care_tag = null;
      target.ll_join_tag = null;
      target.ll_days_tag = null;
      target.ll_operator_tag = null;
      target.ll_way_tag = null;
      btnBuyView.setOnClickListener(null);
      target.btn_buy = null;
      target.tv_none = null;
      target.ll_data = null;
      target.ll_text_details = null;
      ivBack2View.setOnClickListener(null);
      target.iv_back2 = null;
      // tv_zx and the top-bar back button have no activity fields, so removing their listeners is
      // all that is needed.
      tvZxView.setOnClickListener(null);
      ivBackView.setOnClickListener(null);
    }
  }
}
