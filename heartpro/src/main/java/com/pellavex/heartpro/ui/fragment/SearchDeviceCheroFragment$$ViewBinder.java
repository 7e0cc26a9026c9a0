/*
 * Binds the views of SearchDeviceCheroFragment and sends clicks on bt_search to the fragment's
 * onClick. bind looks up each view by id and casts it where the field is narrower than View. It
 * also keeps the button's view in the unbinder, so the listener can be removed later. Calling
 * unbind() once nulls every bound field and detaches that listener.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class SearchDeviceCheroFragment$$ViewBinder<T extends SearchDeviceCheroFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
        target.radio_group = (RadioGroup) finder.castView(view, R.id.radio_group, "field 'radio_group'");
        view = finder.findRequiredView(source, R.id.iv_point, "field 'iv_point'");
        target.iv_point = (ImageView) finder.castView(view, R.id.iv_point, "field 'iv_point'");
        view = finder.findRequiredView(source, R.id.iv_planet, "field 'iv_planet'");
        target.iv_planet = (ImageView) finder.castView(view, R.id.iv_planet, "field 'iv_planet'");
        view = finder.findRequiredView(source, R.id.iv_planet2, "field 'iv_planet2'");
        target.iv_planet2 = (ImageView) finder.castView(view, R.id.iv_planet2, "field 'iv_planet2'");
        view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
        target.ll_search = view;
        view = finder.findRequiredView(source, R.id.ll_result, "field 'll_result'");
        target.ll_result = view;
        // The description mentions both the field and onClick, because this single lookup serves
        // the field and the click binding.
        view = finder.findRequiredView(source, R.id.bt_search, "field 'bt_search' and method 'onClick'");
        target.bt_search = (Button) finder.castView(view, R.id.bt_search, "field 'bt_search'");
        // Kept on the unbinder as well, because target.bt_search is nulled during unbind while the
        // listener still has to be removed from the view itself.
        unbinder.btSearchView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_patch, "field 'iv_patch'");
        target.iv_patch = (ImageView) finder.castView(view, R.id.iv_patch, "field 'iv_patch'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SearchDeviceCheroFragment> implements Unbinder {
        private T target;

        /**
         * Holds the button view that received the click listener, so unbind can detach it.
         */
        View btSearchView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind() throws, because the target was cleared by the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.radio_group = null;
            target.iv_point = null;
            target.iv_planet = null;
            target.iv_planet2 = null;
            target.ll_search = null;
            target.ll_result = null;
            // Removing the listener stops the button from keeping the fragment reachable through
            // the captured target.
            btSearchView.setOnClickListener(null);
            target.bt_search = null;
            target.iv_patch = null;
        }
    }
}
