package com.brirotro.sdk.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

    /**
     * The phone's Wi-Fi MAC address, or 02:00:00:00:00:00 where the system hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "02:00:00:00:00:00";
    }
}
