/*
 * Binds the views of a TrendFragment layout into the fragment's fields and routes clicks on the
 * tv_wenhao view to the fragment's onClick. bind looks up each view, casts it where the field type
 * needs it, and returns an InnerUnbinder. That unbinder keeps the target and the clickable view,
 * so a later unbind can clear the fields and detach the listener.
 */
package com.pellavex.heartpro.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.ui.indicator.IndicatorCirclePoint;
import com.jalnovel.pellavex.R;

public class TrendFragment$$ViewBinder<T extends TrendFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so the clickable view found below can be stored on it for
        // removal at unbind time.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted description names the field; the finder uses it when reporting a missing or
        // wrongly typed view.
        view = finder.findRequiredView(source, R.id.icPoints, "field 'icPoint'");
        target.icPoint = finder.castView(view, R.id.icPoints, "field 'icPoint'");
        view = finder.findRequiredView(source, R.id.ll_trend, "field 'll_trend'");
        target.ll_trend = finder.castView(view, R.id.ll_trend, "field 'll_trend'");
        view = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
        // iv_none is declared as a plain View, so no cast is needed.
        target.iv_none = view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_hr, "field 'tv_hr'");
        target.tv_hr = finder.castView(view, R.id.tv_hr, "field 'tv_hr'");
        view = finder.findRequiredView(source, R.id.rg_date, "field 'rg_date'");
        target.rg_date = finder.castView(view, R.id.rg_date, "field 'rg_date'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
        target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
        // This view is kept only on the unbinder and never on the fragment, because it exists here
        // solely to carry the click listener.
        view = finder.findRequiredView(source, R.id.tv_wenhao, "method 'onClick'");
        unbinder.tvWenhaoView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding one to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return unbinder;
    }

    /**
     * Kept protected so a subclass binder can return its own InnerUnbinder subtype.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends TrendFragment> implements Unbinder {
        private T target;

        View tvWenhaoView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first call, so a second unbind fails here instead of
            // clearing fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.icPoint = null;
            target.ll_trend = null;
            target.iv_none = null;
            target.tv_time = null;
            target.tv_hr = null;
            target.rg_date = null;
            target.view_pager = null;

            tvWenhaoView.setOnClickListener(null);
        }
    }
}
