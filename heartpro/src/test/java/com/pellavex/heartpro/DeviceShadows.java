package com.pellavex.heartpro;

import android.app.ActivityManager;
import android.view.ViewRootImpl;
import android.widget.TabHost;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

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

    /**
     * A layout pass of a window of the last test, asked for by a network answer that arrives while Robolectric sets up
     * the next test (no application yet), does nothing instead of failing that test.
     */
    @Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
    public static class LateLayout extends ShadowViewRootImpl {
        @Implementation
        protected void performTraversals() {
            if (RuntimeEnvironment.getApplication() != null) reflector(Traversals.class, realObject).performTraversals();
        }

        @ForType(ViewRootImpl.class)
        interface Traversals {
            @Direct
            void performTraversals();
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
