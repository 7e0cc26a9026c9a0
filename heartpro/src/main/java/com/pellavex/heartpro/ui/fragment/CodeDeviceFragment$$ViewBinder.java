/*
 * Connects the fragment's layout views to its fields, wires the three clickable views to the
 * fragment's onClick, and returns an unbinder that later undoes this. bind looks up each view in
 * the source and casts it to its field type. For the clickable views it also keeps the raw view on
 * the unbinder, so unbind can still remove the listener after it has set the field to null. The
 * expected order is one bind, then one unbind; a second unbind throws.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class CodeDeviceFragment$$ViewBinder<T extends CodeDeviceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the inflated layout, so every view bound
    // here must exist in fragment_code_device.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.iv_fail, "field 'iv_fail'");
    target.iv_fail = finder.castView(view, R.id.iv_fail, "field 'iv_fail'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_retry, "field 'tv_retry' and method 'onClick'");
    target.tv_retry = finder.castView(view, R.id.tv_retry, "field 'tv_retry'");
    // The unbinder keeps its own reference because unbind nulls target.tv_retry before or without
    // touching the view otherwise, and it still needs the view to detach the listener.
    unbinder.tvRetryView = view;
    // DebouncingOnClickListener forwards to doClick and suppresses rapid repeat clicks, so a
    // double tap on retry starts only one scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onClick'");
    target.tv_scan = finder.castView(view, R.id.tv_scan, "field 'tv_scan'");
    unbinder.tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.num1, "field 'num1'");
    target.num1 = finder.castView(view, R.id.num1, "field 'num1'");
    view = finder.findRequiredView(source, R.id.num2, "field 'num2'");
    target.num2 = finder.castView(view, R.id.num2, "field 'num2'");
    view = finder.findRequiredView(source, R.id.num3, "field 'num3'");
    target.num3 = finder.castView(view, R.id.num3, "field 'num3'");
    view = finder.findRequiredView(source, R.id.num4, "field 'num4'");
    target.num4 = finder.castView(view, R.id.num4, "field 'num4'");
    view = finder.findRequiredView(source, R.id.num5, "field 'num5'");
    target.num5 = finder.castView(view, R.id.num5, "field 'num5'");
    view = finder.findRequiredView(source, R.id.num6, "field 'num6'");
    target.num6 = finder.castView(view, R.id.num6, "field 'num6'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    // ll_num has no field on the fragment; it is found only to attach onClick, so llNumView on the
    // unbinder is the only reference kept to it.
    view = finder.findRequiredView(source, R.id.ll_num, "method 'onClick'");
    unbinder.llNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CodeDeviceFragment> implements Unbinder {
    private T target;

    View tvRetryView;

    View tvScanView;

    View llNumView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check turns a repeated unbind into an
      // explicit error instead of a NullPointerException deeper down.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field so the fragment holds no views after its view is destroyed, and
     * removes each listener so the views no longer reference the fragment; ll_num only loses its
     * listener because it has no field.
     */
    protected void unbind(T target) {
      target.progress_bar = null;
      target.iv_fail = null;
      target.tv_status = null;
      tvRetryView.setOnClickListener(null);
      target.tv_retry = null;
      tvScanView.setOnClickListener(null);
      target.tv_scan = null;
      target.num1 = null;
      target.num2 = null;
      target.num3 = null;
      target.num4 = null;
      target.num5 = null;
      target.num6 = null;
      target.root = null;
      llNumView.setOnClickListener(null);
    }
  }
}
