/*
 * Binds the order-details layout's views into the OrderDetailsActivity fields and wires six
 * clickable views to its single onClick method. It returns an InnerUnbinder that clears those
 * fields and removes those listeners. bind looks up each id through the Finder and casts it when
 * the field is narrower than View. It stores each clickable view in the unbinder so its listener
 * can be removed later. The assignments in bind and the null assignments in unbind mirror each
 * other, so adding or removing a bound view means changing both places.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class OrderDetailsActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.OrderDetailsActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source. The quoted description is used
   * only to name the failing field or method in that error, so a layout missing any of these ids
   * fails at bind time rather than later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The ll_ fields are typed as plain View, so they are assigned without castView.
    target.ll_address = finder.findRequiredView(source, R.id.ll_address, "field 'll_address'");
    target.ll_send_time = finder.findRequiredView(source, R.id.ll_send_time, "field 'll_send_time'");
    target.ll_receive_time = finder.findRequiredView(source, R.id.ll_receive_time, "field 'll_receive_time'");
    // castView checks that the found view is assignable to the field's type, here ImageView, and
    // throws if it is not.
    target.iv_pic = finder.castView(finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'"), R.id.iv_pic, "field 'iv_pic'");
    target.tv_company = finder.castView(finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'"), R.id.tv_company, "field 'tv_company'");
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.tv_price2 = finder.castView(finder.findRequiredView(source, R.id.tv_price2, "field 'tv_price2'"), R.id.tv_price2, "field 'tv_price2'");
    target.tv_count = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'"), R.id.tv_count, "field 'tv_count'");
    target.tv_count2 = finder.castView(finder.findRequiredView(source, R.id.tv_count2, "field 'tv_count2'"), R.id.tv_count2, "field 'tv_count2'");
    target.tv_ordername = finder.castView(finder.findRequiredView(source, R.id.tv_ordername, "field 'tv_ordername'"), R.id.tv_ordername, "field 'tv_ordername'");
    target.tv_status = finder.castView(finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'"), R.id.tv_status, "field 'tv_status'");
    target.tv_send_time = finder.castView(finder.findRequiredView(source, R.id.tv_send_time, "field 'tv_send_time'"), R.id.tv_send_time, "field 'tv_send_time'");
    target.tv_receive_time = finder.castView(finder.findRequiredView(source, R.id.tv_receive_time, "field 'tv_receive_time'"), R.id.tv_receive_time, "field 'tv_receive_time'");
    target.tv_type = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
    target.tv_no = finder.castView(finder.findRequiredView(source, R.id.tv_no, "field 'tv_no'"), R.id.tv_no, "field 'tv_no'");
    target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
    target.tv_remark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'"), R.id.tv_remark, "field 'tv_remark'");
    target.ll_remark = finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'");
    target.iv_status = finder.castView(finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'"), R.id.iv_status, "field 'iv_status'");
    target.tv_fullname = finder.castView(finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'"), R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_phone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    target.tv_address = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");
    // A single local is reused for each of the six clickable views in turn.
    View view;
    // The description names both the field and the click method, because this view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
    target.bt_pay = finder.castView(view, R.id.bt_pay, "field 'bt_pay'");
    // The raw view is kept in the unbinder because unbind nulls target.bt_pay but still needs the
    // view to remove its listener.
    unbinder.payView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward to the same target.onClick, which tells them apart by view id.
        // Each listener also holds a reference to the target until unbind removes it.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'bt_cancel' and method 'onClick'");
    target.bt_cancel = finder.castView(view, R.id.bt_cancel, "field 'bt_cancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_again, "field 'bt_again' and method 'onClick'");
    target.bt_again = finder.castView(view, R.id.bt_again, "field 'bt_again'");
    unbinder.againView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_express, "field 'bt_express' and method 'onClick'");
    target.bt_express = finder.castView(view, R.id.bt_express, "field 'bt_express'");
    unbinder.expressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_call has a click binding but no field on the activity, so there is no cast, and the
    // unbinder is the only holder of this view.
    view = finder.findRequiredView(source, R.id.ll_call, "method 'onClick'");
    unbinder.callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_customer is handled the same way as ll_call: click only, with the view kept only by the
    // unbinder.
    view = finder.findRequiredView(source, R.id.ll_customer, "method 'onClick'");
    unbinder.customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own InnerUnbinder subclass that
   * clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target and the six views that received listeners. It is single-use: after
   * unbind it refuses a second call.
   */
  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.OrderDetailsActivity> implements Unbinder {
    /**
     * A null value marks the bindings as already cleared.
     */
    private T target;

    /**
     * Each of the six View fields is set in bind and read only in unbind(T) to detach its
     * listener.
     */
    View payView;

    View cancelView;

    View againView;

    View expressView;

    View callView;

    View customerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * final, so the guard and the reset around the hook always run. A second call throws
     * IllegalStateException instead of touching stale views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field on the activity, then removes the six click listeners through the
     * stored views. ll_call and ll_customer can only be reached this way. Removing the listeners
     * drops their references to the activity.
     */
    protected void unbind(T target) {
      target.ll_address = null;
      target.ll_send_time = null;
      target.ll_receive_time = null;
      target.iv_pic = null;
      target.tv_company = null;
      target.tv_price = null;
      target.tv_price2 = null;
      target.tv_count = null;
      target.tv_count2 = null;
      target.tv_ordername = null;
      target.tv_status = null;
      target.tv_send_time = null;
      target.tv_receive_time = null;
      target.tv_type = null;
      target.tv_no = null;
      target.tv_time = null;
      target.tv_remark = null;
      target.ll_remark = null;
      target.iv_status = null;
      target.tv_fullname = null;
      target.tv_phone = null;
      target.tv_address = null;

      // Each button's listener is removed before its field is nulled. This uses the stored view,
      // so the order does not matter for correctness.
      payView.setOnClickListener(null);
      target.bt_pay = null;

      cancelView.setOnClickListener(null);
      target.bt_cancel = null;

      againView.setOnClickListener(null);
      target.bt_again = null;

      expressView.setOnClickListener(null);
      target.bt_express = null;

      callView.setOnClickListener(null);
      customerView.setOnClickListener(null);
    }
  }
}
