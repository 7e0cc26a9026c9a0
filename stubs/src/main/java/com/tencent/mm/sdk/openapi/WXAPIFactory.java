package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the old WeChat SDK's factory: the API it makes pays nothing (unpaid). */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return false; }
            @Override public boolean isWXAppInstalled() { return false; }
            @Override public boolean sendReq(PayReq req) { return false; }
        };
    }
}
