// Stand-in for Nordic's DFU library (no.nordicsemi.android:dfu, not served). No device here speaks the DFU protocol:
// start() reports the connection attempt and then that the device could not be reached in DFU mode.
package no.nordicsemi.android.dfu;

import android.content.Context;
import android.net.Uri;

public class DfuServiceInitiator {
    final String deviceAddress;
    String deviceName;
    String filePath;
    Uri uri;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        this.deviceName = name;
        return this;
    }

    public DfuServiceInitiator setNumberOfRetries(int retries) {
        return this;
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        return this;
    }

    public DfuServiceInitiator setForceDfu(boolean force) {
        return this;
    }

    public DfuServiceInitiator setPacketsReceiptNotificationsEnabled(boolean enabled) {
        return this;
    }

    public DfuServiceInitiator setPacketsReceiptNotificationsValue(int number) {
        return this;
    }

    public DfuServiceInitiator setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(boolean enable) {
        return this;
    }

    public DfuServiceInitiator setForeground(boolean foreground) {
        return this;
    }

    public DfuServiceInitiator setDisableNotification(boolean disable) {
        return this;
    }

    public DfuServiceInitiator setZip(Uri uri, String path) {
        this.uri = uri;
        this.filePath = path;
        return this;
    }

    public DfuServiceController start(Context context, Class<? extends DfuBaseService> service) {
        for (DfuProgressListener listener : DfuServiceListenerHelper.of(deviceAddress)) {
            listener.onDeviceConnecting(deviceAddress);
            listener.onError(deviceAddress, DfuBaseService.ERROR_DEVICE_DISCONNECTED, DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE,
                    "DFU target " + deviceAddress + " not reachable");
        }
        return new DfuServiceController();
    }
}
