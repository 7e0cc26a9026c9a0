// Stand-in for FlutterBoost (the host of the Flutter pages): no Flutter engine runs here, so a Flutter page opens
// empty and no event ever comes from Flutter; listeners are kept and removed as the real one does.
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    /** Pages asked for, in order (no engine shows them). */
    public final List<FlutterBoostRouteOptions> opened = new ArrayList<>();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void open(FlutterBoostRouteOptions options) {
        opened.add(options);
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
        return () -> listeners.get(key).remove(listener);
    }

    public void sendEventToFlutter(String key, Map<?, ?> args) {
    }
}
