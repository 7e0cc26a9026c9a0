/*
 * Wires MyActivity's views and click handling for ButterKnife. bind looks up each required view in
 * the source and casts it into the matching field of the target. For clickable views it also
 * attaches a debouncing listener that forwards to target.onClick. Every clickable view is kept in
 * an InnerUnbinder, which bind returns. Calling unbind on that object nulls the target's view
 * fields and removes the listeners; it works once, and a second call throws.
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

/**
 * Bound to MyActivity or a subclass of it, so the same binder serves any activity that extends
 * MyActivity and keeps its view fields.
 */
public class MyActivity$$ViewBinder<T extends MyActivity> implements ViewBinder<T> {

    /**
     * Looks up views in source through finder in a fixed sequence. Every lookup is a required one,
     * so ButterKnife's Finder throws as soon as an id is absent from the layout or a view cannot
     * be cast to its field type. In that case earlier fields stay set and no unbinder is returned.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first so that each click view can be recorded in it as soon as its listener is
        // set.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string is used only in the exception message when the view is missing,
        // and it names the field that needed the view.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
        target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
        view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
        target.tv_vip = finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
        view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
        target.tv_day = finder.castView(view, R.id.tv_day, "field 'tv_day'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
        view = finder.findRequiredView(source, R.id.tv_vip_center, "field 'tv_vip_center'");
        target.tv_vip_center = finder.castView(view, R.id.tv_vip_center, "field 'tv_vip_center'");
        view = finder.findRequiredView(source, R.id.tv_auth_state, "field 'tv_auth_state'");
        target.tv_auth_state = finder.castView(view, R.id.tv_auth_state, "field 'tv_auth_state'");
        // tv_authenticate is both a field and a click target, so this single lookup feeds both the
        // cast below and the listener; its description names both uses.
        view = finder.findRequiredView(source, R.id.tv_authenticate, "field 'tv_authenticate' and method 'onClick'");
        target.tv_authenticate = finder.castView(view, R.id.tv_authenticate, "field 'tv_authenticate'");
        // Kept so that unbind can detach this listener later; the unbinder has no other way back
        // to the view.
        unbinder.view2131297426 = view;
        // After a click, DebouncingOnClickListener blocks further clicks, on this or any other
        // debounced view, until the main thread re-enables them on its next pass, so a fast double
        // tap does not act twice. Every listener here hands the clicked view to the single onClick
        // method, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cash_reward, "field 'tv_cash_reward'");
        target.tv_cash_reward = finder.castView(view, R.id.tv_cash_reward, "field 'tv_cash_reward'");
        view = finder.findRequiredView(source, R.id.tv_xin_reward, "field 'tv_xin_reward'");
        target.tv_xin_reward = finder.castView(view, R.id.tv_xin_reward, "field 'tv_xin_reward'");
        view = finder.findRequiredView(source, R.id.tv_xin_reward_rmb, "field 'tv_xin_reward_rmb'");
        target.tv_xin_reward_rmb = finder.castView(view, R.id.tv_xin_reward_rmb, "field 'tv_xin_reward_rmb'");
        // From here on, views are looked up only for their click listener. MyActivity has no field
        // for them, so nothing is cast.
        view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        unbinder.view2131296399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_invite, "method 'onClick'");
        unbinder.view2131296956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_vip, "method 'onClick'");
        unbinder.view2131297017 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user, "method 'onClick'");
        unbinder.view2131297015 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_riji, "method 'onClick'");
        unbinder.view2131297634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_daka, "method 'onClick'");
        unbinder.view2131297483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_order, "method 'onClick'");
        unbinder.view2131297590 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_money, "method 'onClick'");
        unbinder.view2131297567 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_address, "method 'onClick'");
        unbinder.view2131297412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_chat_file, "method 'onClick'");
        unbinder.view2131297451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_collection, "method 'onClick'");
        unbinder.view2131297457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_about, "method 'onClick'");
        unbinder.view2131297409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_cash_share, "method 'onClick'");
        unbinder.view2131297234 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_xin_share, "method 'onClick'");
        unbinder.view2131297243 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Handed to the caller, which must keep it to release the bindings; the binder itself
        // holds no reference to it.
        return unbinder;
    }

    /**
     * Protected hook: a subclass binder can override it to return an InnerUnbinder subclass whose
     * unbind(T) also clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target and each view that got a click listener, which is everything unbind needs
     * to undo bind.
     */
    protected static class InnerUnbinder<T extends MyActivity> implements Unbinder {
        /**
         * Set by the constructor and nulled by unbind(), so null marks bindings that are already
         * released.
         */
        private T target;

        /**
         * One field per clicked view. bind sets all of them before it returns the unbinder, so
         * unbind can call them without null checks.
         */
        View view2131297426;
        View view2131296399;
        View view2131296956;
        View view2131297017;
        View view2131297015;
        View view2131297634;
        View view2131297483;
        View view2131297590;
        View view2131297567;
        View view2131297412;
        View view2131297451;
        View view2131297457;
        View view2131297409;
        View view2131297234;
        View view2131297243;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so subclasses cannot skip the guard or the release of target; they override
         * unbind(T) instead.
         */
        @Override public final void unbind() {
            // A second unbind call lands here, because target was nulled the first time.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropped last, so the unbinder no longer holds the activity after release.
            target = null;
        }

        /**
         * Nulls the target's view fields and removes each stored click listener, so no listener
         * can reach onClick after unbind. The views kept in this unbinder's own fields stay
         * referenced.
         */
        protected void unbind(T target) {
            target.iv_head = null;
            target.tv_fullname = null;
            target.tv_vip = null;
            target.tv_day = null;
            target.tv_date = null;
            target.tv_vip_center = null;
            target.tv_auth_state = null;
            view2131297426.setOnClickListener(null);
            target.tv_authenticate = null;
            target.tv_cash_reward = null;
            target.tv_xin_reward = null;
            target.tv_xin_reward_rmb = null;
            view2131296399.setOnClickListener(null);
            view2131296956.setOnClickListener(null);
            view2131297017.setOnClickListener(null);
            view2131297015.setOnClickListener(null);
            view2131297634.setOnClickListener(null);
            view2131297483.setOnClickListener(null);
            view2131297590.setOnClickListener(null);
            view2131297567.setOnClickListener(null);
            view2131297412.setOnClickListener(null);
            view2131297451.setOnClickListener(null);
            view2131297457.setOnClickListener(null);
            view2131297409.setOnClickListener(null);
            view2131297234.setOnClickListener(null);
            view2131297243.setOnClickListener(null);
        }
    }
}
