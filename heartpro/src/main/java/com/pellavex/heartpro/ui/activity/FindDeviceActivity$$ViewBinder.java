/*
 * Binds the five views that a FindDeviceActivity layout must contain to the activity's fields, and
 * returns an unbinder that clears them again. Each view is found by id and cast to its field's
 * type, such as Button or ProgressBar, so a missing id or a wrong widget type fails inside bind
 * rather than later. The unbinder keeps the target only until its first unbind call.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

// Generated code from Butter Knife. Do not modify!
public class FindDeviceActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.FindDeviceActivity> implements ViewBinder<T> {
  /**
   * All five lookups go through castView because every field here has a specific widget type.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_device, "field 'tv_device'");
    target.tv_device = finder.castView(view, R.id.tv_device, "field 'tv_device'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.btn_restart, "field 'btn_restart'");
    target.btn_restart = finder.castView(view, R.id.btn_restart, "field 'btn_restart'");
    view = finder.findRequiredView(source, R.id.radar_progress_bar, "field 'radar_progress_bar'");
    target.radar_progress_bar = finder.castView(view, R.id.radar_progress_bar, "field 'radar_progress_bar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.FindDeviceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target, so a second call throws instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Lists the same five fields that bind assigns, so no field keeps a view after unbinding.
     */
    protected void unbind(T target) {
      target.tv_device = null;
      target.tv_tips = null;
      target.empty = null;
      target.btn_restart = null;
      target.radar_progress_bar = null;
    }
  }
}
