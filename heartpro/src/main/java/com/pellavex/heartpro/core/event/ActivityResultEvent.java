package com.pellavex.heartpro.core.event;

import android.content.Intent;

/**
 * 把 onActivityResult 转发给订阅者
 */
public class ActivityResultEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
