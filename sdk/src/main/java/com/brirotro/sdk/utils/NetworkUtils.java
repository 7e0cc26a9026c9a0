package com.brirotro.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brirotro.sdk.open.config.NetworkGrantConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state; the details of the phone's network (address, carrier, type) only when the app
 * allows it (NetworkGrantConfig), otherwise "".
 */
public class NetworkUtils {
    private static NetworkGrantConfig grantConfig = new NetworkGrantConfig();

    public static void initGrantConfig(NetworkGrantConfig config) {
        grantConfig = config;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getLocalIPAddress(Context context) {
        if (!grantConfig.allow) {
            return "";
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface
        }
        return "";
    }

    public static String getNetworkOperatorName(Context context) {
        if (!grantConfig.allow || context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * "WIFI", "MOBILE", "NONE", or "" when not allowed.
     */
    public static String getNetworkClass(Context context) {
        if (!grantConfig.allow || context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
