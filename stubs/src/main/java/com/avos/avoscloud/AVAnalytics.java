package com.avos.avoscloud;

import android.content.Intent;

/** Stand-in for LeanCloud's analytics: records nothing. */
public class AVAnalytics {
    public static void trackAppOpened(Intent intent) {
    }
}
