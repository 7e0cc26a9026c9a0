/*
 * Wires HomeChatActivity's views to its fields and its click handler, and later clears them again.
 * bind looks up six required views by id and casts them into the activity's fields. It then
 * attaches debouncing click listeners to three more views, and each listener forwards to
 * target.onClick. Those three views are kept on the InnerUnbinder so their listeners can be
 * removed later. unbind nulls the fields and removes the listeners, and it may run only once per
 * bind because a second call throws IllegalStateException.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.CircleImageView;
import com.jalnovel.pellavex.R;

/**
 * Generic over HomeChatActivity subtypes, so a subclass of the activity is bound through this same
 * class.
 */
public class HomeChatActivity$$ViewBinder<T extends HomeChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if source lacks the id, so the layout
    // must contain every id used here; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_calendar, "field 'tv_calendar'");
    target.tv_calendar = finder.castView(view, R.id.tv_calendar, "field 'tv_calendar'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = finder.findRequiredView(source, R.id.iv_doctor, "field 'iv_doctor'");
    target.iv_doctor = finder.castView(view, R.id.iv_doctor, "field 'iv_doctor'");
    view = finder.findRequiredView(source, R.id.iv_playing, "field 'iv_playing'");
    target.iv_playing = finder.castView(view, R.id.iv_playing, "field 'iv_playing'");
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'tv_connect'");
    target.tv_connect = finder.castView(view, R.id.tv_connect, "field 'tv_connect'");
    // fl_plan has no field in the activity; its view is held only by the unbinder so the listener
    // can be detached later.
    view = finder.findRequiredView(source, R.id.fl_plan, "method 'onClick'");
    unbinder.flPlanView = view;
    // DebouncingOnClickListener hands the click to doClick, and the activity's onClick switches on
    // the view id to tell the three sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right_menu, "method 'onClick'");
    unbinder.ivRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right_qa, "method 'onClick'");
    unbinder.ivRightQaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeChatActivity> implements Unbinder {
    private T target;

    View flPlanView;

    View ivRightMenuView;

    View ivRightQaView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check makes a repeated call throw instead
      // of clearing the bindings twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Besides nulling the fields, this removes the anonymous listeners, which capture target, so
     * the views stop referring back to the activity.
     */
    protected void unbind(T target) {
      target.tv_calendar = null;
      target.iv_right = null;
      target.iv_logo = null;
      target.iv_doctor = null;
      target.iv_playing = null;
      target.tv_connect = null;

      flPlanView.setOnClickListener(null);
      ivRightMenuView.setOnClickListener(null);
      ivRightQaView.setOnClickListener(null);
    }
  }
}
