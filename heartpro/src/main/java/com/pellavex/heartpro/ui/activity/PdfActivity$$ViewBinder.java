/*
 * Binds PdfActivity. pdfView is looked up and cast into the target, while the share icon is found
 * by id, kept on the unbinder and given a click listener that forwards to target.onClick.
 * Unbinding nulls pdfView and removes that listener.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalnovel.pellavex.R;

public class PdfActivity$$ViewBinder<T extends PdfActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    unbinder.ivShare = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // starts only one share.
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

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.PdfActivity> implements Unbinder {
    private T target;

    /**
     * Kept on the unbinder because the icon has no field on the activity, and unbind needs it to
     * detach the listener that refers to the activity.
     */
    View ivShare;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.pdfView = null;

      ivShare.setOnClickListener(null);
    }
  }
}
