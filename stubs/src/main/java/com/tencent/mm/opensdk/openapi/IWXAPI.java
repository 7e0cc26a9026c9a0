// Stand-in for the WeChat open SDK (sign-in, share, mini-program): WeChat is never installed here, so every
// request is refused (sendReq answers false) and no user is signed in.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean openWXApp();
}
