/*
 * Binds the views of BushufuActivity's layout to its fields and sends clicks on btn_next to the
 * activity's onClick, in the form of a Butter Knife view binder. bind looks up each required view
 * by id through the Finder, casts it to the field's type and assigns it. It returns an
 * InnerUnbinder that keeps the btn_next view. Calling unbind on that object nulls every bound
 * field and detaches the click listener, and a second call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.itheima.wheelpicker.WheelPicker;
import com.pellavex.heartpro.core.widgets.FNRadioGroup;
import com.jalnovel.pellavex.R;

public class BushufuActivity$$ViewBinder<T extends BushufuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that it can store the btn_next view further
    // down; createUnbinder lets a subclass supply its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is not in the layout, and
    // castView uses the same description if the view is not of the field's type. Each of these
    // fields is therefore mandatory in the layout.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = finder.castView(view, R.id.radio_group, "field 'radio_group'");
    view = finder.findRequiredView(source, R.id.wp_hour, "field 'wp_hour'");
    target.wp_hour = finder.castView(view, R.id.wp_hour, "field 'wp_hour'");
    view = finder.findRequiredView(source, R.id.wp_minute, "field 'wp_minute'");
    target.wp_minute = finder.castView(view, R.id.wp_minute, "field 'wp_minute'");
    view = finder.findRequiredView(source, R.id.wp_hour_duration, "field 'wp_hour_duration'");
    target.wp_hour_duration = finder.castView(view, R.id.wp_hour_duration, "field 'wp_hour_duration'");
    view = finder.findRequiredView(source, R.id.wp_minute_duration, "field 'wp_minute_duration'");
    target.wp_minute_duration = finder.castView(view, R.id.wp_minute_duration, "field 'wp_minute_duration'");
    view = finder.findRequiredView(source, R.id.wp_second_duration, "field 'wp_second_duration'");
    target.wp_second_duration = finder.castView(view, R.id.wp_second_duration, "field 'wp_second_duration'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    target.cb_1 = finder.castView(view, R.id.cb_1, "field 'cb_1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb_2'");
    target.cb_2 = finder.castView(view, R.id.cb_2, "field 'cb_2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb_3'");
    target.cb_3 = finder.castView(view, R.id.cb_3, "field 'cb_3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb_4'");
    target.cb_4 = finder.castView(view, R.id.cb_4, "field 'cb_4'");
    view = finder.findRequiredView(source, R.id.cb_5, "field 'cb_5'");
    target.cb_5 = finder.castView(view, R.id.cb_5, "field 'cb_5'");
    view = finder.findRequiredView(source, R.id.cb_6, "field 'cb_6'");
    target.cb_6 = finder.castView(view, R.id.cb_6, "field 'cb_6'");
    view = finder.findRequiredView(source, R.id.cb_7, "field 'cb_7'");
    target.cb_7 = finder.castView(view, R.id.cb_7, "field 'cb_7'");
    view = finder.findRequiredView(source, R.id.cb_8, "field 'cb_8'");
    target.cb_8 = finder.castView(view, R.id.cb_8, "field 'cb_8'");
    view = finder.findRequiredView(source, R.id.cb_9, "field 'cb_9'");
    target.cb_9 = finder.castView(view, R.id.cb_9, "field 'cb_9'");
    // Unlike the other fields, btn_next's id comes from the com.sun.support R class, so the layout
    // must use that library's id for the button.
    view = finder.findRequiredView(source, com.sun.support.R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, com.sun.support.R.id.btn_next, "field 'btn_next'");
    // The button is stored on the unbinder so that unbind can clear the listener set below, which
    // captures target.
    unbinder.btnNextView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards the view to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable factory hook that gives subclasses a chance to return a subclass of
   * InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * It holds the target between bind and unbind; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends BushufuActivity> implements Unbinder {
    private T target;

    View btnNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard makes unbind a one-shot call, because target is set to null right after
      // clearing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listener is removed through the stored view rather than through target.btn_next, so it
     * is detached even if the field was reassigned.
     */
    protected void unbind(T target) {
      target.radio_group = null;
      target.wp_hour = null;
      target.wp_minute = null;
      target.wp_hour_duration = null;
      target.wp_minute_duration = null;
      target.wp_second_duration = null;
      target.cb_1 = null;
      target.cb_2 = null;
      target.cb_3 = null;
      target.cb_4 = null;
      target.cb_5 = null;
      target.cb_6 = null;
      target.cb_7 = null;
      target.cb_8 = null;
      target.cb_9 = null;
      btnNextView.setOnClickListener(null);
      target.btn_next = null;
    }
  }
}
