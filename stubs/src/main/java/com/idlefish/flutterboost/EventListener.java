// Stand-in for FlutterBoost (the host of the Flutter pages): no Flutter engine runs here, so a Flutter page opens
// empty and no event ever comes from Flutter; listeners are kept and removed as the real one does.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
