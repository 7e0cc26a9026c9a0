package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.widget.TextView;

import com.lnyp.pswkeyboard.OnPasswordInputFinish;

/**
 * 设备码键盘：与 PopKeyboard2 相同，依次填满格子后回调
 */
public class PopKeyboard extends PopKeyboard2 {
    public PopKeyboard(Activity context, TextView[] tvList, OnPasswordInputFinish listener) {
        super(context, tvList, listener);
    }
}
