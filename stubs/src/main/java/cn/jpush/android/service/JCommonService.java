// Stand-in for JPush (push service): nothing registers with a push server here, so no message ever arrives and
// the registration id is empty.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
