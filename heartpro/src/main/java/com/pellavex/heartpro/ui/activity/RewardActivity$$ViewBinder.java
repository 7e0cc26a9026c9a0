/*
 * Binds the reward screen's views to RewardActivity's fields and routes their clicks to its
 * onClick, then undoes this when asked. bind looks up each view by id in the source, stores it on
 * the target, and for the clickable views keeps a second reference in an InnerUnbinder and
 * attaches a click listener. The returned InnerUnbinder is the only handle for clearing these
 * bindings. Its unbind removes the listeners through those saved views, nulls the target's fields,
 * and may run once per bind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * The T bound lets subclasses of RewardActivity reuse this binder, since every field it assigns is
 * declared on RewardActivity.
 */
public class RewardActivity$$ViewBinder<T extends RewardActivity> implements ViewBinder<T> {

    /**
     * Runs the same steps for each id: find the required view, cast it into the target field, and
     * for clickable ids save the view and attach a listener. A layout without any of these ids
     * fails here, before any later field is assigned.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // tv_type and tv_price get no listener, so they are not kept in the unbinder.
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
        // The description string names both the field and the onClick method, so a missing-view
        // error says that both bindings depend on this id.
        view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat' and method 'onClick'");
        target.tv_wechat = finder.castView(view, R.id.tv_wechat, "field 'tv_wechat'");
        unbinder.tvWechatView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call. Every bound
        // listener forwards to the same target.onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_alipay, "field 'tv_alipay' and method 'onClick'");
        target.tv_alipay = finder.castView(view, R.id.tv_alipay, "field 'tv_alipay'");
        unbinder.tvAlipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The pay button follows the same pattern as the payment-channel views. Pay, channel and
        // amount clicks all go to one method.
        view = finder.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onClick'");
        target.bt_pay = finder.castView(view, R.id.bt_pay, "field 'bt_pay'");
        unbinder.btPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each of the six amount radio buttons is wired the same way, and each has its own
        // unbinder slot so its listener can be removed.
        view = finder.findRequiredView(source, R.id.rb_1, "field 'rb_1' and method 'onClick'");
        target.rb_1 = finder.castView(view, R.id.rb_1, "field 'rb_1'");
        unbinder.rb1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_2, "field 'rb_2' and method 'onClick'");
        target.rb_2 = finder.castView(view, R.id.rb_2, "field 'rb_2'");
        unbinder.rb2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_3, "field 'rb_3' and method 'onClick'");
        target.rb_3 = finder.castView(view, R.id.rb_3, "field 'rb_3'");
        unbinder.rb3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_4, "field 'rb_4' and method 'onClick'");
        target.rb_4 = finder.castView(view, R.id.rb_4, "field 'rb_4'");
        unbinder.rb4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_5, "field 'rb_5' and method 'onClick'");
        target.rb_5 = finder.castView(view, R.id.rb_5, "field 'rb_5'");
        unbinder.rb5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_6, "field 'rb_6' and method 'onClick'");
        target.rb_6 = finder.castView(view, R.id.rb_6, "field 'rb_6'");
        unbinder.rb6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The caller must keep this unbinder to release the views later. Dropping it leaves the
        // listeners attached.
        return unbinder;
    }

    /**
     * Subclasses can override this to return a subclass of InnerUnbinder whose unbind(T) clears
     * extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the clickable views. It is needed because unbind nulls the target's
     * fields but still has to reach the views to detach their listeners.
     */
    protected static class InnerUnbinder<T extends RewardActivity> implements Unbinder {
        /**
         * Becomes null after the first unbind, which marks the bindings as cleared.
         */
        private T target;

        /**
         * These are set only by bind, one per view that received a listener.
         */
        View tvWechatView;
        View tvAlipayView;
        View btPayView;
        View rb1View;
        View rb2View;
        View rb3View;
        View rb4View;
        View rb5View;
        View rb6View;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * final so the one-time check and the clearing of target always wrap the overridable
         * unbind(T).
         */
        @Override public final void unbind() {
            // A second call throws instead of silently doing nothing, because target is nulled at
            // the end of the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Cleared only after unbind(T) succeeds, so if that throws, target is still set.
            target = null;
        }

        /**
         * Detaches each listener before nulling the matching field, so the views stop holding a
         * listener that refers to the activity.
         */
        protected void unbind(T target) {
            target.tv_type = null;
            target.tv_price = null;
            tvWechatView.setOnClickListener(null);
            target.tv_wechat = null;
            tvAlipayView.setOnClickListener(null);
            target.tv_alipay = null;
            btPayView.setOnClickListener(null);
            target.bt_pay = null;
            rb1View.setOnClickListener(null);
            target.rb_1 = null;
            rb2View.setOnClickListener(null);
            target.rb_2 = null;
            rb3View.setOnClickListener(null);
            target.rb_3 = null;
            rb4View.setOnClickListener(null);
            target.rb_4 = null;
            rb5View.setOnClickListener(null);
            target.rb_5 = null;
            rb6View.setOnClickListener(null);
            target.rb_6 = null;
        }
    }
}
