package com.brirotro.sdk.callback2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the broadcasters in this package, one list per kind; post runs a broadcast on
 * the main thread.
 */
public class CallbackHub {

    private static final CallbackHub INSTANCE = new CallbackHub();

    public static CallbackHub instance() {
        return INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionBroadcaster.ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<DeviceInfoBroadcaster.DeviceInfoListener> deviceInfoListeners = new CopyOnWriteArrayList<>();
    private final List<EventBroadcaster.DataEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<HistoryBroadcaster.HistoryListener> historyListeners = new CopyOnWriteArrayList<>();
    private final List<RawDataBroadcaster.RawDataListener> rawDataListeners = new CopyOnWriteArrayList<>();
    private final List<RecordBroadcaster.RecordListener> recordListeners = new CopyOnWriteArrayList<>();
    private final List<ResultBroadcaster.ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final List<WeatherBroadcaster.WeatherListener> weatherListeners = new CopyOnWriteArrayList<>();

    public void post(Runnable task) {
        handler.post(task);
    }

    public List<ConnectionBroadcaster.ConnectionListener> connectionListeners() {
        return connectionListeners;
    }

    public List<DeviceInfoBroadcaster.DeviceInfoListener> deviceInfoListeners() {
        return deviceInfoListeners;
    }

    public List<EventBroadcaster.DataEventListener> eventListeners() {
        return eventListeners;
    }

    public List<HistoryBroadcaster.HistoryListener> historyListeners() {
        return historyListeners;
    }

    public List<RawDataBroadcaster.RawDataListener> rawDataListeners() {
        return rawDataListeners;
    }

    public List<RecordBroadcaster.RecordListener> recordListeners() {
        return recordListeners;
    }

    public List<ResultBroadcaster.ResultListener> resultListeners() {
        return resultListeners;
    }

    public List<WeatherBroadcaster.WeatherListener> weatherListeners() {
        return weatherListeners;
    }
}
