/*
 * Finds the edit box and grid view that SymptomsPublishActivity needs, casts them and assigns them
 * to the target's fields. The returned unbinder clears the same two fields. Bind after the layout
 * is inflated, and unbind only once per bind.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class SymptomsPublishActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.SymptomsPublishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first so it holds target; each quoted string names the field in any
    // error the finder raises.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'");
    target.grid_view = (GridView) finder.castView(view, R.id.grid_view, "field 'grid_view'");
    return unbinder;
  }

  /**
   * Protected hook that lets a subclass binder supply its own InnerUnbinder, whose unbind(T) can
   * clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.SymptomsPublishActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeated unbind because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_content = null;
      target.grid_view = null;
    }
  }
}
