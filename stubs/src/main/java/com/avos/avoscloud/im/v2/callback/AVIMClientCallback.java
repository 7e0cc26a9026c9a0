package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

/** Stand-in for LeanCloud IM's AVIMClientCallback. */
public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
