/*
 * Binds the five views of TipsActivity from its layout into the activity's fields and returns an
 * unbinder that clears them again. bind looks up each required view by id, casting the TextView
 * and ViewPager ones to their field types, and unbind nulls every field once.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

@SuppressWarnings("unchecked")
public class TipsActivity$$ViewBinder<T extends TipsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and returned after all fields are set; a subclass can override
    // createUnbinder to supply its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, so every field here is mandatory;
    // line1 and line2 are plain View fields and need no cast.
    view = finder.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line_2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.tv_tab1, "field 'tv_tab1'");
    target.tv_tab1 = finder.castView(view, R.id.tv_tab1, "field 'tv_tab1'");
    view = finder.findRequiredView(source, R.id.tv_tab2, "field 'tv_tab2'");
    target.tv_tab2 = finder.castView(view, R.id.tv_tab2, "field 'tv_tab2'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TipsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes a repeated call throw instead of nulling the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.line1 = null;
      target.line2 = null;
      target.tv_tab1 = null;
      target.tv_tab2 = null;
      target.view_pager = null;
    }
  }
}
