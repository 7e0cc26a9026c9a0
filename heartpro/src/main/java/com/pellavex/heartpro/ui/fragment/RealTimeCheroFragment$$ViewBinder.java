/*
 * Connects a RealTimeCheroFragment to its inflated layout. bind looks up each view by id, casts it
 * into the fragment's fields, and wires four views to the fragment's onClick through debouncing
 * listeners. The returned InnerUnbinder keeps those four clickable views so that a later unbind
 * can detach their listeners and null every field bind set. bind must run before the fragment
 * touches its views, and each bind allows one unbind.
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

public class RealTimeCheroFragment$$ViewBinder<T extends RealTimeCheroFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it as soon as it is found,
    // because unbind needs those references later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup here is a required one, so binding fails if the layout lacks any of these ids.
    // The string only names the field or method for that error.
    view = (View) finder.findRequiredView(source, R.id.iv_heart_bg, "field 'iv_heart_bg'");
    target.iv_heart_bg = (ImageView) finder.castView(view, R.id.iv_heart_bg, "field 'iv_heart_bg'");
    // iv_head is both a field and a click target, so it is stored on the fragment and on the
    // unbinder.
    view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = (ImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    unbinder.headView = view;
    // All four listeners call the same target.onClick, which tells the views apart by id. The
    // debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_ecg, "field 'll_ecg'");
    target.ll_ecg = (LinearLayout) finder.castView(view, R.id.ll_ecg, "field 'll_ecg'");
    view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = (TextView) finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = (View) finder.findRequiredView(source, R.id.circle_progress_normal, "field 'circle_progress_normal' and method 'onClick'");
    target.circle_progress_normal = (CircleProgressView) finder.castView(view, R.id.circle_progress_normal, "field 'circle_progress_normal'");
    unbinder.circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.colorArcProgressBar, "field 'colorArcProgressBar'");
    target.colorArcProgressBar = (ColorArcProgressBar) finder.castView(view, R.id.colorArcProgressBar, "field 'colorArcProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.rb_zoom, "field 'rb_zoom'");
    target.rb_zoom = (RadioGroup) finder.castView(view, R.id.rb_zoom, "field 'rb_zoom'");
    view = (View) finder.findRequiredView(source, R.id.rb_zoom1, "field 'rb_zoom1'");
    target.rb_zoom1 = (RadioButton) finder.castView(view, R.id.rb_zoom1, "field 'rb_zoom1'");
    view = (View) finder.findRequiredView(source, R.id.rb_zoom2, "field 'rb_zoom2'");
    target.rb_zoom2 = (RadioButton) finder.castView(view, R.id.rb_zoom2, "field 'rb_zoom2'");
    view = (View) finder.findRequiredView(source, R.id.rb_zoom5, "field 'rb_zoom5'");
    target.rb_zoom5 = (RadioButton) finder.castView(view, R.id.rb_zoom5, "field 'rb_zoom5'");
    // iv_patch_home and iv_reconnect only get a click handler, so they are kept on the unbinder
    // but set no fragment field.
    view = (View) finder.findRequiredView(source, R.id.iv_patch_home, "method 'onClick'");
    unbinder.patchHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_reconnect, "method 'onClick'");
    unbinder.reconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Hook that lets subclasses supply their own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment until unbind. The target reference also serves as the already-cleared flag.
   */
  protected static class InnerUnbinder<T extends RealTimeCheroFragment> implements Unbinder {
    private T target;

    View headView;

    View circleView;

    View patchHomeView;

    View reconnectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here because the first call sets target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the listeners from the four stored views and nulls all ten view fields, so the
     * fragment stops referring to views of the old layout.
     */
    protected void unbind(T target) {
      target.iv_heart_bg = null;
      headView.setOnClickListener(null);
      target.iv_head = null;
      target.ll_ecg = null;
      target.tv_state = null;
      circleView.setOnClickListener(null);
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
