/*
 * Binds IDCardActivity's two text inputs and two image views by id, and sends clicks on both
 * images and on the finish button to target.onClick. The three clickable views are stored on
 * InnerUnbinder so that unbind can detach their listeners. unbind also nulls the four fields, and
 * it may run only once per bind, after which it throws IllegalStateException.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class IDCardActivity$$ViewBinder<T extends IDCardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'et_idcard'");
    target.et_idcard = finder.castView(view, R.id.et_idcard, "field 'et_idcard'");
    // iv_idcard_z is both a field and a click source, so the same view is cast into the field and
    // also recorded on the unbinder.
    view = finder.findRequiredView(source, R.id.iv_idcard_z, "field 'iv_idcard_z' and method 'onClick'");
    target.iv_idcard_z = finder.castView(view, R.id.iv_idcard_z, "field 'iv_idcard_z'");
    unbinder.ivIdcardZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_idcard_f, "field 'iv_idcard_f' and method 'onClick'");
    target.iv_idcard_f = finder.castView(view, R.id.iv_idcard_f, "field 'iv_idcard_f'");
    unbinder.ivIdcardFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bt_finish has no field, so the unbinder is the only holder of its view.
    view = finder.findRequiredView(source, R.id.bt_finish, "method 'onClick'");
    unbinder.btFinishView = view;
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

  protected static class InnerUnbinder<T extends IDCardActivity> implements Unbinder {
    private T target;

    View ivIdcardZView;

    View ivIdcardFView;

    View btFinishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view has its listener removed before its field is nulled; btFinishView only
     * has its listener removed because it has no field.
     */
    protected void unbind(T target) {
      target.et_fullname = null;
      target.et_idcard = null;

      ivIdcardZView.setOnClickListener(null);
      target.iv_idcard_z = null;
      ivIdcardFView.setOnClickListener(null);
      target.iv_idcard_f = null;
      btFinishView.setOnClickListener(null);
    }
  }
}
