/*
 * Wires the address-edit screen's views into the activity's fields by resource id, and gives the
 * area and street views debounced click listeners that both forward to the activity's onClick.
 * bind fills the fields and returns an unbinder that keeps the two clickable views, so unbinding
 * can detach their listeners and null every field bind set. Unbinding a second time throws instead
 * of repeating the work.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class AddressModifyActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.AddressModifyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used in the error raised when the required view is missing or has
    // the wrong type; area and street are each both a bound field and a click source.
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area' and method 'onClick'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    unbinder.tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_street, "field 'tv_street' and method 'onClick'");
    target.tv_street = finder.castView(view, R.id.tv_street, "field 'tv_street'");
    unbinder.tvStreetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cb_default = finder.castView(finder.findRequiredView(source, R.id.cb_default, "field 'cb_default'"), R.id.cb_default, "field 'cb_default'");
    target.et_fullname = finder.castView(finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'"), R.id.et_fullname, "field 'et_fullname'");
    target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
    target.et_address = finder.castView(finder.findRequiredView(source, R.id.et_address, "field 'et_address'"), R.id.et_address, "field 'et_address'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.AddressModifyActivity> implements Unbinder {
    private T target;

    View tvAreaView;

    View tvStreetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call is what makes any later call throw
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the saved view references, because the matching fields are
      // nulled right afterwards.
      tvAreaView.setOnClickListener(null);
      target.tv_area = null;
      tvStreetView.setOnClickListener(null);
      target.tv_street = null;
      target.cb_default = null;
      target.et_fullname = null;
      target.et_phone = null;
      target.et_address = null;
    }
  }
}
