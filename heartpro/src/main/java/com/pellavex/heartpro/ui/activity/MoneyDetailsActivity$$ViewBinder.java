/*
 * Attaches three views of a MoneyDetailsActivity layout to its fields and returns an Unbinder that
 * clears those fields again. bind finds each view by id through the Finder, casts it to the
 * field's type and assigns it. InnerUnbinder holds the target until unbind sets the same three
 * fields to null. Each returned unbinder works once, and a second unbind call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.jalnovel.pellavex.R;

public class MoneyDetailsActivity$$ViewBinder<T extends MoneyDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder only keeps a reference to the target, so creating it before the lookups has no
    // effect on them.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View localView;
    // The description string names the field in the error the Finder raises when the swipe id is
    // missing from the layout or its view cannot be cast.
    localView = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (XSwipeRefreshLayout) finder.castView(localView, R.id.swipe, "field 'swipeRefreshLayout'");
    localView = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = (MyListView) finder.castView(localView, R.id.list_view, "field 'list_view'");
    localView = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
    target.iv_none = (ImageView) finder.castView(localView, R.id.iv_none, "field 'iv_none'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MoneyDetailsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks this unbinder as already used, so a repeated unbind fails here instead
      // of clearing fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing releases the activity and arms the check above.
      target = null;
    }

    /**
     * Must clear exactly the fields that bind assigns; a subclass can override it to clear more.
     */
    protected void unbind(T target) {
      target.swipeRefreshLayout = null;
      target.list_view = null;
      target.iv_none = null;
    }
  }
}
