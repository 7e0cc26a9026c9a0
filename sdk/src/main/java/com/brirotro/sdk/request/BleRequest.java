/*
 * Base for one GATT request run by a dispatcher. dispatch reports start and checks the Bluetooth
 * runtime, then executeWithStatusCheck reads the connection status from the bound
 * GattConnectMaster and calls the subclass's doExecute only when that status is 2. A main-thread
 * Handler carries a delayed timeout message that becomes onError if it fires before cancelTimeout.
 * onError releases first, which removes the timeout, unregisters from the event bus and leaves the
 * dispatcher, and then reports once to the listener.
 */
package com.brirotro.sdk.request;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.model.BleGattProfile;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.connect.GattConnectMaster;
import com.brirotro.sdk.dispatcher.RequestDispatcher;
import com.brirotro.sdk.dispatcher.RequestHandler;
import com.brirotro.sdk.dispatcher.RequestLifecycle;

import java.util.Map;
import java.util.UUID;

/**
 * One GATT operation. It stays registered on the event bus from construction until release().
 */
public abstract class BleRequest extends GattRequestAdapter
        implements Handler.Callback, RequestLifecycle, RequestHandler {


    /**
     * Message.what value shared by startTimeout, cancelTimeout and handleMessage; handleMessage
     * ignores any other id.
     */
    public static final int MESSAGE_TIMEOUT = 32;

    public Context context;

    public RequestDispatcher dispatcher;

    public GattConnectMaster connectMaster;

    //timeout
    public long timeoutMillis = 30000;

    public String mac;
    public RequestListener listener;
    public RequestOptions options;
    public Handler handler;

    /**
     * With null options the 30000 ms default stays; the event bus registration made here is undone
     * only by release.
     */
    public BleRequest(String mac, RequestListener listener, RequestOptions options) {
        this.mac = mac;
        this.listener = listener;
        this.options = options;
        if (options != null) {
            // For example, options giving 10000 make startTimeout post its message 10 seconds
            // later.
            this.timeoutMillis = options.getTimeoutMillis();
        }
        // Timeout messages are handled on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        EventBusHelper.register(this);
    }

    /**
     * Clears the listener, so nothing is reported after a cancel, not even a later timeout or
     * error.
     */
    @Override
    public void cancel() {
        // Removing the queued timeout stops it from firing, and the null listener silences any
        // onError that still runs.
        cancelTimeout();
        listener = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_TIMEOUT:
                onError(BleCode.REQUEST_TIMEDOUT, "REQUEST_TIMEOUT");
                break;
        }
        // Returning false passes the message on to the Handler's own handleMessage, which this
        // plain Handler leaves empty.
        return false;
    }

    @Subscribe
    public void onBluetoothStateChange(Integer state) {
        // the state is only unboxed, no action is taken
        state.intValue();
    }

    public abstract String getRequestName();

    /**
     * Outer key is the service UUID and inner key the characteristic UUID, read from the master at
     * each call.
     */
    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> getCharacteristics() {
        return connectMaster.getCharacteristicMap();
    }

    public String getMac() {
        return mac;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isLogEnabled() {
        // Logging stays off when the request was built without options.
        return options != null && options.isLoggable();
    }

    @Override
    public void onError(int errorCode, String desc) {
        // Releasing before reporting means the listener sees the request already out of the
        // dispatcher with no timeout pending; clearing the listener afterwards keeps a second
        // onError silent.
        release();
        if (listener != null) {
            listener.onError(errorCode, desc);
            listener = null;
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void startTimeout() {
        // A second call queues another message, but when the first one fires its onError reaches
        // release, which removes the rest.
        handler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, getTimeoutMillis());
    }

    public void cancelTimeout() {
        handler.removeMessages(MESSAGE_TIMEOUT);
    }

    public BluetoothDevice getDevice() {
        return connectMaster.getDevice();
    }

    public BluetoothGatt getGatt() {
        return connectMaster.getBluetoothGatt();
    }

    public int getConnectStatus() {
        // A request with no bound master reads as status 0 and fails with 3206.
        return connectMaster == null ? 0 : connectMaster.getConnectStatus();
    }

    public void setDispatcher(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void release() {
        cancelTimeout();
        EventBusHelper.unregister(this);
        // Null when setDispatcher was never called, so release then only clears the timeout and
        // the bus registration.
        if (dispatcher != null) {
            dispatcher.remove(this);
        }
    }

    @Override
    public void dispatch(RequestDispatcher dispatcher) {
        // onStart goes out even if the runtime check then fails, so a listener can get onStart
        // followed directly by onError.
        onStart();
        // A nonzero result is passed through unchanged as the error code.
        int runtimeStatus = BleRuntimeChecker.checkBleRuntime(context);
        if (runtimeStatus != 0) {
            onError(runtimeStatus, "runtime checking not pass, code = " + runtimeStatus);
            return;
        }
        try {
            executeWithStatusCheck();
        } catch (Throwable t) {
            if (options != null && options.isLoggable())
                BluetoothLog.e(t);
            onError(BleCode.REQUEST_EXCEPTION, "request exception: " + t.getMessage());
        }
    }

    public void setContext(Context context) {
        // Only the application context is kept, so the request holds no reference to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public void bindConnectMaster(BleConnectMaster connectMaster) {
        // Only a GattConnectMaster is kept; any other master leaves connectMaster unchanged.
        if (connectMaster instanceof GattConnectMaster) {
            this.connectMaster = (GattConnectMaster) connectMaster;
        }
    }

    public BluetoothGattCharacteristic findCharacteristic(UUID service, UUID character) {
        // Looks up by service UUID, then characteristic UUID, in the bound master.
        return connectMaster.getCharacteristic(service, character);
    }

    public BleGattProfile getProfile() {
        return connectMaster.getBleGattProfile();
    }

    /**
     * Subclasses start their GATT operation here; it runs only after the status check passes.
     */
    public abstract void doExecute();

    public void executeWithStatusCheck() {
        // Only status 2 runs doExecute. Status 3 fails with 3204, status 0 with 3206, and any
        // other value with 3204 plus the status in the message.
        int currentStatus = getConnectStatus();
        switch (currentStatus) {
            case 2:
                doExecute();
                break;
            case 3:
                onError(BleCode.REQUEST_FAILED, "STATUS_DEVICE_DISCONNECTING");
                break;
            case 0:
                onError(BleCode.REQUEST_FAILED_DISCONNECTED, "REQUEST_FAILED_DEVICE_DISCONNECTED");
                break;
            default:
                // The status is read again here for the message text.
                onError(BleCode.REQUEST_FAILED, "REQUEST_FAILED, current connect status: " + getConnectStatus());
        }
    }

}
