/*
 * Wires the views and click handlers of a CodeDeviceCheroFragment to its layout. bind looks up
 * each required view by id, casts it into the matching fragment field, and for tv_retry, tv_scan
 * and ll_num installs a DebouncingOnClickListener that forwards to target.onClick. ll_num has no
 * fragment field and is kept only in the unbinder. The unbinder holds the three clickable views so
 * unbind can detach their listeners as well as null the fields. An id missing from the layout
 * makes findRequiredView throw during bind.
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

public class CodeDeviceCheroFragment$$ViewBinder<T extends CodeDeviceCheroFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.iv_fail, "field 'iv_fail'");
    target.iv_fail = finder.castView(view, R.id.iv_fail, "field 'iv_fail'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    // The description names both the field and the method, so a failed lookup reports both uses of
    // this id.
    view = finder.findRequiredView(source, R.id.tv_retry, "field 'tv_retry' and method 'onClick'");
    target.tv_retry = finder.castView(view, R.id.tv_retry, "field 'tv_retry'");
    // Kept here because unbind nulls the fragment field and would otherwise lose the view whose
    // listener it must clear.
    unbinder.tvRetryView = view;
    // Debouncing drops further taps until the next frame, so one quick double tap cannot start two
    // scans or two capture screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onClick'");
    target.tv_scan = finder.castView(view, R.id.tv_scan, "field 'tv_scan'");
    unbinder.tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // root is a plain View field, so no cast is needed.
    target.root = view;
    // ll_num is bound only for its click handler; the fragment holds no field for it.
    view = finder.findRequiredView(source, R.id.ll_num, "method 'onClick'");
    unbinder.llNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /** Simple unbinder that has no interaction with the finder so it can be re-used. */
  protected static class InnerUnbinder<T extends CodeDeviceCheroFragment> implements Unbinder {
    private T target;

    View tvRetryView;

    View tvScanView;

    View llNumView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.progress_bar = null;
      target.iv_fail = null;
      target.tv_status = null;
      target.tv_retry = null;
      // Listeners capture target, so clearing them on the stored views stops the view tree from
      // keeping the fragment reachable.
      tvRetryView.setOnClickListener(null);
      target.tv_scan = null;
      tvScanView.setOnClickListener(null);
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
