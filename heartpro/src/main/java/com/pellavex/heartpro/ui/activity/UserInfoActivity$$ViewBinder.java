/*
 * Wires UserInfoActivity's form views to its fields. bind looks up each required view in source by
 * id, casts it into the matching target field, and hooks the submit button and the birthday text
 * to target.onClick through debouncing listeners. Those two clickable views are also kept in the
 * unbinder, so unbind can detach their listeners later; after that it nulls every field bind set.
 * unbind may run only once per bind, and a second call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

@SuppressWarnings("all")
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as that
    // view is bound.
    UserInfoActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every view listed
    // here must exist in the inflated layout or binding stops at that point.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    unbinder.view2131296417 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on submit
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views route to the same onClick, which has to tell them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
    target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.et_height, "field 'et_height'");
    target.et_height = finder.castView(view, R.id.et_height, "field 'et_height'");
    view = finder.findRequiredView(source, R.id.et_weight, "field 'et_weight'");
    target.et_weight = finder.castView(view, R.id.et_weight, "field 'et_weight'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.et_intro, "field 'et_intro'");
    target.et_intro = finder.castView(view, R.id.et_intro, "field 'et_intro'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'et_company'");
    target.et_company = finder.castView(view, R.id.et_company, "field 'et_company'");
    view = finder.findRequiredView(source, R.id.rg_admin_type, "field 'rg_admin_type'");
    target.rg_admin_type = finder.castView(view, R.id.rg_admin_type, "field 'rg_admin_type'");
    view = finder.findRequiredView(source, R.id.rg_admin_sex, "field 'rg_admin_sex'");
    target.rg_admin_sex = finder.castView(view, R.id.rg_admin_sex, "field 'rg_admin_sex'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rg_sex'");
    target.rg_sex = finder.castView(view, R.id.rg_sex, "field 'rg_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onClick'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    // Kept in the unbinder, like the submit button, because the listener set next must be removed
    // on unbind.
    unbinder.view2131297429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder subclass, for example one that
   * also clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    private T target;

    /**
     * Held only so unbind can remove the submit button's listener; the button field on target is
     * nulled separately.
     */
    View view2131296417;

    View view2131297429;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise act on an already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the listeners drops the anonymous classes' references to target, so the activity
     * can be released after it is destroyed.
     */
    protected void unbind(T target) {
      view2131296417.setOnClickListener(null);
      target.btn_submit = null;
      target.et_nickname = null;
      target.et_height = null;
      target.et_weight = null;
      target.et_email = null;
      target.et_intro = null;
      target.et_company = null;
      target.rg_admin_type = null;
      target.rg_admin_sex = null;
      target.rg_sex = null;
      view2131297429.setOnClickListener(null);
      target.tv_birthday = null;
    }
  }
}
