// Stand-in for the WeChat open SDK (sign-in, share, mini-program): WeChat is never installed here, so every
// request is refused (sendReq answers false) and no user is signed in.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static final class Req extends BaseReq {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
        public String userName;
        public int miniprogramType;
    }
}
