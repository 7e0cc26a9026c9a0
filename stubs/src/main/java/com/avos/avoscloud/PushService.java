package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import standin.heartpro.LeanCloudApi;

/** Stand-in for LeanCloud's PushService: channel subscriptions of the in-memory LeanCloud, which broadcasts its pushes. */
public class PushService {
    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        LeanCloudApi.subscribe(context.getApplicationContext(), channel);
    }

    public static void unsubscribe(Context context, String channel) {
        LeanCloudApi.unsubscribe(channel);
    }
}
