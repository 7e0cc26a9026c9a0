package com.avoscloud.leanchatlib.event;

/**
 * 点击了发送位置
 */
public class InputBottomBarLocationClickEvent extends InputBottomBarEvent {
    public InputBottomBarLocationClickEvent(int action, String tag) {
        super(action, tag);
    }
}
