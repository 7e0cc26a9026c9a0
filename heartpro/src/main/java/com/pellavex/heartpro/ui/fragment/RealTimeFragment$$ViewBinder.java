/*
 * Wires a RealTimeFragment's layout views into its fields, sends taps to its onClick, and later
 * undoes that wiring. bind looks up each view by id, failing if any is absent, and casts it into
 * the matching target field. For four clickable views it also installs a listener that forwards to
 * target.onClick. It keeps those four views on an InnerUnbinder, whose unbind detaches their
 * listeners and nulls the target's fields, and which may run only once.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.white.progressview.CircleProgressView;
import com.pellavex.heartpro.core.widgets.ColorArcProgressBar;
import com.jalnovel.pellavex.R;

public class RealTimeFragment$$ViewBinder<T extends RealTimeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_heart_bg, "field 'iv_heart_bg'");
    target.iv_heart_bg = finder.castView(view, R.id.iv_heart_bg, "field 'iv_heart_bg'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    unbinder.headView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ecg, "field 'll_ecg'");
    target.ll_ecg = finder.castView(view, R.id.ll_ecg, "field 'll_ecg'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.circle_progress_normal, "field 'circle_progress_normal' and method 'onClick'");
    target.circle_progress_normal = finder.castView(view, R.id.circle_progress_normal, "field 'circle_progress_normal'");
    unbinder.circleProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.colorArcProgressBar, "field 'colorArcProgressBar'");
    target.colorArcProgressBar = finder.castView(view, R.id.colorArcProgressBar, "field 'colorArcProgressBar'");
    view = finder.findRequiredView(source, R.id.rb_zoom, "field 'rb_zoom'");
    target.rb_zoom = finder.castView(view, R.id.rb_zoom, "field 'rb_zoom'");
    view = finder.findRequiredView(source, R.id.rb_zoom1, "field 'rb_zoom1'");
    target.rb_zoom1 = finder.castView(view, R.id.rb_zoom1, "field 'rb_zoom1'");
    view = finder.findRequiredView(source, R.id.rb_zoom2, "field 'rb_zoom2'");
    target.rb_zoom2 = finder.castView(view, R.id.rb_zoom2, "field 'rb_zoom2'");
    view = finder.findRequiredView(source, R.id.rb_zoom5, "field 'rb_zoom5'");
    target.rb_zoom5 = finder.castView(view, R.id.rb_zoom5, "field 'rb_zoom5'");
    // This view and iv_reconnect have no target field, so the unbinder's reference is the only way
    // left to reach them and clear their listeners.
    view = finder.findRequiredView(source, R.id.iv_patch_home, "method 'onClick'");
    unbinder.patchHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_reconnect, "method 'onClick'");
    unbinder.reconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own InnerUnbinder that clears additional bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RealTimeFragment> implements Unbinder {
    private T target;

    View headView;

    View circleProgressView;

    View patchHomeView;

    View reconnectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws rather than touching a fragment whose bindings were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target here is what makes the check above fail on any later call.
      target = null;
    }

    /**
     * Each listener is removed as well as each field nulled, so after unbind none of these views
     * keeps a callback into the fragment.
     */
    protected void unbind(T target) {
      target.iv_heart_bg = null;
      headView.setOnClickListener(null);
      target.iv_head = null;
      target.ll_ecg = null;
      target.tv_state = null;
      circleProgressView.setOnClickListener(null);
      target.circle_progress_normal = null;
      target.colorArcProgressBar = null;
      target.rb_zoom = null;
      target.rb_zoom1 = null;
      target.rb_zoom2 = null;
      target.rb_zoom5 = null;
      patchHomeView.setOnClickListener(null);
      reconnectView.setOnClickListener(null);
    }
  }
}
