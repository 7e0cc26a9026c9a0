package com.brirotro.sdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brirotro.sdk.open.config.LocationGrantConfig;

/**
 * The phone's last known location, read only when the app allows it (LocationGrantConfig);
 * otherwise, or without a fix, a location at 0, 0.
 */
public class LocationGrantManager {
    private static final LocationGrantManager INSTANCE = new LocationGrantManager();
    private Context context;
    private LocationGrantConfig config = new LocationGrantConfig();

    public static LocationGrantManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LocationGrantConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public static Location getLocation() {
        Location none = new Location("none");
        LocationGrantManager manager = getInstance();
        if (manager.context == null || !manager.config.allow) {
            return none;
        }
        try {
            LocationManager lm = (LocationManager) manager.context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return none;
    }
}
