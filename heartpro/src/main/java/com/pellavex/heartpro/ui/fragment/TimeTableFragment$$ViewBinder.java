/*
 * Binds thirty checkboxes from a layout into a TimeTableFragment's cb_ fields and returns an
 * unbinder that clears them again. bind looks up each id through Butter Knife's Finder, casts the
 * view, and stores it on the target. The returned InnerUnbinder holds the target until unbind is
 * called, then nulls every field and drops its reference. bind must run before the fragment reads
 * any cb_ field, and unbind may be called only once per bind.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * Butter Knife binder for TimeTableFragment; the type bound lets it accept the fragment or any
 * subclass of it.
 */
public class TimeTableFragment$$ViewBinder<T extends com.pellavex.heartpro.ui.fragment.TimeTableFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so it holds the target even though every field is
    // assigned afterwards.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, and the
    // quoted field name is what its error message reports.
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb_1'");
    // castView converts the view to the field's type, CheckBox, and uses the id and description
    // again if that cast fails.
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
    view = finder.findRequiredView(source, R.id.cb_10, "field 'cb_10'");
    target.cb_10 = finder.castView(view, R.id.cb_10, "field 'cb_10'");
    view = finder.findRequiredView(source, R.id.cb_11, "field 'cb_11'");
    target.cb_11 = finder.castView(view, R.id.cb_11, "field 'cb_11'");
    view = finder.findRequiredView(source, R.id.cb_12, "field 'cb_12'");
    target.cb_12 = finder.castView(view, R.id.cb_12, "field 'cb_12'");
    view = finder.findRequiredView(source, R.id.cb_13, "field 'cb_13'");
    target.cb_13 = finder.castView(view, R.id.cb_13, "field 'cb_13'");
    view = finder.findRequiredView(source, R.id.cb_14, "field 'cb_14'");
    target.cb_14 = finder.castView(view, R.id.cb_14, "field 'cb_14'");
    view = finder.findRequiredView(source, R.id.cb_15, "field 'cb_15'");
    target.cb_15 = finder.castView(view, R.id.cb_15, "field 'cb_15'");
    view = finder.findRequiredView(source, R.id.cb_16, "field 'cb_16'");
    target.cb_16 = finder.castView(view, R.id.cb_16, "field 'cb_16'");
    view = finder.findRequiredView(source, R.id.cb_17, "field 'cb_17'");
    target.cb_17 = finder.castView(view, R.id.cb_17, "field 'cb_17'");
    view = finder.findRequiredView(source, R.id.cb_18, "field 'cb_18'");
    target.cb_18 = finder.castView(view, R.id.cb_18, "field 'cb_18'");
    view = finder.findRequiredView(source, R.id.cb_19, "field 'cb_19'");
    target.cb_19 = finder.castView(view, R.id.cb_19, "field 'cb_19'");
    view = finder.findRequiredView(source, R.id.cb_20, "field 'cb_20'");
    target.cb_20 = finder.castView(view, R.id.cb_20, "field 'cb_20'");
    view = finder.findRequiredView(source, R.id.cb_21, "field 'cb_21'");
    target.cb_21 = finder.castView(view, R.id.cb_21, "field 'cb_21'");
    view = finder.findRequiredView(source, R.id.cb_22, "field 'cb_22'");
    target.cb_22 = finder.castView(view, R.id.cb_22, "field 'cb_22'");
    view = finder.findRequiredView(source, R.id.cb_23, "field 'cb_23'");
    target.cb_23 = finder.castView(view, R.id.cb_23, "field 'cb_23'");
    view = finder.findRequiredView(source, R.id.cb_24, "field 'cb_24'");
    target.cb_24 = finder.castView(view, R.id.cb_24, "field 'cb_24'");
    view = finder.findRequiredView(source, R.id.cb_25, "field 'cb_25'");
    target.cb_25 = finder.castView(view, R.id.cb_25, "field 'cb_25'");
    view = finder.findRequiredView(source, R.id.cb_26, "field 'cb_26'");
    target.cb_26 = finder.castView(view, R.id.cb_26, "field 'cb_26'");
    view = finder.findRequiredView(source, R.id.cb_27, "field 'cb_27'");
    target.cb_27 = finder.castView(view, R.id.cb_27, "field 'cb_27'");
    view = finder.findRequiredView(source, R.id.cb_28, "field 'cb_28'");
    target.cb_28 = finder.castView(view, R.id.cb_28, "field 'cb_28'");
    view = finder.findRequiredView(source, R.id.cb_29, "field 'cb_29'");
    target.cb_29 = finder.castView(view, R.id.cb_29, "field 'cb_29'");
    // The last of thirty lookups; a checkbox added to the layout and fragment needs a matching
    // pair here and a matching null in unbind.
    view = finder.findRequiredView(source, R.id.cb_30, "field 'cb_30'");
    target.cb_30 = finder.castView(view, R.id.cb_30, "field 'cb_30'");
    // The caller keeps this unbinder and calls unbind when the fragment's views go away, so the
    // fields stop referring to them.
    return unbinder;
  }

  /**
   * A protected hook so a subclass binder can return its own InnerUnbinder subclass that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound fragment so its fields can be cleared later; being static, it keeps no
   * reference to the binder that made it.
   */
  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.fragment.TimeTableFragment> implements Unbinder {
    /**
     * A null target marks that unbinding already happened, which is how a second unbind call is
     * detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared before target is nulled, so an overriding unbind(T) still receives
      // the fragment.
      unbind(target);
      target = null;
    }

    /**
     * Sets all thirty fields that bind assigned back to null; it must stay in step with bind field
     * for field.
     */
    protected void unbind(T target) {
      target.cb_1 = null;
      target.cb_2 = null;
      target.cb_3 = null;
      target.cb_4 = null;
      target.cb_5 = null;
      target.cb_6 = null;
      target.cb_7 = null;
      target.cb_8 = null;
      target.cb_9 = null;
      target.cb_10 = null;
      target.cb_11 = null;
      target.cb_12 = null;
      target.cb_13 = null;
      target.cb_14 = null;
      target.cb_15 = null;
      target.cb_16 = null;
      target.cb_17 = null;
      target.cb_18 = null;
      target.cb_19 = null;
      target.cb_20 = null;
      target.cb_21 = null;
      target.cb_22 = null;
      target.cb_23 = null;
      target.cb_24 = null;
      target.cb_25 = null;
      target.cb_26 = null;
      target.cb_27 = null;
      target.cb_28 = null;
      target.cb_29 = null;
      target.cb_30 = null;
    }
  }
}
