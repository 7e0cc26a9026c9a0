// Stand-in for FlutterBoost (the host of the Flutter pages): no Flutter engine runs here, so a Flutter page opens
// empty and no event ever comes from Flutter; listeners are kept and removed as the real one does.
package com.idlefish.flutterboost.containers;

import android.app.Activity;

public class FlutterBoostActivity extends Activity {
}
