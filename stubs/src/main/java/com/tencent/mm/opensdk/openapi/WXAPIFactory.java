// Stand-in for the WeChat open SDK (sign-in, share, mini-program): WeChat is never installed here, so every
// request is refused (sendReq answers false) and no user is signed in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return false; }

            @Override public boolean isWXAppInstalled() { return false; }

            @Override public int getWXAppSupportAPI() { return 0; }

            @Override public boolean sendReq(BaseReq req) { return false; }

            @Override public boolean openWXApp() { return false; }
        };
    }
}
