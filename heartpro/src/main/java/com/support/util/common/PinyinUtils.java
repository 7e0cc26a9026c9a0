package com.support.util.common;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写，无声调，无空格）
 */
public class PinyinUtils {

    public static String getPingYin(String input) {
        if (input == null) {
            return "";
        }
        return Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower").transliterate(input).replace(" ", "");
    }
}
