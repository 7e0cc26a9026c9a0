/*
 * Binds the login screen's views to Login3Activity's fields and sends clicks on three of them to
 * its onClick. It returns an Unbinder that later undoes both steps. bind looks up each required
 * view in source and casts it to the field's type. It keeps the clickable views in the
 * InnerUnbinder so their listeners can be cleared later. bind must run before unbind, and unbind
 * works only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class Login3Activity$$ViewBinder<T extends Login3Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what the Finder reports when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'onClick'");
    target.bt_login = (Button) finder.castView(view, R.id.bt_login, "field 'bt_login'");
    unbinder.btLoginView = view;
    // Every click goes to the same target.onClick, which switches on the view id. The debouncing
    // wrapper drops extra taps that come too quickly after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fullname, "field 'll_fullname'");
    target.ll_fullname = (LinearLayout) finder.castView(view, R.id.ll_fullname, "field 'll_fullname'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = (EditText) finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = (EditText) finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    view = finder.findRequiredView(source, R.id.tv_again_code, "field 'tv_again_code' and method 'onClick'");
    target.tv_again_code = (TextView) finder.castView(view, R.id.tv_again_code, "field 'tv_again_code'");
    unbinder.tvAgainCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close has no field on the activity and is only a click target, so it is looked up without
    // a cast.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    unbinder.ivCloseView = view;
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

  /**
   * Holds the target and the three click views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends Login3Activity> implements Unbinder {
    private T target;

    View btLoginView;

    View tvAgainCodeView;

    View ivCloseView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listeners drops the anonymous click classes, which hold the target.
      btLoginView.setOnClickListener(null);
      target.bt_login = null;
      target.ll_fullname = null;
      target.et_phone = null;
      target.et_code = null;
      target.et_fullname = null;
      tvAgainCodeView.setOnClickListener(null);
      target.tv_again_code = null;
      ivCloseView.setOnClickListener(null);
    }
  }
}
