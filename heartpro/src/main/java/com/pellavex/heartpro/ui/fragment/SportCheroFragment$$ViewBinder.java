/*
 * Binds the view fields of SportCheroFragment to its layout and wires up its one help click, in
 * the form Butter Knife generates. bind looks up each id through the Finder and casts it to the
 * field's type unless the field is a plain View. It returns an InnerUnbinder that keeps the target
 * and the clicked view. Calling unbind on that object nulls every field set here and removes the
 * listener, so bind comes first and unbind runs once.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * T is bounded to SportCheroFragment so its package-private fields can be assigned directly, which
 * works only while this class stays in the fragment's package.
 */
public class SportCheroFragment$$ViewBinder<T extends SportCheroFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder exists before any lookup so the click view can be stored on it further down.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, quoting the description string, when the id is absent, so a layout
    // missing any of these ids fails binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.rg_date, "field 'rg_date'");
    target.rg_date = finder.castView(view, R.id.rg_date, "field 'rg_date'");
    view = finder.findRequiredView(source, R.id.rg_date2, "field 'rg_date2'");
    target.rg_date2 = finder.castView(view, R.id.rg_date2, "field 'rg_date2'");
    view = finder.findRequiredView(source, R.id.tv_step, "field 'tv_step'");
    target.tv_step = finder.castView(view, R.id.tv_step, "field 'tv_step'");
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
    target.tv_km = finder.castView(view, R.id.tv_km, "field 'tv_km'");
    view = finder.findRequiredView(source, R.id.tv_percent_1, "field 'tv_percent_1'");
    target.tv_percent_1 = finder.castView(view, R.id.tv_percent_1, "field 'tv_percent_1'");
    view = finder.findRequiredView(source, R.id.tv_percent_2, "field 'tv_percent_2'");
    target.tv_percent_2 = finder.castView(view, R.id.tv_percent_2, "field 'tv_percent_2'");
    view = finder.findRequiredView(source, R.id.tv_percent_3, "field 'tv_percent_3'");
    target.tv_percent_3 = finder.castView(view, R.id.tv_percent_3, "field 'tv_percent_3'");
    view = finder.findRequiredView(source, R.id.tv_percent_4, "field 'tv_percent_4'");
    target.tv_percent_4 = finder.castView(view, R.id.tv_percent_4, "field 'tv_percent_4'");
    view = finder.findRequiredView(source, R.id.tv_percent_5, "field 'tv_percent_5'");
    target.tv_percent_5 = finder.castView(view, R.id.tv_percent_5, "field 'tv_percent_5'");
    // The row bars and ll_row are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.v_row_1, "field 'v_row_1'");
    target.v_row_1 = view;
    view = finder.findRequiredView(source, R.id.v_row_2, "field 'v_row_2'");
    target.v_row_2 = view;
    view = finder.findRequiredView(source, R.id.v_row_3, "field 'v_row_3'");
    target.v_row_3 = view;
    view = finder.findRequiredView(source, R.id.v_row_4, "field 'v_row_4'");
    target.v_row_4 = view;
    view = finder.findRequiredView(source, R.id.v_row_5, "field 'v_row_5'");
    target.v_row_5 = view;
    view = finder.findRequiredView(source, R.id.ll_row, "field 'll_row'");
    target.ll_row = view;
    view = finder.findRequiredView(source, R.id.tv_time_1, "field 'tv_time_1'");
    target.tv_time_1 = finder.castView(view, R.id.tv_time_1, "field 'tv_time_1'");
    view = finder.findRequiredView(source, R.id.tv_time_2, "field 'tv_time_2'");
    target.tv_time_2 = finder.castView(view, R.id.tv_time_2, "field 'tv_time_2'");
    view = finder.findRequiredView(source, R.id.tv_time_3, "field 'tv_time_3'");
    target.tv_time_3 = finder.castView(view, R.id.tv_time_3, "field 'tv_time_3'");
    view = finder.findRequiredView(source, R.id.tv_time_4, "field 'tv_time_4'");
    target.tv_time_4 = finder.castView(view, R.id.tv_time_4, "field 'tv_time_4'");
    view = finder.findRequiredView(source, R.id.tv_time_5, "field 'tv_time_5'");
    target.tv_time_5 = finder.castView(view, R.id.tv_time_5, "field 'tv_time_5'");
    // The description names the method because this view serves only the click binding and has no
    // field of its own.
    view = finder.findRequiredView(source, R.id.tv_wenhao, "method 'onClick'");
    // The view is stored on the unbinder so unbind can detach the listener later.
    unbinder.view = view;
    // The debouncing wrapper drops clicks that follow each other too quickly and passes the rest
    // to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SportCheroFragment> implements Unbinder {
    /**
     * target is set to null after the first unbind, which marks the bindings as cleared.
     */
    private T target;

    View view;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call stops here instead of clearing a target that is already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each field that bind assigned, then the click listener, so the fragment keeps no view
     * references.
     */
    protected void unbind(T target) {
      target.rg_date = null;
      target.rg_date2 = null;
      target.tv_step = null;
      target.tv_km = null;
      target.tv_percent_1 = null;
      target.tv_percent_2 = null;
      target.tv_percent_3 = null;
      target.tv_percent_4 = null;
      target.tv_percent_5 = null;
      target.v_row_1 = null;
      target.v_row_2 = null;
      target.v_row_3 = null;
      target.v_row_4 = null;
      target.v_row_5 = null;
      target.ll_row = null;
      target.tv_time_1 = null;
      target.tv_time_2 = null;
      target.tv_time_3 = null;
      target.tv_time_4 = null;
      target.tv_time_5 = null;

      view.setOnClickListener(null);
    }
  }
}
