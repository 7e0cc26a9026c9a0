/*
 * Connects DiscoveryActivity's annotated fields to views found in an inflated layout, and removes
 * those links later. bind looks up each required view by resource id, casts it to the field's
 * declared type, stores it on the target, and sends clicks on the tv_jk view to target.onClick. It
 * returns the InnerUnbinder made by createUnbinder, which keeps the target and the tv_jk view.
 * Calling unbind on that object nulls every bound field and removes the click listener, and it may
 * be called only once per bind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.HorizontalListView;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;

/**
 * Generic over T so that subclasses of DiscoveryActivity can be bound by the same code.
 */
public class DiscoveryActivity$$ViewBinder<T extends DiscoveryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that the tv_jk view can be stored on it during
    // binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not found in source, and the description string names
    // the field in the error. Fields assigned before the failing lookup stay set.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    // castView checks the found view against the field's type; the same description text is used
    // in its error message.
    target.banner = (Banner) finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.horizontal_list_view, "field 'horizontal_list_view'");
    target.horizontal_list_view = (HorizontalListView) finder.castView(view, R.id.horizontal_list_view, "field 'horizontal_list_view'");
    view = finder.findRequiredView(source, R.id.ll_tag1, "field 'll_tag1'");
    // The ll_ fields are declared as plain View, so they need no cast.
    target.ll_tag1 = view;
    view = finder.findRequiredView(source, R.id.ll_tag2, "field 'll_tag2'");
    target.ll_tag2 = view;
    view = finder.findRequiredView(source, R.id.ll_tag3, "field 'll_tag3'");
    target.ll_tag3 = view;
    view = finder.findRequiredView(source, R.id.ll_tag4, "field 'll_tag4'");
    target.ll_tag4 = view;
    view = finder.findRequiredView(source, R.id.ll_tag5, "field 'll_tag5'");
    target.ll_tag5 = view;
    view = finder.findRequiredView(source, R.id.ll_tag6, "field 'll_tag6'");
    target.ll_tag6 = view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = (GridView) finder.castView(view, R.id.grid_view, "field 'grid_view'");
    view = finder.findRequiredView(source, R.id.grid_view2, "field 'grid_view2'");
    target.grid_view2 = (GridView) finder.castView(view, R.id.grid_view2, "field 'grid_view2'");
    view = finder.findRequiredView(source, R.id.grid_view3, "field 'grid_view3'");
    target.grid_view3 = (GridView) finder.castView(view, R.id.grid_view3, "field 'grid_view3'");
    view = finder.findRequiredView(source, R.id.grid_view4, "field 'grid_view4'");
    target.grid_view4 = (GridView) finder.castView(view, R.id.grid_view4, "field 'grid_view4'");
    view = finder.findRequiredView(source, R.id.grid_view5, "field 'grid_view5'");
    target.grid_view5 = (GridView) finder.castView(view, R.id.grid_view5, "field 'grid_view5'");
    view = finder.findRequiredView(source, R.id.grid_view6, "field 'grid_view6'");
    target.grid_view6 = (GridView) finder.castView(view, R.id.grid_view6, "field 'grid_view6'");
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
    target.tv_title1 = (TextView) finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
    view = finder.findRequiredView(source, R.id.tv_tag1_name, "field 'tv_tag1_name'");
    target.tv_tag1_name = (TextView) finder.castView(view, R.id.tv_tag1_name, "field 'tv_tag1_name'");
    view = finder.findRequiredView(source, R.id.tv_tag2_name, "field 'tv_tag2_name'");
    target.tv_tag2_name = (TextView) finder.castView(view, R.id.tv_tag2_name, "field 'tv_tag2_name'");
    view = finder.findRequiredView(source, R.id.tv_tag3_name, "field 'tv_tag3_name'");
    target.tv_tag3_name = (TextView) finder.castView(view, R.id.tv_tag3_name, "field 'tv_tag3_name'");
    view = finder.findRequiredView(source, R.id.tv_tag4_name, "field 'tv_tag4_name'");
    target.tv_tag4_name = (TextView) finder.castView(view, R.id.tv_tag4_name, "field 'tv_tag4_name'");
    view = finder.findRequiredView(source, R.id.tv_tag5_name, "field 'tv_tag5_name'");
    target.tv_tag5_name = (TextView) finder.castView(view, R.id.tv_tag5_name, "field 'tv_tag5_name'");
    view = finder.findRequiredView(source, R.id.tv_tag6_name, "field 'tv_tag6_name'");
    target.tv_tag6_name = (TextView) finder.castView(view, R.id.tv_tag6_name, "field 'tv_tag6_name'");
    view = finder.findRequiredView(source, R.id.iv_recommend_1, "field 'iv_recommend_1'");
    target.iv_recommend_1 = (ImageView) finder.castView(view, R.id.iv_recommend_1, "field 'iv_recommend_1'");
    view = finder.findRequiredView(source, R.id.iv_recommend_2, "field 'iv_recommend_2'");
    target.iv_recommend_2 = (ImageView) finder.castView(view, R.id.iv_recommend_2, "field 'iv_recommend_2'");
    view = finder.findRequiredView(source, R.id.iv_bottom, "field 'iv_bottom'");
    target.iv_bottom = (ImageView) finder.castView(view, R.id.iv_bottom, "field 'iv_bottom'");
    view = finder.findRequiredView(source, R.id.ll_xsbd, "field 'll_xsbd'");
    target.ll_xsbd = view;
    // tv_jk is not a field of the activity. It is looked up only to attach the click handler, and
    // it is kept on the unbinder so that unbind can detach it.
    view = finder.findRequiredView(source, R.id.tv_jk, "method 'onClick'");
    unbinder.tv_jk = view;
    // DebouncingOnClickListener drops a click that comes too soon after one it has already
    // handled. doClick then passes the view to the activity's onClick, which picks the action by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so that a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target and the view whose click listener must be removed.
   */
  protected static class InnerUnbinder<T extends DiscoveryActivity> implements Unbinder {
    /**
     * Set to null by the first unbind; that null is what marks the bindings as cleared.
     */
    private T target;

    View tv_jk;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // target is cleared last, so if unbind(T) throws, target stays set and unbind can be called
      // again.
      target = null;
    }

    /**
     * Overridable clearing step; an override should call super so that the tv_jk listener is still
     * removed.
     */
    protected void unbind(T target) {
      target.banner = null;
      target.horizontal_list_view = null;
      target.ll_tag1 = null;
      target.ll_tag2 = null;
      target.ll_tag3 = null;
      target.ll_tag4 = null;
      target.ll_tag5 = null;
      target.ll_tag6 = null;
      target.grid_view = null;
      target.grid_view2 = null;
      target.grid_view3 = null;
      target.grid_view4 = null;
      target.grid_view5 = null;
      target.grid_view6 = null;
      target.tv_title1 = null;
      target.tv_tag1_name = null;
      target.tv_tag2_name = null;
      target.tv_tag3_name = null;
      target.tv_tag4_name = null;
      target.tv_tag5_name = null;
      target.tv_tag6_name = null;
      target.iv_recommend_1 = null;
      target.iv_recommend_2 = null;
      target.iv_bottom = null;
      target.ll_xsbd = null;

      // Removing the listener drops the anonymous listener's reference to the target, which it
      // holds through the captured final parameter.
      tv_jk.setOnClickListener(null);
    }
  }
}
