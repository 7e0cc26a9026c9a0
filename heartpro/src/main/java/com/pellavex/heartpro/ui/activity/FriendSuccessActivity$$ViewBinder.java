/*
 * Connects FriendSuccessActivity to its layout: bind finds the tips text, the next button and the
 * back icon in the source. It stores the first two in the activity's fields and routes clicks on
 * both buttons to its onClick. The unbinder it returns keeps the clicked views, so unbind can
 * later detach the listeners and clear the fields.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class FriendSuccessActivity$$ViewBinder<T extends FriendSuccessActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup throws if the id is missing from the source, rather than leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, com.sun.support.R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, com.sun.support.R.id.btn_next, "field 'btn_next'");
    unbinder.btnNextView = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon gets no field, only a listener; the unbinder keeps the view so that listener
    // can be removed.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FriendSuccessActivity> implements Unbinder {
    private T target;

    View btnNextView;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_tips = null;
      btnNextView.setOnClickListener(null);
      target.btn_next = null;
      ivBackView.setOnClickListener(null);
    }
  }
}
