/*
 * Binds HealthTripMainActivity's view fields and click handlers to a view hierarchy, and returns
 * an Unbinder that undoes the binding. bind first creates the InnerUnbinder, then looks up each
 * view by id in source and assigns it to the matching field on target, casting it where the field
 * is narrower than View. Eight clickable views get a listener that forwards to target.onClick, and
 * each of those views is also stored in the unbinder. unbind must come after bind and may run only
 * once: it removes those listeners, nulls the target's fields, and throws on a second call.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class HealthTripMainActivity$$ViewBinder<T extends HealthTripMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if source has no view with this id, and the description string
    // becomes part of that error. trend_bg is declared as a plain View, so it is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.trend_bg, "field 'trend_bg'");
    target.trend_bg = view;
    // This id comes from a different R class than the other ids. The lookup and cast work the same
    // way.
    view = finder.findRequiredView(source, com.sun.support.R.id.scrollView, "field 'scrollView'");
    // castView checks that the found view has the field's type and fails with the description if
    // it does not, instead of throwing a bare ClassCastException later.
    target.scrollView = finder.castView(view, com.sun.support.R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.ll_trend, "field 'll_trend'");
    target.ll_trend = finder.castView(view, R.id.ll_trend, "field 'll_trend'");
    // The description names both the field and the method, so a missing iv_head is reported
    // against both of its uses.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // The view is kept in the unbinder, because unbind has to clear this listener even after
    // target.iv_head has been set to null.
    unbinder.iv_headView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the one onClick(View), which chooses its action by the
        // view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hr, "field 'll_hr'");
    target.ll_hr = finder.castView(view, R.id.ll_hr, "field 'll_hr'");
    view = finder.findRequiredView(source, R.id.ll_report, "field 'll_report'");
    target.ll_report = finder.castView(view, R.id.ll_report, "field 'll_report'");
    view = finder.findRequiredView(source, R.id.tv_none_report, "field 'tv_none_report'");
    // tv_none_report is declared as View, so like trend_bg it needs no cast.
    target.tv_none_report = view;
    view = finder.findRequiredView(source, R.id.tv_hr, "field 'tv_hr'");
    target.tv_hr = finder.castView(view, R.id.tv_hr, "field 'tv_hr'");
    view = finder.findRequiredView(source, R.id.ll_ecg, "field 'll_ecg'");
    target.ll_ecg = finder.castView(view, R.id.ll_ecg, "field 'll_ecg'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_power, "field 'tv_power'");
    target.tv_power = finder.castView(view, R.id.tv_power, "field 'tv_power'");
    view = finder.findRequiredView(source, R.id.tv_bmr, "field 'tv_bmr'");
    target.tv_bmr = finder.castView(view, R.id.tv_bmr, "field 'tv_bmr'");
    view = finder.findRequiredView(source, R.id.tv_face5, "field 'tv_face5'");
    target.tv_face5 = finder.castView(view, R.id.tv_face5, "field 'tv_face5'");
    view = finder.findRequiredView(source, R.id.tv_face4, "field 'tv_face4'");
    target.tv_face4 = finder.castView(view, R.id.tv_face4, "field 'tv_face4'");
    view = finder.findRequiredView(source, R.id.tv_face3, "field 'tv_face3'");
    target.tv_face3 = finder.castView(view, R.id.tv_face3, "field 'tv_face3'");
    view = finder.findRequiredView(source, R.id.tv_face2, "field 'tv_face2'");
    target.tv_face2 = finder.castView(view, R.id.tv_face2, "field 'tv_face2'");
    view = finder.findRequiredView(source, R.id.tv_face1, "field 'tv_face1'");
    target.tv_face1 = finder.castView(view, R.id.tv_face1, "field 'tv_face1'");
    view = finder.findRequiredView(source, R.id.tv_target_1, "field 'tv_target_1'");
    target.tv_target_1 = finder.castView(view, R.id.tv_target_1, "field 'tv_target_1'");
    view = finder.findRequiredView(source, R.id.tv_target_2, "field 'tv_target_2'");
    target.tv_target_2 = finder.castView(view, R.id.tv_target_2, "field 'tv_target_2'");
    view = finder.findRequiredView(source, R.id.tv_target_3, "field 'tv_target_3'");
    target.tv_target_3 = finder.castView(view, R.id.tv_target_3, "field 'tv_target_3'");
    // Same pattern as iv_head: the field is assigned, the view is recorded for unbind, and the
    // click goes to onClick.
    view = finder.findRequiredView(source, R.id.tv_target_add, "field 'tv_target_add' and method 'onClick'");
    target.tv_target_add = finder.castView(view, R.id.tv_target_add, "field 'tv_target_add'");
    unbinder.tv_target_addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_role, "field 'tv_role' and method 'onClick'");
    target.tv_role = finder.castView(view, R.id.tv_role, "field 'tv_role'");
    unbinder.tv_roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.tv_device, "field 'tv_device'");
    target.tv_device = finder.castView(view, R.id.tv_device, "field 'tv_device'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error' and method 'onClick'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    unbinder.tv_errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_zoom, "field 'rb_zoom'");
    target.rb_zoom = finder.castView(view, R.id.rb_zoom, "field 'rb_zoom'");
    view = finder.findRequiredView(source, R.id.rb_zoom1, "field 'rb_zoom1'");
    target.rb_zoom1 = finder.castView(view, R.id.rb_zoom1, "field 'rb_zoom1'");
    view = finder.findRequiredView(source, R.id.rb_zoom2, "field 'rb_zoom2'");
    target.rb_zoom2 = finder.castView(view, R.id.rb_zoom2, "field 'rb_zoom2'");
    view = finder.findRequiredView(source, R.id.rb_zoom5, "field 'rb_zoom5'");
    target.rb_zoom5 = finder.castView(view, R.id.rb_zoom5, "field 'rb_zoom5'");
    // tv_change_device has no field on the activity. It is looked up only to attach the listener,
    // so only the unbinder keeps a reference to it. ll_bmi, ll_bmr and ll_map below follow the
    // same pattern.
    view = finder.findRequiredView(source, R.id.tv_change_device, "method 'onClick'");
    unbinder.tv_change_deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bmi, "method 'onClick'");
    unbinder.ll_bmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bmr, "method 'onClick'");
    unbinder.ll_bmrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_map, "method 'onClick'");
    unbinder.ll_mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this Unbinder and call unbind once to release the views and listeners.
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return a subclass of InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target together with the eight views that have click listeners, so it can undo
   * exactly what bind set up.
   */
  protected static class InnerUnbinder<T extends HealthTripMainActivity> implements Unbinder {
    /**
     * Set to null by unbind(). A null target therefore marks the bindings as already cleared.
     */
    private T target;

    /**
     * This field and the seven below are package-private so that bind can fill them in while it
     * attaches the listeners.
     */
    View iv_headView;

    View tv_target_addView;

    View tv_roleView;

    View tv_errorView;

    View tv_change_deviceView;

    View ll_bmiView;

    View ll_bmrView;

    View ll_mapView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of running the nulling code again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target here is what makes the check above fail on any later call.
      target = null;
    }

    /**
     * For each clickable view, the listener is removed before its field is nulled, while views
     * without a listener are only nulled. After this runs, activity code that reads these fields
     * gets null.
     */
    protected void unbind(T target) {
      target.trend_bg = null;
      target.scrollView = null;
      target.progressBar = null;
      target.tab_layout = null;
      target.ll_trend = null;
      // iv_headView was stored during bind, so removing its listener does not depend on
      // target.iv_head, which is nulled on the next line.
      iv_headView.setOnClickListener(null);
      target.iv_head = null;
      target.ll_hr = null;
      target.ll_report = null;
      target.tv_none_report = null;
      target.tv_hr = null;
      target.ll_ecg = null;
      target.tv_state = null;
      target.tv_power = null;
      target.tv_bmr = null;
      target.tv_face5 = null;
      target.tv_face4 = null;
      target.tv_face3 = null;
      target.tv_face2 = null;
      target.tv_face1 = null;
      target.tv_target_1 = null;
      target.tv_target_2 = null;
      target.tv_target_3 = null;
      tv_target_addView.setOnClickListener(null);
      target.tv_target_add = null;
      tv_roleView.setOnClickListener(null);
      target.tv_role = null;
      target.tv_fullname = null;
      target.tv_device = null;
      tv_errorView.setOnClickListener(null);
      target.tv_error = null;
      target.rb_zoom = null;
      target.rb_zoom1 = null;
      target.rb_zoom2 = null;
      target.rb_zoom5 = null;
      // These four views have no field on the activity, so removing their listeners is all that is
      // needed.
      tv_change_deviceView.setOnClickListener(null);
      ll_bmiView.setOnClickListener(null);
      ll_bmrView.setOnClickListener(null);
      ll_mapView.setOnClickListener(null);
    }
  }
}
