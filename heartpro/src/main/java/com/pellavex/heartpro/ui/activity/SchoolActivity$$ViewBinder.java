/*
 * Attaches SchoolActivity's views and click handlers from a layout source. bind looks up each
 * required view by id, casts it to the type of its field and stores it on the activity. The three
 * text buttons have no fields on the activity, so the InnerUnbinder keeps them and each gets a
 * debounced listener that forwards to target.onClick. unbind then detaches those listeners and
 * nulls the activity's fields, and it may run only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.white.progressview.CircleProgressView;
import com.pellavex.heartpro.core.widgets.CircleImageView;
import com.pellavex.heartpro.core.widgets.WrapContentHeightViewPager;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;

public class SchoolActivity$$ViewBinder<T extends SchoolActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the click-only views can be recorded on it as they are
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source; the quoted text names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.circle_progress_normal, "field 'circle_progress_normal'");
    target.circle_progress_normal = (CircleProgressView) finder.castView(view, R.id.circle_progress_normal, "field 'circle_progress_normal'");
    view = finder.findRequiredView(source, R.id.fl_playing, "field 'fl_playing'");
    // fl_playing is declared as a plain View, so no cast is needed.
    target.fl_playing = view;
    view = finder.findRequiredView(source, R.id.iv_playing, "field 'iv_playing'");
    target.iv_playing = (ImageView) finder.castView(view, R.id.iv_playing, "field 'iv_playing'");
    view = finder.findRequiredView(source, R.id.iv_playing_pic, "field 'iv_playing_pic'");
    target.iv_playing_pic = (CircleImageView) finder.castView(view, R.id.iv_playing_pic, "field 'iv_playing_pic'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (Banner) finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = (WrapContentHeightViewPager) finder.castView(view, R.id.view_pager, "field 'view_pager'");
    // The quoted text says "method" because this view exists only to route clicks to onClick and
    // has no field of its own.
    view = finder.findRequiredView(source, R.id.tv_fx, "method 'onClick'");
    unbinder.tvFxView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has finished,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_collection, "method 'onClick'");
    unbinder.tvCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subscribe, "method 'onClick'");
    unbinder.tvSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SchoolActivity> implements Unbinder {
    private T target;

    View tvFxView;

    View tvCollectionView;

    View tvSubscribeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target here is what makes the guard above trip on any later call.
      target = null;
    }

    protected void unbind(T target) {
      target.circle_progress_normal = null;
      target.fl_playing = null;
      target.iv_playing = null;
      target.iv_playing_pic = null;
      target.tab_layout = null;
      target.banner = null;
      target.view_pager = null;
      // Removing the listeners drops the anonymous classes that hold the activity, so the views no
      // longer keep it reachable.
      tvFxView.setOnClickListener(null);
      tvCollectionView.setOnClickListener(null);
      tvSubscribeView.setOnClickListener(null);
    }
  }
}
