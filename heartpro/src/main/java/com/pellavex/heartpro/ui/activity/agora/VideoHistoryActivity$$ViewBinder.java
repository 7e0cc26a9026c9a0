/*
 * Binds each view-typed field of the video history screen to the view with the matching id in its
 * layout, and returns an unbinder that clears those fields again. bind looks up each id in turn,
 * casts the view to the field's declared type and assigns it, then hands back an InnerUnbinder
 * holding the target. Calling unbind on that object nulls the same eleven fields and drops the
 * target.
 */
package com.pellavex.heartpro.ui.activity.agora;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.MissedCallImage;
import com.pellavex.heartpro.core.widgets.SlidingPanelLinearLayout;
import com.pellavex.heartpro.core.widgets.TouchSlidingPanel;
import com.jalnovel.pellavex.R;

public class VideoHistoryActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.agora.VideoHistoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but if a required view is missing,
    // findRequiredView throws and the unbinder is never returned.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each description string names the field only for the error message that a failed lookup or
    // cast reports.
    view = finder.findRequiredView(source, R.id.linear_second, "field 'linearSecond'");
    target.linearSecond = finder.castView(view, R.id.linear_second, "field 'linearSecond'");
    view = finder.findRequiredView(source, R.id.iv_second, "field 'iv_second'");
    target.iv_second = finder.castView(view, R.id.iv_second, "field 'iv_second'");
    view = finder.findRequiredView(source, R.id.tv_second, "field 'tv_second'");
    target.tv_second = finder.castView(view, R.id.tv_second, "field 'tv_second'");
    view = finder.findRequiredView(source, R.id.handle, "field 'handle'");
    target.handle = finder.castView(view, R.id.handle, "field 'handle'");
    view = finder.findRequiredView(source, R.id.user_local_view, "field 'localViewContainer'");
    target.localViewContainer = finder.castView(view, R.id.user_local_view, "field 'localViewContainer'");
    view = finder.findRequiredView(source, R.id.iv_goto_history_list, "field 'iv_goto_history_list'");
    target.iv_goto_history_list = finder.castView(view, R.id.iv_goto_history_list, "field 'iv_goto_history_list'");
    view = finder.findRequiredView(source, R.id.iv_first, "field 'iv_first'");
    target.iv_first = finder.castView(view, R.id.iv_first, "field 'iv_first'");
    view = finder.findRequiredView(source, R.id.sliding_content, "field 'sliding_content'");
    target.sliding_content = finder.castView(view, R.id.sliding_content, "field 'sliding_content'");
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tv_first'");
    target.tv_first = finder.castView(view, R.id.tv_first, "field 'tv_first'");
    view = finder.findRequiredView(source, R.id.linear_content, "field 'linear_content'");
    target.linear_content = finder.castView(view, R.id.linear_content, "field 'linear_content'");
    // The back icon id comes from the support library's R class rather than the app's, so the
    // layout must contain a view with that library id.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, com.sun.support.R.id.iv_back, "field 'iv_back'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound activity until unbind is called, then drops the reference so the unbinder
   * keeps no views reachable.
   */
  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.agora.VideoHistoryActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so any field added to bind must also be cleared
     * here.
     */
    protected void unbind(T target) {
      target.linearSecond = null;
      target.iv_second = null;
      target.tv_second = null;
      target.handle = null;
      target.localViewContainer = null;
      target.iv_goto_history_list = null;
      target.iv_first = null;
      target.sliding_content = null;
      target.tv_first = null;
      target.linear_content = null;
      target.iv_back = null;
    }
  }
}
