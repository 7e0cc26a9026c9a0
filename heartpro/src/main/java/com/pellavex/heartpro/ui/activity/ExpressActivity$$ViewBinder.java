/*
 * Looks up each required view of an ExpressActivity layout by resource id, stores it in the
 * matching field of the target, and returns an unbinder that nulls those same fields. bind must
 * run before the activity touches any of these views. findRequiredView fails when an id is absent
 * from the source, and castView converts the found View to the field's declared type, such as
 * TextView or SvListView. The scrollView id comes from a different R class than the other ids. The
 * unbinder holds the target only until unbind clears both the fields and its own reference.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.SvListView;
import com.jalnovel.pellavex.R;

// Generated code from Butter Knife. Do not modify!
public class ExpressActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.ExpressActivity> implements ViewBinder<T> {
  /**
   * Every lookup searches the same source object. ll_none and scrollView are declared as plain
   * View, so they are assigned directly without the cast step.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ll_none, "field 'll_none'");
    target.ll_none = view;
    view = finder.findRequiredView(source, com.sun.support.R.id.scrollView, "field 'scrollView'");
    target.scrollView = view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder subclass that also clears fields of
   * its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.ExpressActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target, so a second call throws and the fields are cleared at most
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same nine fields that bind assigns; a field added to bind needs a matching line
     * here.
     */
    protected void unbind(T target) {
      target.ll_none = null;
      target.scrollView = null;
      target.tv_address = null;
      target.tv_status = null;
      target.tv_company = null;
      target.tv_phone = null;
      target.iv_pic = null;
      target.iv_icon = null;
      target.list_view = null;
    }
  }
}
