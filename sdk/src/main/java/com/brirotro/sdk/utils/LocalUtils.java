package com.brirotro.sdk.utils;

import java.util.Locale;

/**
 * The phone's locale.
 */
public class LocalUtils {

    /**
     * Language tag of the default locale, e.g. "en-US".
     */
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
