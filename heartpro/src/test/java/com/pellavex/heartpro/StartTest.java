package com.pellavex.heartpro;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.LoginOrRegisterActivity;
import com.support.util.common.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash waits 1.5 s, then opens the login choice, or the home screen when a login is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startAndWait() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppStartActivity.class).setup();
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("splash opened nothing", next);
        return next;
    }

    @Test
    public void withoutLoginOpensLoginOrRegister() throws Exception {
        assertEquals(LoginOrRegisterActivity.class.getName(), startAndWait().getComponent().getClassName());
        Robolectric.buildActivity(LoginOrRegisterActivity.class).setup();
    }

    @Test
    public void withSavedLoginOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "user_name", "u1");
        SPUtils.put(app, "pass_word", "p1");
        SPUtils.put(app, "other_party_id", "cs1");
        assertEquals(HomeActivity.class.getName(), startAndWait().getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class).setup();
    }
}
