package com.brirotro.sdk.utils;

/**
 * Number helpers.
 */
public class Utils {

    public static int getInt(double value) {
        return (int) Math.round(value);
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " == null");
        }
        return value;
    }
}
