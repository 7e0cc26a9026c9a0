/*
 * Binds HeartratePartActivity's views to the inflated layout. bind looks up each required view by
 * id, casts it and stores it in the matching target field, then attaches debounced click listeners
 * that all forward to target.onClick. The returned InnerUnbinder keeps the three clickable views
 * so that unbind can detach their listeners and null out the target's fields. unbind may be called
 * only once, because a second call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.PartSeekBar;
import com.jalnovel.pellavex.R;

public class HeartratePartActivity$$ViewBinder<T extends HeartratePartActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so every listed id must exist in the
   * layout; the description string names the field or method for that error message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.rb_zoom, "field 'rb_zoom'");
    target.rb_zoom = finder.castView(view, R.id.rb_zoom, "field 'rb_zoom'");
    view = finder.findRequiredView(source, R.id.tv_hr, "field 'tv_hr'");
    target.tv_hr = finder.castView(view, R.id.tv_hr, "field 'tv_hr'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_arr, "field 'tv_arr'");
    target.tv_arr = finder.castView(view, R.id.tv_arr, "field 'tv_arr'");
    view = finder.findRequiredView(source, R.id.ll_ecg, "field 'll_ecg'");
    target.ll_ecg = finder.castView(view, R.id.ll_ecg, "field 'll_ecg'");
    // The back button's id comes from the com.sun.support R class rather than this module's R; all
    // three clickable views share target.onClick, which switches on the view id.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    // Kept on the unbinder only so unbind can remove this listener later.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    unbinder.leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "method 'onClick'");
    unbinder.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HeartratePartActivity> implements Unbinder {
    private T target;

    View backView;

    View leftView;

    View rightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: it becomes null after the first unbind, so a repeated
      // call fails fast instead of touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field bind set and removes the three listeners, dropping the references their
     * anonymous classes hold to target; it is protected so a subclass can extend the cleanup.
     */
    protected void unbind(T target) {
      target.seekBar = null;
      target.rb_zoom = null;
      target.tv_hr = null;
      target.tv_time = null;
      target.tv_state = null;
      target.tv_arr = null;
      target.ll_ecg = null;

      backView.setOnClickListener(null);
      leftView.setOnClickListener(null);
      rightView.setOnClickListener(null);
    }
  }
}
