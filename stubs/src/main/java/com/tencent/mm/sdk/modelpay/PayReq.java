package com.tencent.mm.sdk.modelpay;

/** Stand-in for the old WeChat SDK's pay request. */
public class PayReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;
}
