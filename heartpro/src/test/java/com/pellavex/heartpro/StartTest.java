package com.pellavex.heartpro;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.widget.VideoView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.LoginOrRegisterActivity;
import com.support.util.common.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash waits 1.5 s, then opens the login choice, or the home screen when a login is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutLoginOpensLoginOrRegister() {
        AppRunner run = new AppRunner();
        run.start(AppStartActivity.class);
        Activity screen = run.await(LoginOrRegisterActivity.class, 10000);
        assertNotNull("the login choice didn't open", screen);
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).contains("登录"));
        // the background video is the raw login_bg
        Uri video = Uri.parse(shadowOf((VideoView) screen.findViewById(R.id.vv_bg)).getVideoURIString());
        assertEquals("com.jalnovel.pellavex:raw/login_bg", screen.getResources().getResourceName(Integer.parseInt(video.getLastPathSegment())));
    }

    @Test
    public void withSavedLoginOpensHome() {
        AppRunner run = new AppRunner();
        Application app = run.app();
        SPUtils.put(app, "user_name", "u1");
        SPUtils.put(app, "pass_word", "p1");
        SPUtils.put(app, "other_party_id", "cs1");
        run.start(AppStartActivity.class);
        assertNotNull("home didn't open", run.await(HomeActivity.class, 10000));
    }
}
