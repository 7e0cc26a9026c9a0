package com.avoscloud.leanchatlib.event;

/**
 * 本地缓存有了新消息，tag 为会话 id
 */
public class LoadMessagesEvent {
    public String tag;

    public LoadMessagesEvent(String tag) {
        this.tag = tag;
    }
}
