/*
 * Wires the cash-withdrawal screen's views to a TixianActivity. bind looks up each view by
 * resource id and stores it in the matching field of the target. It also attaches debounced click
 * listeners to the finish button and the fill-all text, and both forward to the target's onClick.
 * The returned InnerUnbinder keeps the two clickable views so that unbind can detach their
 * listeners and null every bound field, after which the target holds no view references. bind has
 * to run once the layout is in place, because every lookup here is required.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class TixianActivity$$ViewBinder<T extends TixianActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the quoted field if the id is absent from
    // source, so the layout must contain every id looked up in this method.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = view;
    view = finder.findRequiredView(source, R.id.ll_alipay, "field 'll_alipay'");
    target.ll_alipay = view;
    view = finder.findRequiredView(source, R.id.ll_success, "field 'll_success'");
    target.ll_success = view;
    view = finder.findRequiredView(source, R.id.bt_finish, "field 'bt_finish' and method 'onClick'");
    target.bt_finish = finder.castView(view, R.id.bt_finish, "field 'bt_finish'");
    // The view is kept on the unbinder because the target's field is cleared on unbind, yet the
    // listener still has to be removed from this view.
    unbinder.btFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
    target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
    view = finder.findRequiredView(source, R.id.et_alipay, "field 'et_alipay'");
    target.et_alipay = finder.castView(view, R.id.et_alipay, "field 'et_alipay'");
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'tv_cash'");
    target.tv_cash = finder.castView(view, R.id.tv_cash, "field 'tv_cash'");
    // This view is only a click target and no field receives it, so the unbinder's copy is the
    // sole reference used to clear its listener.
    view = finder.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    unbinder.tvAllView = view;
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

  protected static class InnerUnbinder<T extends TixianActivity> implements Unbinder {
    private T target;

    View btFinishView;

    View tvAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws instead of touching the fields
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.root = null;
      target.ll_content = null;
      target.ll_alipay = null;
      target.ll_success = null;
      btFinishView.setOnClickListener(null);
      target.bt_finish = null;
      target.tv_type = null;
      target.et_money = null;
      target.et_alipay = null;
      target.et_fullname = null;
      target.tv_cash = null;
      tvAllView.setOnClickListener(null);
    }
  }
}
