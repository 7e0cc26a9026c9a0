// Stand-in for the WeChat open SDK (sign-in, share, mini-program): WeChat is never installed here, so every
// request is refused (sendReq answers false) and no user is signed in.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public String messageExt;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    public interface IMediaObject {
    }
}
