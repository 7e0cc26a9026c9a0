/*
 * Butter Knife view binder for IntroFragment. bind looks up the three required text views in the
 * source by id, casts each one and stores it in the matching fragment field. It then returns an
 * InnerUnbinder that later nulls those same fields, so the fragment no longer holds the views.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class IntroFragment$$ViewBinder<T extends IntroFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tv_introduction'");
    target.tv_introduction = finder.castView(view, R.id.tv_introduction, "field 'tv_introduction'");
    view = finder.findRequiredView(source, R.id.tv_suitable_people, "field 'tv_suitable_people'");
    target.tv_suitable_people = finder.castView(view, R.id.tv_suitable_people, "field 'tv_suitable_people'");
    view = finder.findRequiredView(source, R.id.tv_statement, "field 'tv_statement'");
    target.tv_statement = finder.castView(view, R.id.tv_statement, "field 'tv_statement'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own InnerUnbinder subclass that clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends IntroFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first clear, so a second unbind call throws here instead of
      // touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_introduction = null;
      target.tv_suitable_people = null;
      target.tv_statement = null;
    }
  }
}
