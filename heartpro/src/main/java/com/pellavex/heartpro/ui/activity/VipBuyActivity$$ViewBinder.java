/*
 * Connects the purchase screen's views to the activity's fields and sends taps on the buy button
 * to the activity's onClick, then undoes that wiring on unbind. bind looks up each required view
 * by id, casts it to the field's type and stores it on the target. The buy button's view is also
 * kept in the InnerUnbinder so its listener can be removed later. unbind works only once: it
 * clears every bound field, detaches the click listener and drops the target, so a second call
 * throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.jalnovel.pellavex.R;

public class VipBuyActivity$$ViewBinder<T extends VipBuyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so a
    // layout missing any of these views stops binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = (InfiniteViewPager) finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = (LinearLayout) finder.castView(view, R.id.radio_group, "field 'radio_group'");
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = (FrameLayout) finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
    target.tv_day = (TextView) finder.castView(view, R.id.tv_day, "field 'tv_day'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.bt_vip_buy, "field 'bt_vip_buy' and method 'onClick'");
    target.bt_vip_buy = (Button) finder.castView(view, R.id.bt_vip_buy, "field 'bt_vip_buy'");
    // Kept separately so unbind can still detach the listener after the target's own field has
    // been nulled.
    unbinder.buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view along, so the activity's switch on the view id sees bt_vip_buy.
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VipBuyActivity> implements Unbinder {
    private T target;

    View buyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target doubles as the already-unbound flag.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.view_pager = null;
      target.radio_group = null;
      target.fl = null;
      target.tv_price = null;
      target.tv_day = null;
      target.tv_content = null;
      target.tv_name = null;
      target.bt_vip_buy = null;

      buyView.setOnClickListener(null);
    }
  }
}
