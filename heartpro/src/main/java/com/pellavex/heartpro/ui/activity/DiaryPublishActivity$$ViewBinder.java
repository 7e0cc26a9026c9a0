/*
 * Connects the publish screen's fields to the views in its layout and detaches them again. bind
 * looks up each required view by id in the source, casts it to the field's type and assigns it to
 * the target activity. It also attaches debounced click listeners to the location text and the tag
 * row, and both forward to the target's onClick. The returned unbinder keeps those two clickable
 * views so that unbind can remove their listeners and null every bound field.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.MyVideoView;
import com.jalnovel.pellavex.R;

public class DiaryPublishActivity$$ViewBinder<T extends DiaryPublishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup throws when the id is absent from the source, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.tv_tag2, "field 'tv_tag2'");
    target.tv_tag2 = finder.castView(view, R.id.tv_tag2, "field 'tv_tag2'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location' and method 'onClick'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    // This view is kept on the unbinder because the activity's field is nulled during unbind,
    // while its listener still has to be cleared afterwards.
    unbinder.tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'video_view'");
    target.video_view = finder.castView(view, R.id.video_view, "field 'video_view'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = finder.castView(view, R.id.grid_view, "field 'grid_view'");
    // This row has no field of its own and only its click is bound, so the unbinder holds the only
    // reference used to clear its listener.
    view = finder.findRequiredView(source, R.id.ll_tag, "method 'onClick'");
    unbinder.llTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DiaryPublishActivity> implements Unbinder {
    private T target;

    View tvLocationView;

    View llTagView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_tag = null;
      target.tv_tag2 = null;
      // Removing the listeners drops the anonymous callbacks, which capture the target activity.
      tvLocationView.setOnClickListener(null);
      target.tv_location = null;
      target.iv_head = null;
      target.et_content = null;
      target.video_view = null;
      target.grid_view = null;
      llTagView.setOnClickListener(null);
    }
  }
}
