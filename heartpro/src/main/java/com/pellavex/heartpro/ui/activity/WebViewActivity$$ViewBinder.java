/*
 * Connects WebViewActivity's four annotated view fields to the views in its layout. bind looks up
 * each ID in the source, casts the view to the field's type and assigns it to the target. It then
 * returns an unbinder that clears those same fields to null.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class WebViewActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    WebViewActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails if the ID is missing, and the quoted field name identifies which
    // binding failed.
    view = (View) finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.load_progressBar, "field 'load_progressBar'");
    target.load_progressBar = (ProgressBar) finder.castView(view, R.id.load_progressBar, "field 'load_progressBar'");
    view = (View) finder.findRequiredView(source, R.id.ll_error, "field 'll_error'");
    target.ll_error = (LinearLayout) finder.castView(view, R.id.ll_error, "field 'll_error'");
    view = (View) finder.findRequiredView(source, R.id.bt_reload, "field 'bt_reload'");
    target.bt_reload = (Button) finder.castView(view, R.id.bt_reload, "field 'bt_reload'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply an unbinder that also clears extra fields.
   */
  protected WebViewActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new WebViewActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.WebViewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes a second unbind throw here instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.webView = null;
      target.load_progressBar = null;
      target.ll_error = null;
      target.bt_reload = null;
    }
  }
}
