/*
 * Binds the device screen's name label, remove button and bound-device row onto a DeviceActivity,
 * and sends clicks on the button and the row to the activity's onClick. bind looks up each view,
 * casts it to the field's type and stores it. The returned InnerUnbinder keeps the two clickable
 * views, so a later unbind can detach their listeners and clear the fields.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class DeviceActivity$$ViewBinder<T extends DeviceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.bt_remove, "field 'bt_remove' and method 'onClick'");
    target.bt_remove = finder.castView(view, R.id.bt_remove, "field 'bt_remove'");
    unbinder.btRemoveView = view;
    // DebouncingOnClickListener drops a second click that arrives in the same frame, so a double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bind, "field 'll_bind' and method 'onClick'");
    target.ll_bind = finder.castView(view, R.id.ll_bind, "field 'll_bind'");
    unbinder.llBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DeviceActivity> implements Unbinder {
    private T target;

    View btRemoveView;

    View llBindView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_name = null;
      // Listeners are removed through the stored views, not through the fields, because those
      // fields are being set to null alongside.
      btRemoveView.setOnClickListener(null);
      target.bt_remove = null;
      llBindView.setOnClickListener(null);
      target.ll_bind = null;
    }
  }
}
