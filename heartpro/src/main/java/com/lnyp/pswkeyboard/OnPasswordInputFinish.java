package com.lnyp.pswkeyboard;

/**
 * 密码（设备号）输入满了
 */
public interface OnPasswordInputFinish {
    void inputFinish(String password);
}
