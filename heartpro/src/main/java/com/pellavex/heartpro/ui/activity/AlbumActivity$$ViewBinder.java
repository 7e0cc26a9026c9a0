/*
 * Binds the album screen's views to AlbumActivity and routes four click targets to its onClick.
 * bind looks up each view by resource ID, stores most of them in the activity's fields, and wraps
 * the click targets in debouncing listeners that forward to target.onClick. It returns an
 * InnerUnbinder that holds the click views. That unbinder's unbind clears the listeners and nulls
 * the activity's fields. It may be called only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the ID is absent from source, and uses the quoted
   * description in the error text. A missing view therefore fails the whole bind instead of
   * leaving a field null.
   */
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
     InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection'");
    target.tv_collection = finder.castView(view, R.id.tv_collection, "field 'tv_collection'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description' and method 'onClick'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
    // The view is kept on the unbinder because unbind must reach it to drop the listener after the
    // activity field has been nulled.
    unbinder.descriptionView = view;
    // A DebouncingOnClickListener ignores any click that comes after another before the main
    // thread re-enables clicks. That state is shared by every debouncing listener, so a fast
    // double tap across two of these views yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.tv_play_num, "field 'tv_play_num'");
    target.tv_play_num = finder.castView(view, R.id.tv_play_num, "field 'tv_play_num'");
    view = finder.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
    target.iv_top_bg = finder.castView(view, R.id.iv_top_bg, "field 'iv_top_bg'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.iv_company_logo, "field 'iv_company_logo'");
    target.iv_company_logo = finder.castView(view, R.id.iv_company_logo, "field 'iv_company_logo'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tv_order' and method 'onClick'");
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    unbinder.orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_price_year, "field 'tv_price_year'");
    target.tv_price_year = finder.castView(view, R.id.tv_price_year, "field 'tv_price_year'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
    // ll_pay is declared as a plain View, so the found view is assigned without castView.
    target.ll_pay = view;
    view = finder.findRequiredView(source, R.id.tv_vip_free, "field 'tv_vip_free'");
    target.tv_vip_free = finder.castView(view, R.id.tv_vip_free, "field 'tv_vip_free'");
    // The back view has no field on the activity. The unbinder's reference is the only handle kept
    // for clearing its listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reward, "method 'onClick'");
    unbinder.rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /** Creates the unbinder implementation for the target. **/
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /** Simple unbinder that holds a reference to the views which have been bound and takes a hard reference to the target to null out its fields on unbind. **/
  protected static class InnerUnbinder<T extends AlbumActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Its being null marks the bindings as
     * cleared.
     */
    private T target;

    View descriptionView;
    View orderView;
    View backView;
    View rewardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently running again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * This method expects bind to have set all four stored views. Listeners are removed from those
     * views directly because the matching activity fields are nulled here or never existed.
     */
    protected void unbind(T target) {
      target.tv_collection = null;
      descriptionView.setOnClickListener(null);
      target.tv_description = null;
      target.tv_title = null;
      target.tv_company = null;
      target.tv_play_num = null;
      target.iv_top_bg = null;
      target.iv_pic = null;
      target.iv_company_logo = null;
      target.tv_count = null;
      orderView.setOnClickListener(null);
      target.tv_order = null;
      target.tv_price = null;
      target.tv_price_year = null;
      target.list_view = null;
      target.ll_pay = null;
      target.tv_vip_free = null;
      backView.setOnClickListener(null);
      rewardView.setOnClickListener(null);
    }
  }
}
