/*
 * Answers one-shot questions about the device: the locale language, the OS version, granted
 * Bluetooth and location permissions, whether Bluetooth and GPS are on, and whether external
 * storage is mounted. The language, permission and GPS checks read their context from
 * ContextHolder, so it must hold a context before they are called. The other methods read static
 * platform state.
 */
package com.brirotro.sdk.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.brirotro.sdk.app.ContextHolder;

public class SystemUtils2 {

    public static String getLanguage() {
        // Returns the ISO language code of the current configuration's locale, for example "en"
        // rather than "en-US".
        String language = ContextHolder.getContext()
                .getResources()
                .getConfiguration().locale.getLanguage();

        return language;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }


    public static boolean hasBluetoothAdminPermission() {
        // Each permission check is true only for PERMISSION_GRANTED; a denied or undeclared
        // permission gives false.
        if (ActivityCompat.checkSelfPermission(ContextHolder.getContext(),
                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean hasBluetoothPermission() {
        if (ActivityCompat.checkSelfPermission(ContextHolder.getContext(),
                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    public static boolean hasFineLocationPermission() {
        if (ActivityCompat.checkSelfPermission(ContextHolder.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    public static boolean isBluetoothEnabled() {
        // A missing adapter, as on hardware without Bluetooth, counts as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        return false;
    }

    public static boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        // Checks only the GPS provider, so network-based location alone still returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
