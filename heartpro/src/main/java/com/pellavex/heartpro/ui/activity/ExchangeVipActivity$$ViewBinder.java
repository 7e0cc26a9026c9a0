/*
 * Butterknife view binder that binds the exchange-code field and button of ExchangeVipActivity and
 * routes button clicks to its onClick. The button view is kept in the unbinder as well as in the
 * activity so its listener can still be removed after the field is cleared.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class ExchangeVipActivity$$ViewBinder<T extends ExchangeVipActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_exchange, "field 'et_exchange'");
    target.et_exchange = finder.castView(view, R.id.et_exchange, "field 'et_exchange'");
    // One lookup serves both the field and the click binding, hence the combined description used
    // in the missing-view error.
    view = finder.findRequiredView(source, R.id.bt_exchange, "field 'bt_exchange' and method 'onClick'");
    target.bt_exchange = finder.castView(view, R.id.bt_exchange, "field 'bt_exchange'");
    unbinder.btExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ExchangeVipActivity> implements Unbinder {
    private T target;

    View btExchangeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_exchange = null;
      target.bt_exchange = null;

      // Uses the unbinder's own reference because target.bt_exchange has just been set to null.
      btExchangeView.setOnClickListener(null);
    }
  }
}
