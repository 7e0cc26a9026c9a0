/*
 * Wires the activity's views to its fields and click handling on bind, and undoes that wiring on
 * unbind. bind looks up each view by id and casts it into the target's field. It gives three views
 * a debounced listener that forwards to target.onClick. It records those listener-bearing views in
 * an InnerUnbinder so unbind can detach them later.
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

public class UserInfoSaveActivity$$ViewBinder<T extends UserInfoSaveActivity> implements ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws if an id is absent from source, so each following cast
   * and assignment works on a real view.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rg_sex'");
    target.rg_sex = finder.castView(view, R.id.rg_sex, "field 'rg_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onClick'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    // Kept on the unbinder so unbind can still clear this view's listener after the target's field
    // has been nulled.
    unbinder.tvBirthdayView = view;
    // The listeners all forward to the same target.onClick, which branches on the view id. The
    // debouncing base drops repeated clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_height, "field 'et_height'");
    target.et_height = finder.castView(view, R.id.et_height, "field 'et_height'");
    view = finder.findRequiredView(source, R.id.et_weight, "field 'et_weight'");
    target.et_weight = finder.castView(view, R.id.et_weight, "field 'et_weight'");
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    view = finder.findRequiredView(source, com.sun.support.R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, com.sun.support.R.id.btn_next, "field 'btn_next'");
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field on the target, so only its view is kept, for removing the
    // listener on unbind.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * An overridable hook that lets a subclass binder supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus the three views whose listeners must be removed.
   */
  protected static class InnerUnbinder<T extends UserInfoSaveActivity> implements Unbinder {
    private T target;

    View tvBirthdayView;
    View btnNextView;
    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because the first call sets target to null.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Nulls every bound field and clears each listener, so the activity no longer holds its views.
     */
    protected void unbind(T target) {
      target.rg_sex = null;
      tvBirthdayView.setOnClickListener(null);
      target.tv_birthday = null;
      target.et_height = null;
      target.et_weight = null;
      target.et_fullname = null;
      btnNextView.setOnClickListener(null);
      target.btn_next = null;
      ivBackView.setOnClickListener(null);
    }
  }
}
