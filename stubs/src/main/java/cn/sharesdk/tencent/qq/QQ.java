package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK's QQ platform: its name only (sharing goes through the app's own showShare). */
public class QQ {
    public static final String NAME = "QQ";
}
