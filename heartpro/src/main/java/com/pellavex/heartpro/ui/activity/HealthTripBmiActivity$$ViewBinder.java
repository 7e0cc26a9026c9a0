/*
 * Binds the BMI screen's five category labels and its description text to the layout and clears
 * them again. bind finds each id in the source, casts the view to its field type, stores it on the
 * target, and returns an InnerUnbinder that keeps the target until unbind nulls all six fields.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class HealthTripBmiActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.HealthTripBmiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with its quoted field text if the layout lacks that id, so all six views
    // must be present.
    view = finder.findRequiredView(source, R.id.tv_face5, "field 'tv_face5'");
    target.tv_face5 = finder.castView(view, R.id.tv_face5, "field 'tv_face5'");
    view = finder.findRequiredView(source, R.id.tv_face4, "field 'tv_face4'");
    target.tv_face4 = finder.castView(view, R.id.tv_face4, "field 'tv_face4'");
    view = finder.findRequiredView(source, R.id.tv_face3, "field 'tv_face3'");
    target.tv_face3 = finder.castView(view, R.id.tv_face3, "field 'tv_face3'");
    view = finder.findRequiredView(source, R.id.tv_face2, "field 'tv_face2'");
    target.tv_face2 = finder.castView(view, R.id.tv_face2, "field 'tv_face2'");
    view = finder.findRequiredView(source, R.id.tv_face1, "field 'tv_face1'");
    target.tv_face1 = finder.castView(view, R.id.tv_face1, "field 'tv_face1'");
    view = finder.findRequiredView(source, R.id.tv_bmi_description, "field 'tv_bmi_description'");
    target.tv_bmi_description = finder.castView(view, R.id.tv_bmi_description, "field 'tv_bmi_description'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.HealthTripBmiActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call nulls target just below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the six fields set in bind.
     */
    protected void unbind(T target) {
      target.tv_face5 = null;
      target.tv_face4 = null;
      target.tv_face3 = null;
      target.tv_face2 = null;
      target.tv_face1 = null;
      target.tv_bmi_description = null;
    }
  }
}
