package com.brirotro.sdk.utils;

/**
 * Number helpers.
 */
public class Utils {

    public static int getInt(double value) {
        return (int) Math.round(value);
    }
}
