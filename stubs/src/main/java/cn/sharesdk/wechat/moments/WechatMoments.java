package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK's WechatMoments platform: its name only (sharing goes through the app's own showShare). */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
