// Stand-in for JPush (push service): nothing registers with a push server here, so no message ever arrives and
// the registration id is empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
