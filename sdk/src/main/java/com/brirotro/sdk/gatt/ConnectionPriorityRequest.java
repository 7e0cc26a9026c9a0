/*
 * Requests a new connection priority and reports the connection parameters that result. The
 * parameters are taken from logcat: doExecute starts a LogcatCapture on "onConnectionUpdated"
 * before calling requestConnectionPriority, and each captured line that matches
 * CONNECTION_UPDATED_PATTERN for this request's mac feeds its interval, latency, timeout and
 * status into onConnectionUpdated. onConnectionUpdated cancels the timeout, stops the capture,
 * releases, and turns the status into a listener success or error. When the timeout fires, onError
 * reports default parameters as a success instead of failing.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;

import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.utils.log.LogcatCapture;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectionPriorityRequest extends BleRequest {

    public int priority;
    public Pattern pattern;
    /**
     * Group 1 is a MAC with colon or dash separators, and groups 2 to 5 are interval, latency,
     * timeout and status as decimal digits.
     */
    public static final String CONNECTION_UPDATED_PATTERN =
            "onConnectionUpdated.*((?:[A-Fa-f0-9]{2}[:-]){5}[A-Fa-f0-9]{2}).*interval=([0-9]*) latency=([0-9]*) timeout=([0-9]*) status=([0-9]*)";
    public LogcatCapture logcatCapture;

    public ConnectionPriorityRequest(String mac, RequestOptions options, ConnectionPriorityListener listener, int priority) {
        super(mac, listener, options);
        this.priority = priority;
        pattern = Pattern.compile(CONNECTION_UPDATED_PATTERN);
        // watches logcat for the system's connection update line of this device
        logcatCapture = new LogcatCapture(new LogcatCapture.LogcatListener() {
            @Override
            public void onLogcatUpdate(String logLine) {
                try {
                    Matcher matcher = pattern.matcher(logLine);
                    if (matcher.matches()) {
                        String mac = matcher.group(1);
                        String currentMac = ConnectionPriorityRequest.this.mac;
                        // The MAC is compared with equals, so its case and separators must match
                        // this request's mac exactly.
                        if (currentMac.equals(mac)) {
                            // Each [0-9]* group may match an empty string, and Integer.valueOf("")
                            // throws; that exception is swallowed below, so the line is ignored.
                            int interval = Integer.valueOf(matcher.group(2));
                            int latency = Integer.valueOf(matcher.group(3));
                            int timeout = Integer.valueOf(matcher.group(4));
                            int state = Integer.valueOf(matcher.group(5));
                            onConnectionUpdated(getGatt(), interval, latency, timeout, state);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onError(int errorCode, String message) {
        // The capture is stopped on every error path, including the early returns in doExecute.
        logcatCapture.stopMonitor();
        // On timeout the defaults go through onConnectionUpdated with status 0, which equals
        // GATT_SUCCESS, so the listener gets onConnectionParametersUpdated(12, 0, 500, 0).
        if (errorCode == BleCode.REQUEST_TIMEDOUT) {
            // no update callback arrived in time: report default parameters as a success
            onConnectionUpdated(getGatt(), 12, 0, 500, 0);
            return;
        }
        super.onError(errorCode, message);
    }

    @Override
    public void doExecute() {
        startTimeout();
        // Monitoring starts before the request is sent, so an update line printed right after the
        // call is not missed.
        logcatCapture.startMonitor("onConnectionUpdated");
        BluetoothGatt gatt = getGatt();
        if (gatt == null) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "ble gatt null"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "ble gatt null");
            return;
        }
        if (!gatt.requestConnectionPriority(priority)) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "requestConnectionPriority failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "requestConnectionPriority failed");
        }
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
        cancelTimeout();

        if (isLogEnabled()) {
            String value = String.format(Locale.US, "onConnectionUpdated for %s, priority = %d, interval = %d, latency = %d, timeout = %d, status = %d",
                    getDevice().getAddress(),
                    priority,
                    interval,
                    latency,
                    timeout,
                    status);
            BluetoothLog.v(value);
        }
        logcatCapture.stopMonitor();
        release();
        // The error branches below call listener.onError directly rather than this.onError, so the
        // timeout substitution never applies to them.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (null != listener && listener instanceof ConnectionPriorityListener) {
                ((ConnectionPriorityListener) listener).onConnectionParametersUpdated(interval, latency, timeout, status);
            }
        } else if (status == 59) {
            if (null != listener && listener instanceof ConnectionPriorityListener) {
                listener.onError(BleCode.REQUEST_FAILED,
                        "Unacceptable connection interval," +
                                "  mac: " + mac +
                                " interval: " + interval +
                                ", latency: " + latency +
                                ", timeout: " + timeout);
            }
        } else {
            // The raw values are printed in milliseconds using the BLE units of 1.25 ms for
            // interval and 10 ms for supervision timeout, e.g. interval 12 prints as 15.0ms and
            // timeout 500 as 5000ms.
            BluetoothLog.e("Connection parameters update failed with " +
                    " mac: " + mac +
                    " status " + status +
                    " (interval: " + interval * 1.25 + "ms" +
                    ", latency: " + latency +
                    ", timeout: " + timeout * 10 + "ms)");
            if (null != listener && listener instanceof ConnectionPriorityListener) {
                listener.onError(BleCode.REQUEST_FAILED, "Error on connection priority request, status = " + status);
            }
        }
    }

    public interface ConnectionPriorityListener extends RequestListener {
        void onConnectionParametersUpdated(int interval, int latency, int timeout, int status);
    }

    /**
     * A fixed 500 ms, whatever the request options say.
     */
    @Override
    public long getTimeoutMillis() {
        return 500;
    }

    @Override
    public String getRequestName() {
        return "ConnectionPriorityRequest";
    }
}
