/*
 * Binds the views of a RightFragment layout with Butter Knife. bind looks up each required view in
 * source through the Finder. It stores typed views into the fragment's fields and gives ten views
 * a debouncing click listener that forwards to the fragment's single onClick. Each of those ten
 * views is also kept in an InnerUnbinder, whose unbind removes every listener and nulls the
 * fragment's view fields. unbind may run only once per bind.
 */
package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * The type parameter lets any subclass of RightFragment reuse these bindings, since only its
 * fields and onClick are touched.
 */
public class RightFragment$$ViewBinder<T extends RightFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each view that receives a listener can be
    // recorded in it as soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView does not return a missing view; it reports the failure using the
    // description string, which names the field or method that needed it.
    view = finder.findRequiredView(source, R.id.ll_member, "field 'll_member'");
    target.ll_member = finder.castView(view, R.id.ll_member, "field 'll_member'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // The view is kept here as well as in the fragment field, so unbind can still reach it to drop
    // the listener after the field has been set to null.
    unbinder.view2131296791 = view;
    // All ten listeners call the same onClick, so the fragment must tell the views apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.iv_up_vip, "field 'iv_up_vip' and method 'onClick'");
    target.iv_up_vip = finder.castView(view, R.id.iv_up_vip, "field 'iv_up_vip'");
    unbinder.view2131296863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_connect, "field 'iv_connect' and method 'onClick'");
    target.iv_connect = finder.castView(view, R.id.iv_connect, "field 'iv_connect'");
    unbinder.view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'tv_connect'");
    target.tv_connect = finder.castView(view, R.id.tv_connect, "field 'tv_connect'");
    // This view is bound only for its click, so it has no fragment field, and the unbinder field
    // is the only reference kept to it.
    view = finder.findRequiredView(source, R.id.tv_order, "method 'onClick'");
    unbinder.view2131297590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money, "method 'onClick'");
    unbinder.view2131297567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_info, "method 'onClick'");
    unbinder.view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "method 'onClick'");
    unbinder.view2131297412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chat_file, "method 'onClick'");
    unbinder.view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_collection, "method 'onClick'");
    unbinder.view2131297457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    unbinder.view2131297409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this object to release the bindings later.
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound fragment plus every view that got a click listener.
   */
  protected static class InnerUnbinder<T extends RightFragment> implements Unbinder {
    private T target;

    View view2131296791;

    View view2131296863;

    View view2131296770;

    View view2131297590;

    View view2131297567;

    View view2131296805;

    View view2131297412;

    View view2131297451;

    View view2131297457;

    View view2131297409;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference marks the bindings as released.
      target = null;
    }

    /**
     * Clears each listener set in bind, plus each field bind assigned. Views bound only for clicks
     * just lose their listener.
     */
    protected void unbind(T target) {
      target.ll_member = null;
      view2131296791.setOnClickListener(null);
      target.iv_head = null;
      target.tv_fullname = null;
      view2131296863.setOnClickListener(null);
      target.iv_up_vip = null;
      view2131296770.setOnClickListener(null);
      target.iv_connect = null;
      target.tv_connect = null;
      view2131297590.setOnClickListener(null);
      view2131297567.setOnClickListener(null);
      view2131296805.setOnClickListener(null);
      view2131297412.setOnClickListener(null);
      view2131297451.setOnClickListener(null);
      view2131297457.setOnClickListener(null);
      view2131297409.setOnClickListener(null);
    }
  }
}
