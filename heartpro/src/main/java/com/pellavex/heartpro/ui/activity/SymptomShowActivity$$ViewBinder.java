/*
 * Looks up the two views SymptomShowActivity needs in its layout, casts them and stores them on
 * the target's fields. It then returns an unbinder that later clears those same fields. bind must
 * run after the layout exists, and unbind may run only once per bind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class SymptomShowActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.SymptomShowActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups so that it already holds target. The quoted
    // strings name the field in any error the finder reports.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ll_pic, "field 'll_pic'");
    target.ll_pic = (LinearLayout) finder.castView(view, R.id.ll_pic, "field 'll_pic'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder, whose unbind(T) can clear
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.SymptomShowActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind fails here because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_content = null;
      target.ll_pic = null;
    }
  }
}
