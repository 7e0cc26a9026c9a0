package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/** Stand-in for the AMap location SDK's client: hands on to android's LocationManager (GPS provider) at the option's interval. */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener bridge = new LocationListener() {
        @Override public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) stopLocation();
            if (listener != null) listener.onLocationChanged(new AMapLocation(location));
        }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, bridge, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            if (listener != null) {
                AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
                failed.setErrorCode(12);
                failed.setErrorInfo(e.getMessage());
                listener.onLocationChanged(failed);
            }
        }
    }

    public void stopLocation() { manager.removeUpdates(bridge); }

    public void onDestroy() { stopLocation(); }
}
