package com.pridevan.plugin.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pridevan.plugin.ble.data.BTConnectState;
import com.pridevan.plugin.ble.data.BTDeviceInfo;
import com.pridevan.plugin.ble.data.BTDeviceSyncSetting;
import com.pridevan.plugin.ble.data.BTManagerStatus;
import com.pridevan.plugin.ble.data.IDeviceData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the AOJ device plug-in (vendor SDK, not served). It keeps the devices added to it,
 * links each one while auto-connect runs (Connecting, GattConnected, its info, ConnectSuccess) and
 * reports on the main thread. The devices themselves are the peer: it gets every pushed setting
 * and sends its packets back through {@link #deviceSends}.
 */
public class AHDevicePlugin {

    /** The device side of the link. */
    public interface Peer {
        void onSetting(String mac, BTDeviceSyncSetting setting);
    }

    private static final AHDevicePlugin INSTANCE = new AHDevicePlugin();

    public static AHDevicePlugin getInstance() {
        return INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BTDeviceInfo> devices = new LinkedHashMap<>();
    private final Set<String> connected = new CopyOnWriteArraySet<>();
    private OnSyncingListener syncingListener;
    private BTManagerStatus status = BTManagerStatus.Free;
    public Peer peer;
    /** Every setting pushed, in order. */
    public final List<BTDeviceSyncSetting> pushed = new ArrayList<>();

    public void initPlugin(Context context) {
    }

    public void registerReceiver(Context context) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public BTManagerStatus getManagerStatus() {
        return status;
    }

    public BTConnectState checkConnectState(String mac) {
        return connected.contains(mac) ? BTConnectState.ConnectSuccess : BTConnectState.Disconnect;
    }

    public synchronized void addDevice(BTDeviceInfo info) {
        devices.put(info.getMacAddress(), info);
    }

    public synchronized void removeDevice(String mac) {
        devices.remove(mac);
        if (connected.remove(mac) && syncingListener != null) {
            final OnSyncingListener listener = syncingListener;
            handler.post(() -> listener.onStateChanged(mac, BTConnectState.Disconnect));
        }
    }

    public synchronized void startAutoConnect(final OnSyncingListener listener) {
        syncingListener = listener;
        status = BTManagerStatus.Syncing;
        for (final BTDeviceInfo info : devices.values()) {
            final String mac = info.getMacAddress();
            if (connected.contains(mac)) {
                continue;
            }
            handler.post(() -> {
                listener.onStateChanged(mac, BTConnectState.Connecting);
                listener.onStateChanged(mac, BTConnectState.GattConnected);
                listener.onDeviceInfoUpdate(mac, info);
                connected.add(mac);
                listener.onStateChanged(mac, BTConnectState.ConnectSuccess);
            });
        }
    }

    public synchronized void stopAutoConnect() {
        status = BTManagerStatus.Free;
    }

    /** Hands the setting to the device; a device that is not linked fails it. */
    public void pushSetting(final String mac, final BTDeviceSyncSetting setting, final OnSettingListener listener) {
        pushed.add(setting);
        handler.post(() -> {
            if (!connected.contains(mac)) {
                listener.onFailure(2);
                return;
            }
            listener.onSuccess(mac);
            if (peer != null) {
                peer.onSetting(mac, setting);
            }
        });
    }

    /** A packet from the linked device with this address. */
    public void deviceSends(final String mac, final IDeviceData data) {
        final OnSyncingListener listener = syncingListener;
        if (listener != null && connected.contains(mac)) {
            handler.post(() -> listener.onDeviceDataUpdate(mac, data));
        }
    }
}
