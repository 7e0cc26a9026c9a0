/*
 * Binds ListenHealthSearchActivity to its layout. bind looks up each required view in the given
 * source and assigns it to the matching activity field. For the search box, cancel and clear
 * views, it installs a click listener that forwards to the activity's onClick. Fields declared as
 * plain View are assigned directly, while typed fields go through castView. The InnerUnbinder
 * keeps the three clickable views so unbind can remove their listeners and null every field bound
 * here.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.SvListView;
import com.jalnovel.pellavex.R;
import com.zhy.view.flowlayout.FlowLayout;

public class ListenHealthSearchActivity$$ViewBinder<T extends ListenHealthSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The search box is both a field and a click target, so it is cast into et_search and also
    // kept in the unbinder.
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onClick'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    unbinder.etSearchView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled. doClick passes the view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every id from here on must exist in the layout, otherwise findRequiredView fails with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.flow_layout_history, "field 'flow_layout_history'");
    target.flow_layout_history = finder.castView(view, R.id.flow_layout_history, "field 'flow_layout_history'");
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tv_none'");
    target.tv_none = finder.castView(view, R.id.tv_none, "field 'tv_none'");
    view = finder.findRequiredView(source, R.id.ll_audio, "field 'll_audio'");
    // ll_audio is declared as a plain View, so no castView is needed. The same holds for the other
    // ll_ fields and sv_result.
    target.ll_audio = view;
    view = finder.findRequiredView(source, R.id.ll_live, "field 'll_live'");
    target.ll_live = view;
    view = finder.findRequiredView(source, R.id.ll_video, "field 'll_video'");
    target.ll_video = view;
    view = finder.findRequiredView(source, R.id.ll_special_column, "field 'll_special_column'");
    target.ll_special_column = view;
    view = finder.findRequiredView(source, R.id.ll_image_text, "field 'll_image_text'");
    target.ll_image_text = view;
    // The five result lists are SvListView fields, so castView checks each view's type against the
    // field it fills.
    view = finder.findRequiredView(source, R.id.lv_audio, "field 'lv_audio'");
    target.lv_audio = finder.castView(view, R.id.lv_audio, "field 'lv_audio'");
    view = finder.findRequiredView(source, R.id.lv_live, "field 'lv_live'");
    target.lv_live = finder.castView(view, R.id.lv_live, "field 'lv_live'");
    view = finder.findRequiredView(source, R.id.lv_video, "field 'lv_video'");
    target.lv_video = finder.castView(view, R.id.lv_video, "field 'lv_video'");
    view = finder.findRequiredView(source, R.id.lv_special_column, "field 'lv_special_column'");
    target.lv_special_column = finder.castView(view, R.id.lv_special_column, "field 'lv_special_column'");
    view = finder.findRequiredView(source, R.id.lv_image_text, "field 'lv_image_text'");
    target.lv_image_text = finder.castView(view, R.id.lv_image_text, "field 'lv_image_text'");
    view = finder.findRequiredView(source, R.id.ll_index, "field 'll_index'");
    target.ll_index = view;
    view = finder.findRequiredView(source, R.id.sv_result, "field 'sv_result'");
    target.sv_result = view;
    // Cancel and clear have no fields. Only the unbinder keeps them, so their listeners can be
    // removed later.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    unbinder.tvClearView = view;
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

  protected static class InnerUnbinder<T extends ListenHealthSearchActivity> implements Unbinder {
    private T target;

    View etSearchView;

    View tvCancelView;

    View tvClearView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: after the first call, target is null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the three click listeners and nulls every bound field. The activity must not use
     * these fields after unbind.
     */
    protected void unbind(T target) {
      etSearchView.setOnClickListener(null);
      target.et_search = null;

      target.flow_layout_history = null;
      target.tv_none = null;
      target.ll_audio = null;
      target.ll_live = null;
      target.ll_video = null;
      target.ll_special_column = null;
      target.ll_image_text = null;
      target.lv_audio = null;
      target.lv_live = null;
      target.lv_video = null;
      target.lv_special_column = null;
      target.lv_image_text = null;
      target.ll_index = null;
      target.sv_result = null;

      tvCancelView.setOnClickListener(null);

      tvClearView.setOnClickListener(null);
    }
  }
}
