/*
 * Connects ImageActivity to its layout: bind finds the image and delete views in the given source,
 * stores the image view in the activity's iv_img field, and sends clicks on both views to the
 * activity's onClick. The returned InnerUnbinder keeps both clickable views so unbind can later
 * remove their listeners and clear the field.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class ImageActivity$$ViewBinder<T extends ImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field or method
    // that needed it.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img' and method 'onClick'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    unbinder.ivImgView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, then passes the view to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete view gets a listener but no field, so only the unbinder keeps a reference to it.
    view = finder.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    unbinder.ivDeleteView = view;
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

  protected static class InnerUnbinder<T extends ImageActivity> implements Unbinder {
    private T target;

    View ivImgView;

    View ivDeleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once: the first call leaves target null, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      ivImgView.setOnClickListener(null);
      target.iv_img = null;

      ivDeleteView.setOnClickListener(null);
    }
  }
}
