/*
 * Binds nine views of the device-information layout onto a DeviceInfoActivity: the connection icon
 * and eight text labels. bind looks up each view by id, casts it to its field's type and stores
 * it, with no click listeners. The returned InnerUnbinder later sets every field to null, so the
 * views are not held after teardown.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnovel.pellavex.R;

public class DeviceInfoActivity$$ViewBinder<T extends DeviceInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw, with the quoted field description in its message,
    // so the layout must contain all nine ids.
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_name = finder.castView(view, R.id.tv_device_name, "field 'tv_device_name'");
    view = finder.findRequiredView(source, R.id.iv_connect, "field 'iv_connect'");
    // castView also fails if the found view is not of the field's type, which here is an
    // ImageView.
    target.iv_connect = finder.castView(view, R.id.iv_connect, "field 'iv_connect'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'tv_user_id'");
    target.tv_user_id = finder.castView(view, R.id.tv_user_id, "field 'tv_user_id'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_device_status, "field 'tv_device_status'");
    target.tv_device_status = finder.castView(view, R.id.tv_device_status, "field 'tv_device_status'");
    view = finder.findRequiredView(source, R.id.tv_color, "field 'tv_color'");
    target.tv_color = finder.castView(view, R.id.tv_color, "field 'tv_color'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_software_version, "field 'tv_software_version'");
    target.tv_software_version = finder.castView(view, R.id.tv_software_version, "field 'tv_software_version'");
    view = finder.findRequiredView(source, R.id.tv_hardware_version, "field 'tv_hardware_version'");
    target.tv_hardware_version = finder.castView(view, R.id.tv_hardware_version, "field 'tv_hardware_version'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DeviceInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding works only once: target is set to null after the first call, and any further call
     * throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets the fields to null in the order they were bound. The activity's own code checks
     * tv_color for null, so a network reply that arrives after unbinding does nothing.
     */
    protected void unbind(T target) {
      target.tv_device_name = null;
      target.iv_connect = null;
      target.tv_user_id = null;
      target.tv_phone = null;
      target.tv_device_status = null;
      target.tv_color = null;
      target.tv_time = null;
      target.tv_software_version = null;
      target.tv_hardware_version = null;
    }
  }
}
