/*
 * Binds eight views of the address edit screen onto the activity's fields, and bind fails if any
 * required view id is missing from the source. Clicks on the save button and on the tag image both
 * go through a debouncing listener to the activity's single onClick, which switches on the view
 * id. The returned unbinder keeps those two clickable views. On its one allowed unbind, it
 * detaches their listeners and nulls every bound field.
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

public class AddressEditActivity$$ViewBinder<T extends com.pellavex.heartpro.ui.activity.AddressEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = finder.castView(view, R.id.bt_save, "field 'bt_save'");
    // The raw view is kept here so unbind can remove its click listener without going through the
    // activity field, which it nulls.
    unbinder.saveView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled, so one tap cannot start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_fullname, "field 'et_fullname'");
    target.et_fullname = finder.castView(view, R.id.et_fullname, "field 'et_fullname'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.et_city, "field 'et_city'");
    target.et_city = finder.castView(view, R.id.et_city, "field 'et_city'");
    view = finder.findRequiredView(source, R.id.et_doorNo, "field 'et_doorNo'");
    target.et_doorNo = finder.castView(view, R.id.et_doorNo, "field 'et_doorNo'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'iv_tag' and method 'onClick'");
    target.iv_tag = finder.castView(view, R.id.iv_tag, "field 'iv_tag'");
    // The tag image view is kept the same way so that its listener can also be detached on unbind.
    unbinder.tagView = view;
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

  protected static class InnerUnbinder<T extends com.pellavex.heartpro.ui.activity.AddressEditActivity> implements Unbinder {
    private T target;

    View saveView;

    View tagView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails loudly instead of
      // clearing fields on an activity that is already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed before fields are nulled so the views no longer hold callbacks that
      // point at the activity.
      saveView.setOnClickListener(null);
      target.bt_save = null;
      target.et_fullname = null;
      target.et_phone = null;
      target.et_address = null;
      target.et_city = null;
      target.et_doorNo = null;
      target.tv_tag = null;
      tagView.setOnClickListener(null);
      target.iv_tag = null;
    }
  }
}
