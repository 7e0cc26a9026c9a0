/*
 * Binds the views of HealthTripStep4Activity to its fields by resource id and routes taps on the
 * play image and the next button to the activity's onClick. Each view is required, so a layout
 * without one of these ids fails binding instead of leaving a null field. The returned unbinder
 * keeps the two clickable views so it can later detach their listeners and null every field. It
 * may be used once: a second unbind throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.com.video.venvy.param.JjVideoView;

import com.jalnovel.pellavex.R;

public class HealthTripStep4Activity$$ViewBinder<T extends HealthTripStep4Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    // The unbinder keeps its own reference because the field is nulled on unbind, yet the listener
    // must still be removed from this view.
    unbinder.playView = view;
    // The debouncing listener keeps a burst of taps from calling onClick more than once for the
    // same gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.sdk_ijk_progress_bar_layout, "field 'mLoadView'");
    // mLoadView and mLoadBufferView are declared as plain View, so no cast is needed.
    target.mLoadView = view;
    view = finder.findRequiredView(source, R.id.sdk_load_layout, "field 'mLoadBufferView'");
    target.mLoadBufferView = view;
    view = finder.findRequiredView(source, R.id.sdk_sdk_ijk_load_buffer_text, "field 'mLoadBufferTextView'");
    target.mLoadBufferTextView = finder.castView(view, R.id.sdk_sdk_ijk_load_buffer_text, "field 'mLoadBufferTextView'");
    view = finder.findRequiredView(source, R.id.sdk_ijk_progress_bar_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.sdk_ijk_progress_bar_text, "field 'mLoadText'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    // btn_next has no field, so the unbinder's reference is the only handle for clearing its
    // listener later.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HealthTripStep4Activity> implements Unbinder {
    private T target;

    View playView;

    View nextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so calling unbind again throws rather than
      // touching views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Both listeners are cleared and every bound field is nulled, so the activity keeps no view
     * references after unbinding.
     */
    protected void unbind(T target) {
      playView.setOnClickListener(null);
      target.iv_play = null;
      target.root = null;
      target.mLoadView = null;
      target.mLoadBufferView = null;
      target.mLoadBufferTextView = null;
      target.mLoadText = null;
      target.mVideoView = null;

      nextView.setOnClickListener(null);
    }
  }
}
