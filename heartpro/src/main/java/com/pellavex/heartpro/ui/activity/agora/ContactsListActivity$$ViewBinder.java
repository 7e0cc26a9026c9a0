/*
 * Wires the contacts screen's two views into a ContactsListActivity. bind looks up the recycler
 * list and the search box by id, casts each into the target's field, and returns an unbinder that
 * later sets both fields to null. The unbinder drops its target after the first unbind, so a
 * second call throws.
 */
package com.pellavex.heartpro.ui.activity.agora;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.support.util.widget.ClearEditText;
import com.jalnovel.pellavex.R;

public class ContactsListActivity$$ViewBinder<T extends ContactsListActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in Butterknife's error if the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.recycler_contacts_list, "field 'recyclerContactsList'");
    target.recyclerContactsList = finder.castView(view, R.id.recycler_contacts_list, "field 'recyclerContactsList'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContactsListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target makes a repeated unbind fail at the check above instead of touching
      // the released activity again.
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerContactsList = null;
      target.et_search = null;
    }
  }
}
