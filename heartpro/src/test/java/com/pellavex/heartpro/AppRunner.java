package com.pellavex.heartpro;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import standin.heartpro.HeartproServer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would under Robolectric: starts an activity, lets the main looper and the app's
 * background threads run, and starts each activity the app asks for (Robolectric only records the intents).
 */
public class AppRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private long clock;

    public AppRunner() {
        // Every run has the stand-in server up, so no socket the app opens leaves this machine.
        HeartproServer.get();
        // A user who taps is in touch mode, and so is a view before it is attached (config_defaultInTouchMode); Robolectric
        // adds windows out of it, so a list's setSelection made before its first layout (a chat's last message) was lost.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // ActivityThread's check for SDK sandbox activities needs a system context Robolectric doesn't have;
        // without it the activities LocalActivityManager hosts (HomeActivity's tabs) don't start.
        try {
            Field f = Flags.class.getDeclaredField("FEATURE_FLAGS");
            f.setAccessible(true);
            FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl((FeatureFlags) f.get(null));
            flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            f.set(null, flags);
            // Butter Knife takes a click only once the main looper ran after the last one; a test that ended right after
            // a click leaves that pending.
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        idle();
        return c.get();
    }

    /** The activity on top: the last one started that hasn't finished. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Shows the activity on top again, as when the screen above it closed: pauses and resumes it. */
    public Activity resumeTop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                stack.get(i).pause().resume();
                idle();
                return a;
            }
        }
        return null;
    }

    /** Runs the main looper and follows started activities until the app has been quiet for quietMs. */
    public Activity settle(long quietMs, long maxMs) {
        long end = System.currentTimeMillis() + maxMs, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            if (step()) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince >= quietMs) break;
            sleep(20);
        }
        return current();
    }

    /** Waits, with the main looper running and started activities followed, until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) return true;
            sleep(20);
        }
        return false;
    }

    /** Waits until an activity of the class is on top, and returns it (null when none came). */
    public <T extends Activity> T await(Class<T> cls, long maxMs) {
        return waitFor(() -> cls.isInstance(current()), maxMs) ? cls.cast(current()) : null;
    }

    /** The running service of the class, or null. */
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : cls.cast(c.get());
    }

    /**
     * Runs the main looper, starts the next activity the app asked for, and delivers the services' start and stop
     * requests (creating a service on its first start); true when something happened.
     */
    @SuppressWarnings("unchecked")
    public boolean step() {
        boolean busy = idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                // an activity-alias of the manifest starts its target activity
                android.content.pm.ResolveInfo ri = app().getPackageManager().resolveActivity(next, 0);
                String name = ri != null && ri.activityInfo.targetActivity != null ? ri.activityInfo.targetActivity : next.getComponent().getClassName();
                start((Class<? extends Activity>) Class.forName(name), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            busy = true;
        }
        Intent svc;
        while ((svc = shadowOf(app()).getNextStartedService()) != null) {
            if (svc.getComponent() == null) continue;
            String name = svc.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            try {
                if (c == null) {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), svc).create();
                    services.put(name, c);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            c.withIntent(svc).startCommand(0, 1);
            busy = true;
        }
        while ((svc = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = svc.getComponent() == null ? null : services.remove(svc.getComponent().getClassName());
            if (c != null) c.destroy();
            busy = true;
        }
        return busy;
    }

    /**
     * Moves the app's clock (SystemClock) on by the real time since the last call, so that delayed messages fall due
     * on the main looper and on the app's handler threads as they would on a device; then runs what is due on the
     * main looper. True when something ran.
     */
    public boolean idle() {
        long now = System.currentTimeMillis();
        if (clock != 0 && now > clock) ShadowSystemClock.advanceBy(Duration.ofMillis(now - clock));
        clock = now;
        boolean ran = false;
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).idle();
            ran = true;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ran;
    }

    /** The texts a user sees on the activity: shown TextViews, and the hints of empty fields. */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts a user sees in a part of a screen. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() == 0 && t instanceof EditText ? t.getHint() : t.getText();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG (needs native graphics). */
    public static void screenshot(Activity a, String file) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
