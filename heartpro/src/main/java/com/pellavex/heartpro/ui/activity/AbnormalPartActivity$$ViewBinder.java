/*
 * Connects the views in AbnormalPartActivity's layout to its fields and wires its back button,
 * then undoes both on unbind. bind finds each required view by id, casts it to the field's type
 * and assigns it on the target. It also gives the back button a debouncing listener that forwards
 * to target.onClick. It returns an InnerUnbinder, which holds the target and the back view until
 * unbind clears the fields and the listener.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.ui.indicator.IndicatorCirclePoint;
import com.jalnovel.pellavex.R;

/**
 * 异常详情界面的视图绑定
 * */


public class AbnormalPartActivity$$ViewBinder<T extends AbnormalPartActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.rb_zoom, "field 'rb_zoom'");
    target.rb_zoom = finder.castView(view, R.id.rb_zoom, "field 'rb_zoom'"); 
    view = finder.findRequiredView(source, R.id.ll_horizontal, "field 'll_horizontal'");
    // ll_horizontal is declared as a plain View, so it is assigned without a cast.
    target.ll_horizontal = view; 
    view = finder.findRequiredView(source, R.id.hsv, "field 'hsv'");
    target.hsv = finder.castView(view, R.id.hsv, "field 'hsv'"); 
    // The layout id is icPoints while the field is icPoint; the description names the field.
    view = finder.findRequiredView(source, R.id.icPoints, "field 'icPoint'");
    target.icPoint = finder.castView(view, R.id.icPoints, "field 'icPoint'"); 
    view = finder.findRequiredView(source, R.id.ll_ecg, "field 'll_ecg'");
    target.ll_ecg = finder.castView(view, R.id.ll_ecg, "field 'll_ecg'"); 
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'"); 
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'"); 
    view = finder.findRequiredView(source, R.id.tv_arr_en, "field 'tv_arr_en'");
    target.tv_arr_en = finder.castView(view, R.id.tv_arr_en, "field 'tv_arr_en'"); 
    view = finder.findRequiredView(source, R.id.tv_arr_cn, "field 'tv_arr_cn'");
    target.tv_arr_cn = finder.castView(view, R.id.tv_arr_cn, "field 'tv_arr_cn'"); 
    // The back button id comes from the support library's R class. The view is kept on the
    // unbinder so that its listener can be removed later.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AbnormalPartActivity> implements Unbinder {
    private T target;

    View ivBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind assigned, so the activity stops referring to its views.
     */
    protected void unbind(T target) {
      target.rb_zoom = null;
      target.ll_horizontal = null;
      target.hsv = null;
      target.icPoint = null;
      target.ll_ecg = null;
      target.view_pager = null;
      target.tv_num = null;
      target.tv_arr_en = null;
      target.tv_arr_cn = null;
      // The back button has no field on the activity, so its listener is removed through the view
      // that bind stored.
      ivBack.setOnClickListener(null);
    }
  }
}
