package com.brirotro.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The pattern of the SDK's log times, and parsing of the devices' date texts.
 */
public class DateFormat {

    public static final String sPattern = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Milliseconds since 1970 of the text in the given pattern, read in the phone's time zone.
     */
    public static long parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
    }
}
