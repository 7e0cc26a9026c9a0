package com.ellelor.communication.manager;

import android.os.Handler;
import android.os.Looper;

import com.ellelor.communication.control.DeviceControl;
import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.control.Hs2sControl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the iHealth device SDK (vendor SDK, not served). It keeps the registered client
 * callbacks and their address filters and reports on the main thread. A device links only past the
 * licence check, which always refuses here (no licence is authenticated), so connectDevice reports
 * the link failed; the controls of linked devices stay empty. The devices are the peer: it gets each
 * control call and answers through {@link #deviceNotify}. Addresses are written without colons.
 */
public class iHealthDevicesManager {

    /** The device side of the link. */
    public interface Peer {
        void onCall(String mac, String type, String method, Object[] args);
    }

    private static final iHealthDevicesManager INSTANCE = new iHealthDevicesManager();

    public static iHealthDevicesManager getInstance() {
        return INSTANCE;
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, iHealthDevicesCallback> callbacks = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> filters = new HashMap<>();
    final Map<String, DeviceControl> controls = new HashMap<>();
    private final Map<String, String> idps = new HashMap<>();
    private int nextId = 1;
    public Peer peer;

    public synchronized int registerClientCallback(iHealthDevicesCallback callback) {
        int id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    public synchronized void unRegisterClientCallback(int id) {
        callbacks.remove(id);
        filters.remove(id);
    }

    public synchronized void addCallbackFilterForAddress(int id, String... macs) {
        Set<String> set = filters.get(id);
        if (set == null) {
            set = new HashSet<>();
            filters.put(id, set);
        }
        for (String mac : macs) {
            set.add(mac);
        }
    }

    /**
     * Links the device only past the licence check, which refuses here: status 3 (failed).
     */
    public boolean connectDevice(String userName, final String mac, final String type) {
        handler.post(() -> connectionState(mac, type, 3));
        return false;
    }

    public synchronized Hs2sControl getHs2sControl(String mac) {
        DeviceControl control = controls.get(mac);
        return control instanceof Hs2sControl ? (Hs2sControl) control : null;
    }

    public synchronized Bp5sControl getBp5sControl(String mac) {
        DeviceControl control = controls.get(mac);
        return control instanceof Bp5sControl ? (Bp5sControl) control : null;
    }

    /** The device's identity record (JSON) as the peer set it. */
    public synchronized String getDevicesIDPS(String mac) {
        return idps.containsKey(mac) ? idps.get(mac) : "{}";
    }

    public synchronized void setDevicesIDPS(String mac, String json) {
        idps.put(mac, json);
    }

    public void disconnectDevice(final String mac, final String type) {
        synchronized (this) {
            if (controls.remove(mac) == null) {
                return;
            }
        }
        handler.post(() -> connectionState(mac, type, 2));
    }

    public void deviceCall(final String mac, final String type, final String method, final Object[] args) {
        final Peer p = peer;
        if (p != null) {
            handler.post(() -> p.onCall(mac, type, method, args));
        }
    }

    /** A message of the linked device with this address. */
    public void deviceNotify(final String mac, final String type, final String action, final String message) {
        handler.post(() -> {
            for (iHealthDevicesCallback callback : clients(mac)) {
                callback.onDeviceNotify(mac, type, action, message);
            }
        });
    }

    void connectionState(String mac, String type, int status) {
        for (iHealthDevicesCallback callback : clients(mac)) {
            callback.onDeviceConnectionStateChange(mac, type, status, 0, new HashMap());
        }
    }

    private synchronized Iterable<iHealthDevicesCallback> clients(String mac) {
        Map<Integer, iHealthDevicesCallback> copy = new LinkedHashMap<>();
        for (Map.Entry<Integer, iHealthDevicesCallback> e : callbacks.entrySet()) {
            Set<String> set = filters.get(e.getKey());
            if (set == null || set.contains(mac)) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy.values();
    }
}
