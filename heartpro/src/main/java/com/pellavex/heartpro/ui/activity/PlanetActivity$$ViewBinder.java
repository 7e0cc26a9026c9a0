/*
 * Binds the views of a PlanetActivity layout into its fields and sends clicks on eight of those
 * views to its onClick, then undoes both on unbind. bind looks up each id through the Finder as a
 * required view, casts it to the field's declared type where needed, and stores each clickable
 * view in an InnerUnbinder so its listener can be removed later. The returned Unbinder holds the
 * target until unbind is called once, and a second call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * T is bounded to PlanetActivity so bind can write that class's package-private view fields and
 * call its onClick directly.
 */
public class PlanetActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.PlanetActivity> implements ViewBinder<T> {
  /**
   * Protected so a subclass of this binder can return an InnerUnbinder subclass that clears extra
   * bindings of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Each findRequiredView fails instead of returning null when the id is absent from source; the
   * quoted text only names the binding for that failure message. Fields are assigned in a fixed
   * order, and the first missing view stops the rest from binding.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rl_user, "field 'rl_user'");
    target.rl_user = finder.castView(view, R.id.rl_user, "field 'rl_user'");
    view = finder.findRequiredView(source, R.id.ll_coin, "field 'll_coin'");
    target.ll_coin = finder.castView(view, R.id.ll_coin, "field 'll_coin'");
    view = finder.findRequiredView(source, R.id.tv_xin1, "field 'tv_xin1'");
    target.tv_xin1 = finder.castView(view, R.id.tv_xin1, "field 'tv_xin1'");
    view = finder.findRequiredView(source, R.id.tv_xin2, "field 'tv_xin2'");
    target.tv_xin2 = finder.castView(view, R.id.tv_xin2, "field 'tv_xin2'");
    view = finder.findRequiredView(source, R.id.tv_xin3, "field 'tv_xin3'");
    target.tv_xin3 = finder.castView(view, R.id.tv_xin3, "field 'tv_xin3'");
    view = finder.findRequiredView(source, R.id.tv_xin4, "field 'tv_xin4'");
    target.tv_xin4 = finder.castView(view, R.id.tv_xin4, "field 'tv_xin4'");
    view = finder.findRequiredView(source, R.id.tv_xin5, "field 'tv_xin5'");
    target.tv_xin5 = finder.castView(view, R.id.tv_xin5, "field 'tv_xin5'");
    view = finder.findRequiredView(source, R.id.tv_xin6, "field 'tv_xin6'");
    target.tv_xin6 = finder.castView(view, R.id.tv_xin6, "field 'tv_xin6'");
    view = finder.findRequiredView(source, R.id.tv_xin7, "field 'tv_xin7'");
    target.tv_xin7 = finder.castView(view, R.id.tv_xin7, "field 'tv_xin7'");
    view = finder.findRequiredView(source, R.id.tv_xin8, "field 'tv_xin8'");
    target.tv_xin8 = finder.castView(view, R.id.tv_xin8, "field 'tv_xin8'");
    view = finder.findRequiredView(source, R.id.tv_xin9, "field 'tv_xin9'");
    target.tv_xin9 = finder.castView(view, R.id.tv_xin9, "field 'tv_xin9'");
    view = finder.findRequiredView(source, R.id.tv_xin10, "field 'tv_xin10'");
    target.tv_xin10 = finder.castView(view, R.id.tv_xin10, "field 'tv_xin10'");
    view = finder.findRequiredView(source, R.id.tv_xin11, "field 'tv_xin11'");
    target.tv_xin11 = finder.castView(view, R.id.tv_xin11, "field 'tv_xin11'");
    view = finder.findRequiredView(source, R.id.tv_xin12, "field 'tv_xin12'");
    target.tv_xin12 = finder.castView(view, R.id.tv_xin12, "field 'tv_xin12'");
    view = finder.findRequiredView(source, R.id.tv_gg, "field 'tv_gg'");
    // tv_gg, ll_auth and ll_vip are declared as plain View in the activity, so they are assigned
    // without castView.
    target.tv_gg = view;
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_xin, "field 'tv_xin' and method 'onClick'");
    target.tv_xin = finder.castView(view, R.id.tv_xin, "field 'tv_xin'");
    // The clicked view is kept in the unbinder as well as the field, so unbind can still detach
    // its listener after the field is nulled.
    unbinder.tvXin = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is re-enabled
    // on the next main-thread pass, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'tv_cash' and method 'onClick'");
    target.tv_cash = finder.castView(view, R.id.tv_cash, "field 'tv_cash'");
    unbinder.tvCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tv_none'");
    target.tv_none = finder.castView(view, R.id.tv_none, "field 'tv_none'");
    view = finder.findRequiredView(source, R.id.ll_auth, "field 'll_auth' and method 'onClick'");
    target.ll_auth = view;
    unbinder.llAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_vip, "field 'll_vip' and method 'onClick'");
    target.ll_vip = view;
    unbinder.llVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_mj, ll_zj, ll_rj and ll_kt have no activity field; the unbinder's reference is the only
    // one kept, and it is needed to clear their listeners.
    view = finder.findRequiredView(source, R.id.ll_mj, "method 'onClick'");
    unbinder.llMj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zj, "method 'onClick'");
    unbinder.llZj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_rj, "method 'onClick'");
    unbinder.llRj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_kt, "method 'onClick'");
    unbinder.llKt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Owns the target reference and the eight views whose click listeners bind attached, for as long
   * as the binding is live.
   */
  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.PlanetActivity> implements Unbinder {
    private T target;

    View tvXin;

    View tvCash;

    View llAuth;

    View llVip;

    View llMj;

    View llZj;

    View llRj;

    View llKt;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after clearing makes a repeated unbind hit the guard and throw rather than
     * clear twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }


    /**
     * Nulls every field bind assigned and removes each listener, so the views stop calling into
     * the activity; a subclass overriding this must call super to keep those steps.
     */
    protected void unbind(T target) {
      target.rl_user = null;
      target.ll_coin = null;
      target.tv_xin1 = null;
      target.tv_xin2 = null;
      target.tv_xin3 = null;
      target.tv_xin4 = null;
      target.tv_xin5 = null;
      target.tv_xin6 = null;
      target.tv_xin7 = null;
      target.tv_xin8 = null;
      target.tv_xin9 = null;
      target.tv_xin10 = null;
      target.tv_xin11 = null;
      target.tv_xin12 = null;
      target.tv_gg = null;
      target.tv_fullname = null;
      target.iv_head = null;
      tvXin.setOnClickListener(null);
      target.tv_xin = null;
      tvCash.setOnClickListener(null);
      target.tv_cash = null;
      target.tv_none = null;
      llAuth.setOnClickListener(null);
      target.ll_auth = null;
      llVip.setOnClickListener(null);
      target.ll_vip = null;
      llMj.setOnClickListener(null);
      llZj.setOnClickListener(null);
      llRj.setOnClickListener(null);
      llKt.setOnClickListener(null);
    }
  }
}
