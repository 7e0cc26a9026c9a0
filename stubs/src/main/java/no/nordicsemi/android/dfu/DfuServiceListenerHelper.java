// Stand-in for Nordic's DFU library (no.nordicsemi.android:dfu, not served): keeps the progress listeners per device address.
package no.nordicsemi.android.dfu;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DfuServiceListenerHelper {
    static final Map<String, List<DfuProgressListener>> listeners = new ConcurrentHashMap<>();

    public static void registerProgressListener(Context context, DfuProgressListener listener, String deviceAddress) {
        listeners.computeIfAbsent(deviceAddress, a -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        for (List<DfuProgressListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    static List<DfuProgressListener> of(String deviceAddress) {
        List<DfuProgressListener> list = listeners.get(deviceAddress);
        return list == null ? new CopyOnWriteArrayList<>() : list;
    }
}
