/*
 * Binds the views of a HealthTripInfoActivity layout to its fields and sends clicks on the
 * birthday text and the next button to target.onClick. bind finds each required view in source and
 * casts it into the matching target field. It stores the two clickable views in the unbinder and
 * gives each a debouncing click listener. The returned unbinder later removes those listeners and
 * nulls every field, and it can be used only once.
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

public class HealthTripInfoActivity$$ViewBinder<T extends HealthTripInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rg_sex'");
    target.rg_sex = finder.castView(view, R.id.rg_sex, "field 'rg_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onClick'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    // Stored here so unbind can remove the listener from this view even after the target field is
    // nulled.
    unbinder.view2131297429 = view;
    // A DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not open two
    // date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_height, "field 'et_height'");
    target.et_height = finder.castView(view, R.id.et_height, "field 'et_height'");
    view = finder.findRequiredView(source, R.id.et_weight, "field 'et_weight'");
    target.et_weight = finder.castView(view, R.id.et_weight, "field 'et_weight'");
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    // btn_next is resolved through com.sun.support.R, not the app's R, matching the activity's
    // @BindView for that field.
    view = finder.findRequiredView(source, com.sun.support.R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, com.sun.support.R.id.btn_next, "field 'btn_next'");
    unbinder.view2131296403 = view;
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
  protected static class InnerUnbinder<T extends HealthTripInfoActivity> implements Unbinder {
    private T target;
    View view2131297429;
    View view2131296403;
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A second unbind fails at once with this exception instead of touching fields that are
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }
    /**
     * Listeners are removed through the stored views because the target fields are nulled in the
     * same pass.
     */
    protected void unbind(T target) {
      target.rg_sex = null;
      view2131297429.setOnClickListener(null);
      target.tv_birthday = null;
      target.et_height = null;
      target.et_weight = null;
      target.et_fullname = null;
      view2131296403.setOnClickListener(null);
      target.btn_next = null;
    }
  }
}
