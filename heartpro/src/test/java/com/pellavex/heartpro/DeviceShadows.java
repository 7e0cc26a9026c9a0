package com.pellavex.heartpro;

import android.app.ActivityManager;
import android.widget.TabHost;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shadows that make Robolectric behave as a device where the app relies on it; set for all tests in
 * robolectric.properties.
 */
public class DeviceShadows {

    /** TabHost runs its own code (Robolectric's shadow only records tabs), so HomeActivity's tabs start. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * A toast shown by a network callback that arrives after its test, while Robolectric sets up the next one
     * (no application yet), shows nothing instead of failing that test.
     */
    @Implements(Toast.class)
    public static class LateToast extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            if (RuntimeEnvironment.getApplication() != null) super.show();
        }
    }

    /** The running services come as an ArrayList, as they do from a device's binder (IMServiceUtil casts). */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            return new ArrayList<>(super.getRunningServices(maxNum));
        }
    }
}
