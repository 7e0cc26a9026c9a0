/*
 * Binds SchoolCollectionFragment's swipe layout, list and iv_none views from the given source, and
 * returns an unbinder that later clears those same fields.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.jalnovel.pellavex.R;

public class SchoolCollectionFragment$$ViewBinder<T extends SchoolCollectionFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so that it holds the target whose fields
        // unbind() will clear.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field in the error raised when no view with this id
        // exists in the source.
        view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (XSwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
        target.list_view = (MyListView) finder.castView(view, R.id.list_view, "field 'list_view'");
        view = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
        // No cast is needed here because the iv_none field is declared as a plain View.
        target.iv_none = view;
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SchoolCollectionFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works only once: the target is nulled after the first call, so a second
            // call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls exactly the three fields that bind() assigned.
         */
        protected void unbind(T target) {
            target.swipeRefreshLayout = null;
            target.list_view = null;
            target.iv_none = null;
        }
    }
}
