package com.avoscloud.leanchatlib.controller;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 表情替换：这个应用的输入栏不带表情面板，文字原样显示
 */
public class EmotionHelper {

    public static CharSequence replace(Context context, String text) {
        return new SpannableString(text);
    }

    public static void replace(TextView textView, Context context, String text) {
        textView.setText(replace(context, text));
    }
}
