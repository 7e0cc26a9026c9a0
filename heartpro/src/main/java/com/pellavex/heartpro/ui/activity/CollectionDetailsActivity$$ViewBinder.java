/*
 * Connects CollectionDetailsActivity's layout views to its fields, and its voice play button to
 * its onClick, then undoes both on unbind. bind looks up each view by id in source, casts it to
 * the field's type and stores it on target. Only the voice play view is also kept on the
 * InnerUnbinder, so that unbind can later remove its click listener. The returned unbinder may be
 * unbound only once, because the first call clears its target.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class CollectionDetailsActivity$$ViewBinder<T extends CollectionDetailsActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that the voice play view can be recorded on it
    // while binding goes on.
    CollectionDetailsActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Every view here goes through findRequiredView, so each id must exist in source. The quoted
    // description names the field in the error raised when an id is missing.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.fl_video, "field 'fl_video'");
    target.fl_video = finder.castView(view, R.id.fl_video, "field 'fl_video'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.iv_voice_play, "field 'iv_voice_play' and method 'onClick'");
    target.iv_voice_play = finder.castView(view, R.id.iv_voice_play, "field 'iv_voice_play'");
    // Recorded because this is the only view given a listener here, and unbind must be able to
    // reach it after the target's fields are nulled.
    unbinder.ivVoicePlayView = view;
    // The debouncing listener suppresses rapid repeated clicks, then forwards each accepted click
    // to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_voice, "field 'll_voice'");
    target.ll_voice = finder.castView(view, R.id.ll_voice, "field 'll_voice'");
    view = finder.findRequiredView(source, R.id.tv_voice_length, "field 'tv_voice_length'");
    target.tv_voice_length = finder.castView(view, R.id.tv_voice_length, "field 'tv_voice_length'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    return unbinder;
  }

  protected CollectionDetailsActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new CollectionDetailsActivity$$ViewBinder.InnerUnbinder(target);
  }

  /**
   * Holds the bound target and the one view that has a listener, which is everything needed to
   * release the bindings.
   */
  protected static class InnerUnbinder<T extends CollectionDetailsActivity> implements Unbinder {
    private T target;

    View ivVoicePlayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because target is set to null after the first call completes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iv_head = null;
      target.tv_fullname = null;
      target.tv_time = null;
      target.tv_text = null;
      target.fl_video = null;
      target.iv_image = null;
      target.iv_play = null;
      // Clearing the listener drops the anonymous class, which captures the target activity, from
      // the view.
      ivVoicePlayView.setOnClickListener(null);
      target.iv_voice_play = null;
      target.ll_voice = null;
      target.tv_voice_length = null;
      target.seekBar = null;
    }
  }
}
