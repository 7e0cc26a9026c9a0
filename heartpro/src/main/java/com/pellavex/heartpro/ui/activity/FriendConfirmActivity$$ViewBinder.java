/*
 * Connects FriendConfirmActivity's name, phone and avatar fields to their views and routes clicks
 * on back, yes and no to the activity's single onClick, which tells them apart by view id. Each
 * click view is kept on InnerUnbinder so unbind can remove its listener, while the three fields
 * are cleared directly on the target. bind returns that unbinder, and unbind may run once; a later
 * call throws.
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

public class FriendConfirmActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.FriendConfirmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Any id missing from the source makes findRequiredView throw, and the quoted text names the
    // field or method in the message.
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    // All three listeners forward the clicked view unchanged, so the id switch in onClick decides
    // the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_yes, "method 'onClick'");
    unbinder.btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    unbinder.btnNoView = view;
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

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.FriendConfirmActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View btnYesView;

    View btnNoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, which makes this guard fire on a repeat call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_fullname = null;
      target.tv_phone = null;
      target.iv_head = null;

      // Removing the listeners drops the anonymous classes that hold a reference to the activity.
      ivBackView.setOnClickListener(null);
      btnYesView.setOnClickListener(null);
      btnNoView.setOnClickListener(null);
    }
  }
}
