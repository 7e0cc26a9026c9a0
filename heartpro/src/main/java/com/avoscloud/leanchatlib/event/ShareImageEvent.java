package com.avoscloud.leanchatlib.event;

/**
 * 把一张图片发到会话 tag
 */
public class ShareImageEvent {
    public String imagePath;
    public String tag;

    public ShareImageEvent(String imagePath, String tag) {
        this.imagePath = imagePath;
        this.tag = tag;
    }
}
