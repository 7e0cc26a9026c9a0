/*
 * Binds UserInfoExitActivity's six profile text views and its next button to fields on the target,
 * and sends clicks on the next button and on a back image to target.onClick. The back image is
 * looked up only for its click handler, so it is stored in the unbinder but never assigned to a
 * target field. unbind clears both listeners and nulls the seven fields, and it may run only once
 * per bind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

@SuppressWarnings("all")
public class UserInfoExitActivity$$ViewBinder<T extends UserInfoExitActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UserInfoExitActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout missing any of these ids makes binding fail at that
    // view.
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.tv_height, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    // These ids come from com.sun.support.R rather than the app's R, so the layout must use that
    // package's ids for the button and back views.
    view = finder.findRequiredView(source, com.sun.support.R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, com.sun.support.R.id.btn_next, "field 'btn_next'");
    unbinder.view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up even though no field holds it, so the layout still needs a view with this id.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends UserInfoExitActivity> implements Unbinder {
    private T target;

    View view2131296403;

    /**
     * The only reference to the back view, needed because no target field keeps it.
     */
    View view2131296759;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Same one-shot guard as in the other binder: target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_sex = null;
      target.tv_birthday = null;
      target.tv_height = null;
      target.tv_weight = null;
      target.tv_fullname = null;
      target.tv_code = null;
      view2131296403.setOnClickListener(null);
      target.btn_next = null;
      // No field is nulled for the back view, since bind never assigned one.
      view2131296759.setOnClickListener(null);
    }
  }
}
