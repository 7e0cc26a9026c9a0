/*
 * Wires PlayerActivity's layout views into its fields and click handler, and can undo that wiring
 * later. bind looks up each required view in the source by id, casts it to the field's type and
 * stores it on the target. Ten views also get a debouncing click listener that forwards to
 * target.onClick, and those ten views are kept in the returned InnerUnbinder. Calling unbind on
 * that object clears the listeners and nulls the fields, which is why PlayerActivity's
 * asynchronous callbacks check its views for null before touching them.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.pellavex.heartpro.core.widgets.SvListView;
import com.jalnovel.pellavex.R;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ViewBinder<T> {
  /**
   * Butter Knife's findRequiredView throws when an id is absent from the source, so every id
   * listed here must exist in the inflated layout. The quoted description names the field or
   * method for that error message.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each click-bound view can be recorded in
    // it right after its listener is set. createUnbinder is protected, so a subclass can supply
    // its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The single local view is reused for every lookup, so each listener must be attached before
    // the next findRequiredView replaces it.
    view = finder.findRequiredView(source, R.id.rl_audio, "field 'rl_audio'");
    target.rl_audio = finder.castView(view, R.id.rl_audio, "field 'rl_audio'");
    view = finder.findRequiredView(source, R.id.controller_time_current, "field 'controller_time_current'");
    target.controller_time_current = finder.castView(view, R.id.controller_time_current, "field 'controller_time_current'");
    view = finder.findRequiredView(source, R.id.controller_time_total, "field 'controller_time_total'");
    target.controller_time_total = finder.castView(view, R.id.controller_time_total, "field 'controller_time_total'");
    view = finder.findRequiredView(source, R.id.tv_more_comment, "field 'tv_more_comment' and method 'onClick'");
    target.tv_more_comment = finder.castView(view, R.id.tv_more_comment, "field 'tv_more_comment'");
    // Kept in the unbinder because unbind has to remove this listener, and the activity's field is
    // nulled there and cannot be used for it.
    unbinder.tvMoreCommentView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until it re-enables itself
    // after the current one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.controller_seek, "field 'controller_seek'");
    target.controller_seek = finder.castView(view, R.id.controller_seek, "field 'controller_seek'");
    view = finder.findRequiredView(source, R.id.nice_video_player, "field 'mNiceVideoPlayer'");
    target.mNiceVideoPlayer = finder.castView(view, R.id.nice_video_player, "field 'mNiceVideoPlayer'");
    view = finder.findRequiredView(source, R.id.ll_free, "field 'll_free'");
    target.ll_free = finder.castView(view, R.id.ll_free, "field 'll_free'");
    // This id comes from a different package's R class, matching the activity's @BindView and
    // @OnClick entries for iv_back.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, com.sun.support.R.id.iv_back, "field 'iv_back'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
    target.iv_top_bg = finder.castView(view, R.id.iv_top_bg, "field 'iv_top_bg'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'onClick'");
    target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'");
    unbinder.ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more_recommend, "field 'tv_more_recommend' and method 'onClick'");
    target.tv_more_recommend = finder.castView(view, R.id.tv_more_recommend, "field 'tv_more_recommend'");
    unbinder.tvMoreRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_play_num, "field 'tv_play_num'");
    target.tv_play_num = finder.castView(view, R.id.tv_play_num, "field 'tv_play_num'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.iv_company_logo, "field 'iv_company_logo'");
    target.iv_company_logo = finder.castView(view, R.id.iv_company_logo, "field 'iv_company_logo'");
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection'");
    target.tv_collection = finder.castView(view, R.id.tv_collection, "field 'tv_collection'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num' and method 'onClick'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    unbinder.tvCommentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
    target.lv_comment = finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
    view = finder.findRequiredView(source, R.id.lv_recommend, "field 'lv_recommend'");
    target.lv_recommend = finder.castView(view, R.id.lv_recommend, "field 'lv_recommend'");
    view = finder.findRequiredView(source, R.id.iv_none_comment, "field 'iv_none_comment'");
    // The activity declares this field as a plain View, so the found view is stored without going
    // through castView.
    target.iv_none_comment = view;
    // ll_company and the four views after it have no field in the activity; they are looked up
    // only to attach the click listener, and the unbinder holds the only reference to them.
    view = finder.findRequiredView(source, R.id.ll_company, "method 'onClick'");
    unbinder.llCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_list, "method 'onClick'");
    unbinder.ivListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_prev, "method 'onClick'");
    unbinder.ivPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    unbinder.tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    unbinder.tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The caller keeps this object to release every binding made above.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind runs, plus the ten views whose click listeners must be detached
   * at that point.
   */
  protected static class InnerUnbinder<T extends PlayerActivity> implements Unbinder {
    private T target;

    View tvMoreCommentView;

    View ivBackView;

    View ivNextView;

    View tvMoreRecommendView;

    View tvCommentNumView;

    View llCompanyView;

    View ivListView;

    View ivPrevView;

    View tvSendView;

    View tvBuyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works once: the first call clears the bindings and drops the target, and any later call
     * throws IllegalStateException because target is already null.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field on the activity and detaches each debounced listener. It
     * dereferences all ten stored views without a null check, so it relies on bind having
     * completed.
     */
    protected void unbind(T target) {
      target.rl_audio = null;
      target.controller_time_current = null;
      target.controller_time_total = null;
      tvMoreCommentView.setOnClickListener(null);
      target.tv_more_comment = null;
      target.controller_seek = null;
      target.mNiceVideoPlayer = null;
      target.ll_free = null;
      ivBackView.setOnClickListener(null);
      target.iv_back = null;
      target.iv_top_bg = null;
      target.iv_img = null;
      target.iv_play = null;
      ivNextView.setOnClickListener(null);
      target.iv_next = null;
      tvMoreRecommendView.setOnClickListener(null);
      target.tv_more_recommend = null;
      target.tv_title = null;
      target.tv_play_num = null;
      target.tv_date = null;
      target.tv_company = null;
      target.iv_company_logo = null;
      target.tv_collection = null;
      tvCommentNumView.setOnClickListener(null);
      target.tv_comment_num = null;
      target.lv_comment = null;
      target.lv_recommend = null;
      target.iv_none_comment = null;
      llCompanyView.setOnClickListener(null);
      ivListView.setOnClickListener(null);
      ivPrevView.setOnClickListener(null);
      tvSendView.setOnClickListener(null);
      tvBuyView.setOnClickListener(null);
    }
  }
}
