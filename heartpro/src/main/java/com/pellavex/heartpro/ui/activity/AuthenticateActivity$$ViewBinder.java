/*
 * Wires the authentication screen's fields to the views in its layout and routes taps on the
 * finish button to the activity's onClick. bind looks up each required view by id, casts it into
 * the target field and returns an unbinder that holds the target and the button view. Calling
 * unbind later detaches the click listener and nulls every bound field, and a second call fails.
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

public class AuthenticateActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.AuthenticateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the layout, so every view listed here
    // must exist; the description string is used in that error message.
    view = finder.findRequiredView(source, R.id.bt_finish, "field 'bt_finish' and method 'onClick'");
    target.bt_finish = finder.castView(view, R.id.bt_finish, "field 'bt_finish'");
    // Kept so that unbind can remove the click listener attached just below.
    unbinder.btFinishView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the tap to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_idcard, "field 'tv_idcard'");
    target.tv_idcard = finder.castView(view, R.id.tv_idcard, "field 'tv_idcard'");
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'et_idcard'");
    target.et_idcard = finder.castView(view, R.id.et_idcard, "field 'et_idcard'");
    view = finder.findRequiredView(source, R.id.ll_finish, "field 'll_finish'");
    // Stored as a plain View, so no cast is needed.
    target.ll_finish = view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.AuthenticateActivity> implements Unbinder {
    private T target;

    View btFinishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice, because target is cleared after the first run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btFinishView.setOnClickListener(null);
      target.bt_finish = null;
      target.tv_name = null;
      target.tv_idcard = null;
      target.et_fullname = null;
      target.et_idcard = null;
      target.ll_finish = null;
      target.ll_content = null;
    }
  }
}
