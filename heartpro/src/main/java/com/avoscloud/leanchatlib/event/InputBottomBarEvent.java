package com.avoscloud.leanchatlib.event;

/**
 * 输入栏的动作：0 相册，1 拍照，5 视频，6 回拨电话，7 打招呼；tag 为会话 id
 */
public class InputBottomBarEvent {
    public int eventAction;
    public String tag;

    public InputBottomBarEvent(int action, String tag) {
        this.eventAction = action;
        this.tag = tag;
    }
}
