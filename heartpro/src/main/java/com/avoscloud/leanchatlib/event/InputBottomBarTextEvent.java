package com.avoscloud.leanchatlib.event;

/**
 * 发送文字
 */
public class InputBottomBarTextEvent extends InputBottomBarEvent {
    public String sendContent;

    public InputBottomBarTextEvent(int action, String content, String tag) {
        super(action, tag);
        this.sendContent = content;
    }
}
