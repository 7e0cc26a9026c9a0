/*
 * Connects the map view and the step and distance text views of a HealthTripMapActivity layout to
 * its fields. bind looks up each required view in source and casts it into the target. The
 * returned unbinder nulls all three fields. It has no listeners, so it stores no views of its own.
 */
package com.pellavex.heartpro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps2d.MapView;
import com.jalnovel.pellavex.R;

public class HealthTripMapActivity$$ViewBinder<T extends HealthTripMapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The field is mMapView, but the layout id is map. The message text names the field.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_step, "field 'tv_step'");
    target.tv_step = finder.castView(view, R.id.tv_step, "field 'tv_step'");
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
    target.tv_km = finder.castView(view, R.id.tv_km, "field 'tv_km'");
    return unbinder;
  }
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }
  protected static class InnerUnbinder<T extends HealthTripMapActivity> implements Unbinder {
    private T target;
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // Calling unbind twice throws instead of clearing the target a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }
    protected void unbind(T target) {
      target.mMapView = null;
      target.tv_step = null;
      target.tv_km = null;
    }
  }
}
