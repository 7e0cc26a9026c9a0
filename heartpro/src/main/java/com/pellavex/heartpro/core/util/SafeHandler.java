package com.pellavex.heartpro.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程 Handler，把消息交给 callback 处理
 */
public class SafeHandler<T extends Handler.Callback> extends Handler {
    private final T callback;

    public SafeHandler(T callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
