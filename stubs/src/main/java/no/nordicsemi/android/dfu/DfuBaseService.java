// Stand-in for Nordic's DFU library (no.nordicsemi.android:dfu, not served): the service an app extends to run updates.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

public abstract class DfuBaseService extends IntentService {
    public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    public static final int ERROR_TYPE_COMMUNICATION_STATE = 2;

    public DfuBaseService() {
        super("DfuBaseService");
    }

    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
