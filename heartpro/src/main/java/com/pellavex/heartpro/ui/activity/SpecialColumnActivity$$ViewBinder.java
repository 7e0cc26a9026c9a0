/*
 * Wires SpecialColumnActivity's annotated view fields to the views in its layout and clears them
 * again. bind looks up each id through the Finder as a required view, casts it to the field's
 * declared type and assigns it directly into the activity's package-private fields, then returns
 * an InnerUnbinder that holds the activity. Calling unbind on that object sets the same thirteen
 * fields back to null, and a second call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pellavex.heartpro.core.widgets.ExpandView;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.jalnovel.pellavex.R;

/**
 * The bound on T lets this binder serve SpecialColumnActivity or any subclass of it.
 */
public class SpecialColumnActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.SpecialColumnActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first and returned at the end; it keeps the target so the fields filled below can be
    // cleared later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    // ll_top is declared as a plain View, so it is assigned without castView.
    target.ll_top = view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.bt_subscribe, "field 'bt_subscribe'");
    target.bt_subscribe = finder.castView(view, R.id.bt_subscribe, "field 'bt_subscribe'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_word, "field 'tv_word'");
    target.tv_word = finder.castView(view, R.id.tv_word, "field 'tv_word'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tv_introduction'");
    target.tv_introduction = finder.castView(view, R.id.tv_introduction, "field 'tv_introduction'");
    view = finder.findRequiredView(source, R.id.tv_suitable_people, "field 'tv_suitable_people'");
    target.tv_suitable_people = finder.castView(view, R.id.tv_suitable_people, "field 'tv_suitable_people'");
    view = finder.findRequiredView(source, R.id.tv_statement, "field 'tv_statement'");
    target.tv_statement = finder.castView(view, R.id.tv_statement, "field 'tv_statement'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    // This id comes from a separate support resource package's R class rather than the app's own
    // R.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, com.sun.support.R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.expandView, "field 'expandView'");
    target.expandView = finder.castView(view, R.id.expandView, "field 'expandView'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder, for instance one that
   * overrides unbind(T) to clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.SpecialColumnActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      // Nulling target after clearing makes the unbinder single-use: a later call hits the check
      // above and throws IllegalStateException.
      this.target = null;
    }

    protected void unbind(T target) {
      target.ll_top = null;
      target.list_view = null;
      target.bt_subscribe = null;
      target.tv_name = null;
      target.tv_word = null;
      target.tv_introduction = null;
      target.tv_suitable_people = null;
      target.tv_statement = null;
      target.iv_arrow = null;
      target.iv_back = null;
      target.expandView = null;
      target.iv_pic = null;
      target.tv_update = null;
    }
  }
}
