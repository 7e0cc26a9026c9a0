/*
 * Binds FriendAccountActivity's phone field and routes clicks on the next and back views to its
 * onClick. The two click views are kept on the unbinder rather than the activity, and unbind needs
 * them to detach the listeners. unbind clears the field and both listeners, and a second call
 * throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class FriendAccountActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.FriendAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    // The quoted text names the method in the error that findRequiredView raises when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    unbinder.btnNextView = view;
    // The debouncing wrapper ignores a repeat click that arrives before the first has been
    // handled, then forwards the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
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

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.FriendAccountActivity> implements Unbinder {
    private T target;

    View btnNextView;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null after the first unbind, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_phone = null;

      // These views are set only by bind, so unbind relies on bind having run.
      btnNextView.setOnClickListener(null);
      ivBackView.setOnClickListener(null);

    }
  }
}
