// Stand-in for FlutterBoost (the host of the Flutter pages): no Flutter engine runs here, so a Flutter page opens
// empty and no event ever comes from Flutter; listeners are kept and removed as the real one does.
package com.idlefish.flutterboost.containers;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FlutterBoostFragment extends Fragment {

    public void onNewIntent(Intent intent) {
    }

    public void onPostResume() {
    }

    public void onBackPressed() {
    }

    public void onUserLeaveHint() {
    }

    public void onTrimMemory(int level) {
    }

    public static class CachedEngineFragmentBuilder {
        public CachedEngineFragmentBuilder url(String url) {
            return this;
        }

        public FlutterBoostFragment build() {
            return new FlutterBoostFragment();
        }
    }
}
