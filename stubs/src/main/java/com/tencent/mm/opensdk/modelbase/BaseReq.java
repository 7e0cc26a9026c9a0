// Stand-in for the WeChat open SDK (sign-in, share, mini-program): WeChat is never installed here, so every
// request is refused (sendReq answers false) and no user is signed in.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
