/*
 * Attaches ServiceInfoActivity's buy button and browser layout from a layout source. One lookup of
 * bt_buy fills its field and also gets a debounced listener that forwards clicks to
 * target.onClick; the browser layout's id comes from com.sun.support.R, not the app's R. unbind
 * removes the listener, clears both fields, and throws if called again.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.BrowserLayout;
import com.jalnovel.pellavex.R;

public class ServiceInfoActivity$$ViewBinder<T extends ServiceInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup serves both the field and the click binding, so the error text names both.
    view = finder.findRequiredView(source, R.id.bt_buy, "field 'bt_buy' and method 'onClick'");
    target.bt_buy = (Button) finder.castView(view, R.id.bt_buy, "field 'bt_buy'");
    // Kept on the unbinder so the listener can be removed later even after the field is cleared.
    unbinder.btBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id belongs to com.sun.support.R, so the layout must include that layout's view.
    view = finder.findRequiredView(source, com.sun.support.R.id.common_web_browser_layout, "field 'common_web_browser_layout'");
    target.common_web_browser_layout = (BrowserLayout) finder.castView(view, com.sun.support.R.id.common_web_browser_layout, "field 'common_web_browser_layout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ServiceInfoActivity> implements Unbinder {
    private T target;

    View btBuyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the saved view, since target.bt_buy is cleared on the next
      // line.
      btBuyView.setOnClickListener(null);
      target.bt_buy = null;
      target.common_web_browser_layout = null;
    }
  }
}
