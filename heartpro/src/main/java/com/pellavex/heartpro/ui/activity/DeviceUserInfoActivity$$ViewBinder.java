/*
 * Wires the activity's layout into its fields and click handling, and can undo that wiring later.
 * bind finds each required view, casts it to the field's type and stores it on the target. Four of
 * those views also get a debounced click listener that forwards to the target's single onClick.
 * Those four views are kept on the returned unbinder, whose unbind nulls every bound field and
 * detaches the listeners; a second unbind call throws.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

/**
 * The type bound lets bind write straight into the activity's package-visible fields, for the
 * activity and for any subclass of it.
 */
public class DeviceUserInfoActivity$$ViewBinder<T extends DeviceUserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so that each view given a listener can be recorded on it as soon
    // as it is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the description string, when the id is absent from the
    // source, so binding stops at the first missing view; castView likewise throws if the view is
    // not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = (ImageView) finder.castView(view, R.id.iv_close, "field 'iv_close'");
    unbinder.ivCloseView = view;
    // The debouncing listener ignores rapid repeat clicks, then hands the view to onClick, which
    // tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_name = (TextView) finder.castView(view, R.id.tv_device_name, "field 'tv_device_name'");
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'tv_connect'");
    target.tv_connect = (TextView) finder.castView(view, R.id.tv_connect, "field 'tv_connect'");
    view = finder.findRequiredView(source, R.id.tv_power, "field 'tv_power'");
    target.tv_power = (TextView) finder.castView(view, R.id.tv_power, "field 'tv_power'");
    view = finder.findRequiredView(source, R.id.iv_power, "field 'iv_power'");
    target.iv_power = (ImageView) finder.castView(view, R.id.iv_power, "field 'iv_power'");
    view = finder.findRequiredView(source, R.id.rb_device, "field 'rb_device' and method 'onClick'");
    target.rb_device = (RadioButton) finder.castView(view, R.id.rb_device, "field 'rb_device'");
    unbinder.rbDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_user, "field 'rb_user' and method 'onClick'");
    target.rb_user = (RadioButton) finder.castView(view, R.id.rb_user, "field 'rb_user'");
    unbinder.rbUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five fields are declared as plain View on the target, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.ll_device, "field 'll_device'");
    target.ll_device = view;
    view = finder.findRequiredView(source, R.id.ll_user, "field 'll_user'");
    target.ll_user = view;
    view = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
    target.iv_none = view;
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'tv_percent'");
    target.tv_percent = view;
    view = finder.findRequiredView(source, R.id.v_power_color, "field 'v_power_color'");
    target.v_power_color = view;
    view = finder.findRequiredView(source, R.id.iv_patch, "field 'iv_patch'");
    target.iv_patch = (ImageView) finder.castView(view, R.id.iv_patch, "field 'iv_patch'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'tv_user_id'");
    target.tv_user_id = (TextView) finder.castView(view, R.id.tv_user_id, "field 'tv_user_id'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_fullname, "field 'tv_fullname'");
    target.tv_fullname = (TextView) finder.castView(view, R.id.tv_fullname, "field 'tv_fullname'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = (TextView) finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
    target.tv_height = (TextView) finder.castView(view, R.id.tv_height, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = (TextView) finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_device_status, "field 'tv_device_status'");
    target.tv_device_status = (TextView) finder.castView(view, R.id.tv_device_status, "field 'tv_device_status'");
    view = finder.findRequiredView(source, R.id.tv_color, "field 'tv_color'");
    target.tv_color = (TextView) finder.castView(view, R.id.tv_color, "field 'tv_color'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_software_version, "field 'tv_software_version'");
    target.tv_software_version = (TextView) finder.castView(view, R.id.tv_software_version, "field 'tv_software_version'");
    // This id comes from a different resource class and binds no field; the view is looked up only
    // to attach the back-click listener, and it must still exist or binding fails.
    view = finder.findRequiredView(source, com.sun.support.R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this unbinder; it is the only handle that can later clear the fields and
    // listeners set above.
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass binder can return its own unbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus the four views whose listeners bind installed; those
   * references let unbind reach the views after the target's fields are already null.
   */
  protected static class InnerUnbinder<T extends DeviceUserInfoActivity> implements Unbinder {
    private T target;

    View ivCloseView;

    View rbDeviceView;

    View rbUserView;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The field is nulled only after clearing runs, so a second call finds null and throws
      // rather than clearing twice.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls all 25 bound fields so the activity no longer holds its views, then removes the four
     * click listeners.
     */
    protected void unbind(T target) {
      target.iv_close = null;
      target.tv_device_name = null;
      target.tv_connect = null;
      target.tv_power = null;
      target.iv_power = null;
      target.rb_device = null;
      target.rb_user = null;
      target.ll_device = null;
      target.ll_user = null;
      target.iv_none = null;
      target.tv_percent = null;
      target.v_power_color = null;
      target.iv_patch = null;
      target.tv_user_id = null;
      target.tv_phone = null;
      target.tv_fullname = null;
      target.tv_sex = null;
      target.tv_birthday = null;
      target.tv_height = null;
      target.tv_weight = null;
      target.tv_title = null;
      target.tv_device_status = null;
      target.tv_color = null;
      target.tv_time = null;
      target.tv_software_version = null;

      // Each anonymous listener captures the target, so dropping it stops the views from calling
      // back into the activity.
      ivCloseView.setOnClickListener(null);
      rbDeviceView.setOnClickListener(null);
      rbUserView.setOnClickListener(null);
      ivBackView.setOnClickListener(null);
    }
  }
}
