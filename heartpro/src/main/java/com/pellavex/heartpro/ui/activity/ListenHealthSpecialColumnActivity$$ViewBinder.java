/*
 * Finds the six views that ListenHealthSpecialColumnActivity declares with @BindView and assigns
 * them to its fields. It returns an unbinder that later sets those same fields back to null. bind
 * must run before the activity touches any of these fields, and the unbinder may be used only
 * once.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class ListenHealthSpecialColumnActivity$$ViewBinder<T extends ListenHealthSpecialColumnActivity>
    implements ViewBinder<T> {
  /**
   * Each lookup pairs Butter Knife's findRequiredView, which throws when the id is absent from the
   * source, with castView, which converts the result to the field's type. The quoted text names
   * the field in that exception message. All six fields are plain views with no listeners, so the
   * unbinder holds nothing but the target.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_word, "field 'tv_word'");
    target.tv_word = finder.castView(view, R.id.tv_word, "field 'tv_word'");
    // This id is taken from com.sun.support.R rather than the app's R, matching the activity's
    // iv_back annotation. A back view placed under an app-level id would not be found here.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, com.sun.support.R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ListenHealthSpecialColumnActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is cleared after the first call, so a second unbind throws instead of nulling fields
     * twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.view_pager = null;
      target.tab_layout = null;
      target.tv_name = null;
      target.tv_word = null;
      target.iv_back = null;
      target.iv_pic = null;
    }
  }
}
