/*
 * Connects the views of ListenHealthActivity's layout to the activity and wires up its click
 * handling, then gives a way to undo both. bind looks up eleven views by id, casts each one to its
 * field's type and stores it on the target. It also attaches a debouncing click listener to
 * sixteen views, and every one of those listeners forwards to target.onClick. The views that
 * received listeners are kept in an InnerUnbinder, whose unbind removes each listener and nulls
 * the fields so the activity stops holding its views.
 */
package com.pellavex.heartpro.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pellavex.heartpro.core.widgets.SvListView;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;

/**
 * Binder for ListenHealthActivity and its subclasses; the type bound T lets the same code assign
 * fields on any subclass instance.
 */
public class ListenHealthActivity$$ViewBinder<T extends ListenHealthActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each click view found below can be recorded on it;
    // createUnbinder is a protected hook, so a subclass binder can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error; castView likewise throws if the view found is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_isVip, "field 'tv_isVip'");
    target.tv_isVip = (TextView) finder.castView(view, R.id.tv_isVip, "field 'tv_isVip'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (TwinklingRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_playing, "field 'iv_playing'");
    target.iv_playing = (ImageView) finder.castView(view, R.id.iv_playing, "field 'iv_playing'");
    view = finder.findRequiredView(source, R.id.ll_live, "field 'll_live'");
    // ll_live is declared as a plain View, so no cast is needed.
    target.ll_live = view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (Banner) finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.banner2, "field 'banner2'");
    target.banner2 = (Banner) finder.castView(view, R.id.banner2, "field 'banner2'");
    // et_search is both a field and a click target, which is why the lookup text names both.
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onClick'");
    target.et_search = (EditText) finder.castView(view, R.id.et_search, "field 'et_search'");
    // Stored on the unbinder so unbind can remove this listener even after target.et_search has
    // been nulled.
    unbinder.etSearchView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes the
    // clicked view to the activity's single onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.lv_free, "field 'lv_free'");
    target.lv_free = (SvListView) finder.castView(view, R.id.lv_free, "field 'lv_free'");
    view = finder.findRequiredView(source, R.id.lv_special_column, "field 'lv_special_column'");
    target.lv_special_column = (SvListView) finder.castView(view, R.id.lv_special_column, "field 'lv_special_column'");
    view = finder.findRequiredView(source, R.id.tv_free_more, "field 'tv_free_more' and method 'onClick'");
    target.tv_free_more = view;
    unbinder.tvFreeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back comes from com.sun.support.R rather than the app's R class, and it is bound only for
    // its click, so no activity field is set.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jbyy, "method 'onClick'");
    unbinder.tvJbyyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ysjh, "method 'onClick'");
    unbinder.tvYsjhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ksyd, "method 'onClick'");
    unbinder.tvKsydView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dkxf, "method 'onClick'");
    unbinder.tvDkxfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hxlx, "method 'onClick'");
    unbinder.tvHxlxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hhrs, "method 'onClick'");
    unbinder.tvHhrsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zyzy, "method 'onClick'");
    unbinder.tvZyzyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tthj, "method 'onClick'");
    unbinder.tvTthjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ttjz, "method 'onClick'");
    unbinder.tvTtjzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jdhxg, "method 'onClick'");
    unbinder.tvJdhxgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_free_play, "method 'onClick'");
    unbinder.ivFreePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change, "method 'onClick'");
    unbinder.tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fx, "method 'onClick'");
    unbinder.tvFxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the caller's only handle for reversing every assignment and
    // listener made above.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and each view that got a click listener; unbind needs these references
   * because most of these views have no field on the activity.
   */
  protected static class InnerUnbinder<T extends ListenHealthActivity> implements Unbinder {
    private T target;

    View etSearchView;

    View tvFreeMoreView;

    View ivBackView;

    View tvJbyyView;

    View tvYsjhView;

    View tvKsydView;

    View tvDkxfView;

    View tvHxlxView;

    View tvHhrsView;

    View tvZyzyView;

    View tvTthjView;

    View tvTtjzView;

    View tvJdhxgView;

    View ivFreePlayView;

    View tvChangeView;

    View tvFxView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so unbind can run only once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target is what lets a repeated unbind be detected.
      target = null;
    }

    /**
     * Nulls each bound field and removes each click listener set in bind; a subclass can override
     * this to clear extra bindings, because the views are still held on this object.
     */
    protected void unbind(T target) {
      target.tv_isVip = null;
      target.refreshLayout = null;
      target.iv_playing = null;
      target.ll_live = null;
      target.banner = null;
      target.banner2 = null;
      // The listener is removed through the stored view rather than through target.et_search, so
      // nulling the field on the next line does not affect it.
      etSearchView.setOnClickListener(null);
      target.et_search = null;
      target.view_pager = null;
      target.lv_free = null;
      target.lv_special_column = null;
      tvFreeMoreView.setOnClickListener(null);
      target.tv_free_more = null;

      // These views were bound only for clicks, so removing the listener is all the cleanup they
      // need.
      ivBackView.setOnClickListener(null);
      tvJbyyView.setOnClickListener(null);
      tvYsjhView.setOnClickListener(null);
      tvKsydView.setOnClickListener(null);
      tvDkxfView.setOnClickListener(null);
      tvHxlxView.setOnClickListener(null);
      tvHhrsView.setOnClickListener(null);
      tvZyzyView.setOnClickListener(null);
      tvTthjView.setOnClickListener(null);
      tvTtjzView.setOnClickListener(null);
      tvJdhxgView.setOnClickListener(null);
      ivFreePlayView.setOnClickListener(null);
      tvChangeView.setOnClickListener(null);
      tvFxView.setOnClickListener(null);
    }
  }
}
