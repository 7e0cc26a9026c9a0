package com.avoscloud.leanchatlib.event;

/**
 * 录音完成，发送语音
 */
public class InputBottomBarRecordEvent extends InputBottomBarEvent {
    public String audioPath;

    public InputBottomBarRecordEvent(int action, String path, String tag) {
        super(action, tag);
        this.audioPath = path;
    }
}
