package com.brirotro.sdk.common.utils;

/**
 * Character checks of command parameters.
 */
public class CharUtils {

    public static boolean isASCIIString(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x7F) {
                return false;
            }
        }
        return true;
    }
}
