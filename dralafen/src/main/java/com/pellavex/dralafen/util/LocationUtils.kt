package com.pellavex.dralafen.util

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

object LocationUtils {

    /**
     * Kept across calls. If neither network nor GPS is enabled, the previously chosen provider is
     * used again.
     */
    private var locationProvider: String = LocationManager.NETWORK_PROVIDER
    /**
     * Get coordinates.
     */
    @JvmStatic
    fun getLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        // Network wins over GPS when both are enabled.
        when {
            providers.contains(LocationManager.NETWORK_PROVIDER) -> {
                //If the network is in effect, the network is based on the priority.
                locationProvider = LocationManager.NETWORK_PROVIDER
            }
            providers.contains(LocationManager.GPS_PROVIDER) -> {
                //If the GPS positioning mode is provided
                locationProvider = LocationManager.GPS_PROVIDER
            }
        }
        // Updates are requested every 60,000 ms with no distance threshold, on the main looper, the
        // listener ignores them, and it is removed after the last-known lookup. Only that lookup
        // is inside the try.
        val locationListener =
            LocationListener {
                //Location changes
            }

        //Monitor location changes
        locationManager.requestLocationUpdates(
            locationProvider,
            1000 * 60.toLong(),
            0f,
            locationListener,
            Looper.getMainLooper()
        )

        //Obtain the last known location
        val location = try {
            // A missing cached fix or any exception both give null.
            locationManager.getLastKnownLocation(locationProvider)
        } catch (e: Exception) {
            null
        }
        locationManager.removeUpdates(locationListener)
        return location
    }

    /**
     * latitude
     */
    @JvmStatic
    fun getLatitude(context: Context): Double {
        // Returns 0.0 when there is no location, which matches a real 0° reading.
        return getLocation(context)?.latitude ?: 0.0
    }

    /**
     * longitude
     */
    @JvmStatic
    fun getLongitude(context: Context): Double {
        return getLocation(context)?.longitude ?: 0.0
    }
}
