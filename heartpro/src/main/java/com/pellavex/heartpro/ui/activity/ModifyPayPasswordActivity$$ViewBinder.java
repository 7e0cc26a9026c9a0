/*
 * Binds ModifyPayPasswordActivity's three password fields and routes clicks on bt_submit to the
 * activity's onClick. The submit button has no field on the activity, so the unbinder keeps it in
 * order to detach its listener later.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class ModifyPayPasswordActivity$$ViewBinder<T extends ModifyPayPasswordActivity>
    implements ViewBinder<T> {
  /**
   * findRequiredView throws if any of the four ids is missing. The button's description names the
   * method it feeds rather than a field.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_password2, "field 'et_password2'");
    target.et_password2 = finder.castView(view, R.id.et_password2, "field 'et_password2'");
    view = finder.findRequiredView(source, R.id.et_password3, "field 'et_password3'");
    target.et_password3 = finder.castView(view, R.id.et_password3, "field 'et_password3'");
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
    unbinder.btSubmit = view;
    // Butter Knife's DebouncingOnClickListener drops repeat clicks that arrive in quick
    // succession, so one tap starts only one password update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ModifyPayPasswordActivity> implements Unbinder {
    private T target;

    View btSubmit;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target makes a second unbind throw instead of running twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_password = null;
      target.et_password2 = null;
      target.et_password3 = null;
      // Removing the listener stops late clicks from reaching an activity whose fields are already
      // null.
      btSubmit.setOnClickListener(null);
    }
  }
}
