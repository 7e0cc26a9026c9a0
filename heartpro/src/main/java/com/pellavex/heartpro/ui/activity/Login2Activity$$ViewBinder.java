/*
 * Binds Login2Activity's views for ButterKnife. bind looks up each required view in source by id
 * and casts it into the activity's field. For the five clickable ids it installs a
 * DebouncingOnClickListener that forwards to target.onClick. The clickable views are also kept in
 * the returned InnerUnbinder, so unbind can later detach their listeners and null the activity's
 * fields; unbind may be called only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * T may be any subclass of Login2Activity; its fields are set directly, so they must not be
 * private.
 */
public class Login2Activity$$ViewBinder<T extends Login2Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as it is bound;
    // createUnbinder is protected, so a subclass can supply its own unbinder.
    Login2Activity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView reports the quoted description when the id is absent from source, so every
    // view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'll_phone'");
    target.ll_phone = (LinearLayout) finder.castView(view, R.id.ll_phone, "field 'll_phone'");
    view = finder.findRequiredView(source, R.id.ll_fullname, "field 'll_fullname'");
    target.ll_fullname = (LinearLayout) finder.castView(view, R.id.ll_fullname, "field 'll_fullname'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'll_code'");
    target.ll_code = (LinearLayout) finder.castView(view, R.id.ll_code, "field 'll_code'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = (EditText) finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = (EditText) finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    view = finder.findRequiredView(source, R.id.tv_again_code, "field 'tv_again_code' and method 'onClick'");
    target.tv_again_code = (TextView) finder.castView(view, R.id.tv_again_code, "field 'tv_again_code'");
    unbinder.view2131297413 = view;
    // The debouncing listener drops a click that arrives right after an accepted one, so a double
    // tap sends a single onClick; all five views share target.onClick, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_error, "field 'tv_phone_error' and method 'onClick'");
    target.tv_phone_error = (TextView) finder.castView(view, R.id.tv_phone_error, "field 'tv_phone_error'");
    unbinder.view2131297612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The continue buttons have no field on the activity, so the unbinder's reference is the only
    // way unbind can reach them to clear their listeners.
    view = finder.findRequiredView(source, R.id.btn_continue_phone, "method 'onClick'");
    unbinder.view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_continue_fullname, "method 'onClick'");
    unbinder.view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_continue_code, "method 'onClick'");
    unbinder.view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected Login2Activity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new Login2Activity$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind; a null target marks bindings
   * as already cleared.
   */
  protected static class InnerUnbinder<T extends Login2Activity> implements Unbinder {
    private T target;

    View view2131297413;

    View view2131297612;

    View view2131296389;

    View view2131296388;

    View view2131296387;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only guard cannot be bypassed: target is nulled after the first call, so a
     * second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared through the unbinder's own view reference rather than the target's
     * field, so nulling a field earlier in this method does not stop its listener from being
     * cleared.
     */
    protected void unbind(T target) {
      target.ll_phone = null;
      target.ll_fullname = null;
      target.ll_code = null;
      target.et_phone = null;
      target.et_code = null;
      target.et_fullname = null;
      view2131297413.setOnClickListener(null);
      target.tv_again_code = null;
      view2131297612.setOnClickListener(null);
      target.tv_phone_error = null;
      view2131296389.setOnClickListener(null);
      view2131296388.setOnClickListener(null);
      view2131296387.setOnClickListener(null);
    }
  }
}
