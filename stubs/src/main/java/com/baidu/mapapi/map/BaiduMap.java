package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

/** Stand-in for Baidu Map's BaiduMap (a map service: no tiles): its markers are shown as a row of images on the MapView. */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private OnMarkerClickListener markerClickListener;
    private MapStatus status;

    BaiduMap(MapView view) { this.view = view; }

    public void setMapStatus(MapStatusUpdate update) { status = update.status; }

    public MapStatus getMapStatus() { return status; }

    public void clear() { view.markers.removeAllViews(); }

    public Marker addOverlay(MarkerOptions options) {
        final Marker marker = new Marker(options);
        ImageView iv = new ImageView(view.getContext());
        if (options.icon != null) iv.setImageBitmap(options.icon.getBitmap(view.getContext()));
        iv.setTag(marker);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
            }
        });
        view.markers.addView(iv);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }
}
