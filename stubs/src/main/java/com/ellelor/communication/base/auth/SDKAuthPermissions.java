package com.ellelor.communication.base.auth;

import android.content.Context;

/** Stand-in for the iHealth device SDK (vendor SDK, not served): the licence check. No licence is ever authenticated here, so it always refuses. */
public class SDKAuthPermissions {
    public static boolean isAuthenticated(Context context, String sdkType) {
        return false;
    }
}
