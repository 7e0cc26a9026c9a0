/*
 * Binds the single text view tv_content of YsxyActivity and returns an unbinder that clears it.
 * bind throws if the layout lacks that id. unbind may be called once; a second call throws
 * IllegalStateException because the first call nulls the target reference.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class YsxyActivity$$ViewBinder<T extends YsxyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YsxyActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * No listeners are bound for this page, so unbinding only nulls the field.
     */
    protected void unbind(T target) {
      target.tv_content = null;
    }
  }
}
