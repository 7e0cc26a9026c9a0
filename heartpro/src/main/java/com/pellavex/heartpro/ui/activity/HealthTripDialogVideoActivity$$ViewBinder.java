/*
 * ButterKnife view binder for HealthTripDialogVideoActivity. It finds each view by id and writes
 * it into the matching activity field. It routes clicks on iv_play and iv_close to the activity's
 * onClick through DebouncingOnClickListener. It returns an InnerUnbinder that keeps both clickable
 * views so it can later remove their listeners and null the fields.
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

public class HealthTripDialogVideoActivity$$ViewBinder<T extends HealthTripDialogVideoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup, so a missing id fails the bind at once, and the description string names
    // what was being bound.
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    unbinder.playView = view;
    // Repeated quick taps are filtered by the debouncing listener before onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.sdk_ijk_progress_bar_layout, "field 'mLoadView'");
    // No cast is needed because mLoadView is declared as a plain View.
    target.mLoadView = view;
    view = finder.findRequiredView(source, R.id.sdk_load_layout, "field 'mLoadBufferView'");
    target.mLoadBufferView = view;
    view = finder.findRequiredView(source, R.id.sdk_sdk_ijk_load_buffer_text, "field 'mLoadBufferTextView'");
    target.mLoadBufferTextView = finder.castView(view, R.id.sdk_sdk_ijk_load_buffer_text, "field 'mLoadBufferTextView'");
    view = finder.findRequiredView(source, R.id.sdk_ijk_progress_bar_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.sdk_ijk_progress_bar_text, "field 'mLoadText'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    // iv_close has no field in the activity. The view is kept only in the unbinder so its listener
    // can be cleared later.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * The unbinder is created through a protected factory, so a subclass binder can supply its own
   * unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HealthTripDialogVideoActivity> implements Unbinder {
    private T target;

    View playView;

    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes a second call throw instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the saved views, not through target fields, because iv_close
     * never had a field.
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
      closeView.setOnClickListener(null);
    }
  }
}
