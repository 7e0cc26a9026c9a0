package com.pellavex.dralafen;

import android.app.Activity;
import android.app.Dialog;

import com.pellavex.dralafen.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.dralafen.DralafenServer;

/**
 * Launcher, not a test: `mvn -q -pl dralafen -am test -Pstart` starts the stand-in server and the app from its
 * launcher activity, lets it run as a user would, then prints the screen it ends on and writes
 * target/dralafen-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchDralafen {

    @Test
    public void start() throws Exception {
        DralafenServer.get();
        AppRunner run = new AppRunner();
        run.start(MainActivity.class);
        Activity screen = run.settle(3000, 30000);
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppRunner.texts(screen)) System.out.println("  " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            for (String text : AppRunner.texts(dialog.getWindow().getDecorView())) System.out.println("  dialog: " + text);
        }
        AppRunner.screenshot(screen, "target/dralafen-screen.png");
        System.out.println("picture: dralafen/target/dralafen-screen.png");
    }
}
