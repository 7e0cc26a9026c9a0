package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK's Wechat platform: its name only (sharing goes through the app's own showShare). */
public class Wechat {
    public static final String NAME = "Wechat";
}
