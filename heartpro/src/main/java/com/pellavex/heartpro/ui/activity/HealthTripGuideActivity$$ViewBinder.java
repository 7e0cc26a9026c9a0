/*
 * Binds the guide activity's views by resource id, casting each one and storing it in the
 * activity's package-visible fields. Four views get debouncing click listeners that all forward to
 * the activity's single onClick(View). Those four views are remembered on an InnerUnbinder, so
 * that unbind() can later detach their listeners and null every bound field. An unbinder can be
 * used only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sun.support.R;

public class HealthTripGuideActivity$$ViewBinder<T extends HealthTripGuideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each click-wired view can be recorded on
    // it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted description is
    // what the finder reports in that case. castView then converts the plain View to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // root is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, com.jalnovel.pellavex.R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.tv_scan, "field 'tv_scan' and method 'onClick'");
    target.tv_scan = finder.castView(view, com.jalnovel.pellavex.R.id.tv_scan, "field 'tv_scan'");
    // This view is kept so unbind can clear its listener. The DebouncingOnClickListener suppresses
    // a rapid second tap instead of passing it on to onClick twice.
    unbinder.tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.tv_no_device, "field 'tv_no_device' and method 'onClick'");
    target.tv_no_device = finder.castView(view, com.jalnovel.pellavex.R.id.tv_no_device, "field 'tv_no_device'");
    unbinder.tvNoDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.num1, "field 'num1'");
    target.num1 = finder.castView(view, com.jalnovel.pellavex.R.id.num1, "field 'num1'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.num2, "field 'num2'");
    target.num2 = finder.castView(view, com.jalnovel.pellavex.R.id.num2, "field 'num2'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.num3, "field 'num3'");
    target.num3 = finder.castView(view, com.jalnovel.pellavex.R.id.num3, "field 'num3'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.num4, "field 'num4'");
    target.num4 = finder.castView(view, com.jalnovel.pellavex.R.id.num4, "field 'num4'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.num5, "field 'num5'");
    target.num5 = finder.castView(view, com.jalnovel.pellavex.R.id.num5, "field 'num5'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.num6, "field 'num6'");
    target.num6 = finder.castView(view, com.jalnovel.pellavex.R.id.num6, "field 'num6'");
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, com.jalnovel.pellavex.R.id.tv_tips, "field 'tv_tips'");
    // ll_num has no field on the activity, only a click handler, so this unbinder reference is the
    // only handle later used to remove its listener.
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.ll_num, "method 'onClick'");
    unbinder.llNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_backtop, like ll_num, is bound only for its click, which the activity uses to scroll back
    // to the top.
    view = finder.findRequiredView(source, com.jalnovel.pellavex.R.id.iv_backtop, "method 'onClick'");
    unbinder.ivBacktopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own InnerUnbinder subtype
   * with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbinding, plus the four views whose listeners must be detached.
   */
  protected static class InnerUnbinder<T extends HealthTripGuideActivity> implements Unbinder {
    private T target;

    View tvScanView;

    View tvNoDeviceView;

    View llNumView;

    View ivBacktopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws rather than touching a
      // released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed so the views stop calling back into the activity. The fields are
     * nulled so the activity no longer holds the views. The listener views must all be non-null
     * here, which bind() guarantees by setting all four.
     */
    protected void unbind(T target) {
      target.scrollView = null;
      target.root = null;
      target.progress_bar = null;
      tvScanView.setOnClickListener(null);
      target.tv_scan = null;
      tvNoDeviceView.setOnClickListener(null);
      target.tv_no_device = null;
      target.num1 = null;
      target.num2 = null;
      target.num3 = null;
      target.num4 = null;
      target.num5 = null;
      target.num6 = null;
      target.tv_tips = null;
      llNumView.setOnClickListener(null);
      ivBacktopView.setOnClickListener(null);
    }
  }
}
