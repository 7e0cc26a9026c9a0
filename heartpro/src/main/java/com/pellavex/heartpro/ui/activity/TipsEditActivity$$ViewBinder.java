/*
 * Binds TipsEditActivity's save button, event input, time text, tag text and tag icon, and routes
 * clicks on the button, the time text and the icon to the activity's single onClick. The unbinder
 * keeps its own reference to each of the three clickable views so unbind can remove their
 * listeners before nulling the activity fields. Target is cleared afterwards, so a second unbind
 * throws IllegalStateException.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

@SuppressWarnings("unchecked")
public class TipsEditActivity$$ViewBinder<T extends TipsEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method, and it is what findRequiredView reports
    // if the id is absent.
    view = finder.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = finder.castView(view, R.id.bt_save, "field 'bt_save'");
    // Kept on the unbinder rather than read back from target, because unbind still needs the view
    // while it clears the matching field.
    unbinder.saveView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its reset runs
    // on the main thread. A fast double tap on save therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_event, "field 'et_event'");
    target.et_event = finder.castView(view, R.id.et_event, "field 'et_event'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClick'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    unbinder.timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'iv_tag' and method 'onClick'");
    target.iv_tag = finder.castView(view, R.id.iv_tag, "field 'iv_tag'");
    unbinder.iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TipsEditActivity> implements Unbinder {
    private T target;

    View saveView;

    View timeView;

    View iconView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed before its field is nulled, so the views stop holding anonymous
      // listeners that refer to target.
      saveView.setOnClickListener(null);
      target.bt_save = null;
      target.et_event = null;
      timeView.setOnClickListener(null);
      target.tv_time = null;
      target.tv_tag = null;
      iconView.setOnClickListener(null);
      target.iv_tag = null;
    }
  }
}
