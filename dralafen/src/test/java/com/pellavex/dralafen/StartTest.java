package com.pellavex.dralafen;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralafen.BluetoothService;
import com.pellavex.dralafen.dialog.PrivacyDialogFragment;
import com.pellavex.dralafen.ui.MainActivity;
import com.pellavex.dralafen.ui.base.PlayerActivity;
import com.pellavex.dralafen.ui.base.WebActivity;
import com.pellavex.dralafen.ui.home.ConnectFragment;
import com.pellavex.dralafen.util.ObjectBox;
import com.pellavex.dralafen.util.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.dralafen.DralafenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppRunner run = new AppRunner();

    @Before
    public void server() {
        DralafenServer.get();
    }

    static PrivacyDialogFragment privacy(FragmentActivity a) {
        return (PrivacyDialogFragment) a.getSupportFragmentManager().findFragmentByTag("PRIVACY");
    }

    static ConnectFragment connect(FragmentActivity a) {
        for (Fragment home : a.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof ConnectFragment && f.isVisible()) return (ConnectFragment) f;
            }
        }
        return null;
    }

    /** Starts the app as on a first run and agrees to the privacy terms. */
    static MainActivity agreed(AppRunner run) {
        MainActivity main = run.start(MainActivity.class);
        PrivacyDialogFragment dialog = privacy(main);
        AppRunner.withText(dialog.getView(), "同意并使用").performClick();
        run.idle();
        return main;
    }

    @Test
    public void firstRunShowsPrivacyTermsAndExitFinishes() {
        MainActivity main = run.start(MainActivity.class);
        PrivacyDialogFragment dialog = privacy(main);
        assertNotNull(dialog);
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        assertTrue(AppRunner.texts(shown.getWindow().getDecorView()).contains("隐私保护协议确认"));

        AppRunner.withText(dialog.getView(), "不同意并退出").performClick();
        run.idle();
        assertTrue(main.isFinishing());
        assertFalse(SharePreferencesUtils.getPrivacyAgree(main));
    }

    @Test
    public void agreeStartsStoreServiceAndConnectScreen() {
        MainActivity main = agreed(run);
        assertTrue(SharePreferencesUtils.getPrivacyAgree(main));
        assertTrue(ObjectBox.INSTANCE.getTimes());
        run.step();
        assertNotNull(run.service(BluetoothService.class));
        assertNotNull(connect(main));
        assertTrue(AppRunner.texts(main).contains("连接传感器"));
        // the app's config comes from the stand-in on resume
        assertTrue(run.waitFor(() -> SharePreferencesUtils.getApiConfig(main) != null, 10000));
    }

    @Test
    public void agreementLinkOpensWebPageAndIntroVideoOpensPlayer() {
        MainActivity main = agreed(run);
        assertTrue(run.waitFor(() -> SharePreferencesUtils.getApiConfig(main) != null, 10000));
        View root = connect(main).getView();
        root.findViewById(R.id.tvUser).performClick();
        WebActivity web = run.await(WebActivity.class, 5000);
        assertTrue(AppRunner.texts(web).contains("用户隐私协议"));
        WebView page = web.findViewById(R.id.webView);
        assertEquals("https://blog.vendor.example/index.php/privacy-policy/", shadowOf(page).getLastLoadedUrl());

        web.finish();
        root.findViewById(R.id.ivPlay).performClick();
        assertNotNull(run.await(PlayerActivity.class, 5000));
    }
}
