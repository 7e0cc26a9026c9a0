/*
 * Binds the views of VideoPlayerActivity's content layout to its fields and wires three of them to
 * its onClick method, using ButterKnife. bind looks up each id in source, casts it to the field's
 * type and stores it on the target. The click views are also kept on the returned InnerUnbinder.
 * Its unbind clears every field again and removes those listeners.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class VideoPlayerActivity$$ViewBinder<T extends VideoPlayerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each click view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent, so
    // every id listed here must exist in the content layout, or the whole bind fails.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mNiceVideoPlayer'");
    target.mNiceVideoPlayer = finder.castView(view, R.id.video_view, "field 'mNiceVideoPlayer'");
    view = finder.findRequiredView(source, R.id.controller_time_current, "field 'controller_time_current'");
    target.controller_time_current = finder.castView(view, R.id.controller_time_current, "field 'controller_time_current'");
    view = finder.findRequiredView(source, R.id.controller_time_total, "field 'controller_time_total'");
    target.controller_time_total = finder.castView(view, R.id.controller_time_total, "field 'controller_time_total'");
    view = finder.findRequiredView(source, R.id.controller_seek, "field 'controller_seek'");
    target.controller_seek = finder.castView(view, R.id.controller_seek, "field 'controller_seek'");
    view = finder.findRequiredView(source, R.id.ll_controller, "field 'll_controller'");
    target.ll_controller = finder.castView(view, R.id.ll_controller, "field 'll_controller'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // This id comes from the support library's R class, not the app's, so the layout must include
    // the view that library defines under it.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, com.sun.support.R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // For the three click views the found view is stored on the unbinder, and its listener
    // forwards to target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_send, "field 'iv_send' and method 'onClick'");
    target.iv_send = finder.castView(view, R.id.iv_send, "field 'iv_send'");
    unbinder.ivSendView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send, "field 'll_send'");
    // No castView here because the field is declared as a plain View.
    target.ll_send = view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic' and method 'onClick'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    unbinder.ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_pic, "field 'pb_pic'");
    target.pb_pic = finder.castView(view, R.id.pb_pic, "field 'pb_pic'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'onClick'");
    target.iv_download = finder.castView(view, R.id.iv_download, "field 'iv_download'");
    unbinder.ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect'");
    target.iv_collect = finder.castView(view, R.id.iv_collect, "field 'iv_collect'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own unbinder that also clears its extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbinding, plus the three views whose click listeners must be detached.
   */
  protected static class InnerUnbinder<T extends VideoPlayerActivity> implements Unbinder {
    private T target;

    View ivSendView;

    View ivPicView;

    View ivDownloadView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields first and then detaches the listeners; the listeners are reached through
     * the views kept on this unbinder, because the target's fields are already null by then.
     */
    protected void unbind(T target) {
      target.mNiceVideoPlayer = null;
      target.controller_time_current = null;
      target.controller_time_total = null;
      target.controller_seek = null;
      target.ll_controller = null;
      target.iv_cover = null;
      target.iv_play = null;
      target.root = null;
      target.iv_back = null;
      target.tv_status = null;
      target.tab_layout = null;
      target.view_pager = null;
      target.iv_img = null;
      target.et_content = null;
      target.iv_send = null;
      target.ll_send = null;
      target.iv_pic = null;
      target.pb_pic = null;
      target.iv_download = null;
      target.iv_collect = null;
      target.iv_share = null;

      // The anonymous listeners capture the target, so removing them means these views no longer
      // hold a reference to the activity.
      ivSendView.setOnClickListener(null);
      ivPicView.setOnClickListener(null);
      ivDownloadView.setOnClickListener(null);
    }
  }
}
