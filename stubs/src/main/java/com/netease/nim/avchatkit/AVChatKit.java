package com.netease.nim.avchatkit;

import android.content.Context;

/** Stand-in for NetEase Yunxin's video-call kit (a video-call service): no call is made; it keeps the logged-in account and the last call asked for. */
public class AVChatKit {
    public static final int AVChatTypeVideo = 2;
    private static String account;
    private static String lastCall;

    public static void setAccount(String accid) { account = accid; }

    public static String getAccount() { return account; }

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        lastCall = account;
    }

    public static String getLastCall() { return lastCall; }
}
