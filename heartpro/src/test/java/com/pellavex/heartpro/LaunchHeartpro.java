package com.pellavex.heartpro;

import android.app.Activity;

import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.ui.activity.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.heartpro.HeartproServer;

/**
 * Launcher, not a test: `mvn -q -pl heartpro -am test -Pstart` starts the stand-in server and the app from its
 * launcher activity, lets it run as a user would, then prints the screen it ends on and writes
 * target/heartpro-screen.png. It runs the app's own Application, not the tests' FreshApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchHeartpro {

    @Test
    public void start() throws Exception {
        HeartproServer.get();
        AppRunner run = new AppRunner();
        run.start(AppStartActivity.class);
        Activity screen = run.settle(3000, 30000);
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppRunner.texts(screen)) System.out.println("  " + text);
        AppRunner.screenshot(screen, "target/heartpro-screen.png");
        System.out.println("picture: heartpro/target/heartpro-screen.png");
    }
}
