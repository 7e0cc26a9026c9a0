package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the old WeChat SDK's API: a payment and sign-in service, so it answers "not installed" and sends nothing. */
public interface IWXAPI {
    boolean registerApp(String appId);
    boolean isWXAppInstalled();
    boolean sendReq(PayReq req);
}
