/*
 * Binds DiaryActivity's views and click handling. bind looks up the list and refresh layout by id
 * and stores them in the target's fields, then puts debouncing click listeners on the back and
 * edit buttons that forward to target.onClick. The returned InnerUnbinder keeps both button views
 * so that unbinding can detach their listeners and clear the target's fields. An unbinder can be
 * used only once.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jalnovel.pellavex.R;

public class DiaryActivity$$ViewBinder<T extends DiaryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: the description string names the field or method in the error
    // Butter Knife raises when the id is absent from source.
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    // The view is kept on the unbinder because the target has no field for it, and unbind must
    // still remove this listener.
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_diary_edit, "method 'onClick'");
    unbinder.ivDiaryEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DiaryActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View ivDiaryEditView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a second call fails here instead of touching the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the two injected fields and removes both click listeners. Subclasses reach this
     * through a createUnbinder override.
     */
    protected void unbind(T target) {
      target.list_view = null;
      target.refreshLayout = null;

      ivBackView.setOnClickListener(null);
      ivDiaryEditView.setOnClickListener(null);
    }
  }
}
