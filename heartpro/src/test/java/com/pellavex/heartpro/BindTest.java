package com.pellavex.heartpro;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.melnovio.cherosdk.ChSdkManager;
import com.pellavex.heartpro.core.event.QRcodeResultEvent;
import com.pellavex.heartpro.core.widgets.ColorArcProgressBar;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.white.progressview.CircleProgressView;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import standin.heartpro.ProfileApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a patch from 监测 while none is bound: the Mindray patch by the number printed on it, the Chero patch by a
 * scan or its QR code; the bound Chero patch then feeds its monitoring page.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    static final String[] TAGS = HomeActivity.ConValue.mTextviewArray;
    static int runs;

    AppRunner run;
    String phone;

    @Before
    public void signedIn() {
        run = new AppRunner();
        phone = "1390000040" + runs++;
        HomeTest.signedIn(phone, "赵六");
        new SPUtil(run.app()).clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The binding and the Chero link live in statics (the app's process outlives a test): the next test starts unbound. */
    @After
    public void unbind() {
        new SPUtil(run.app()).clear();
        HomeActivity.jianceTag = TAGS[0];
        ChSdkManager.getInstance().disConnect();
    }

    /** 监测 → the device choice → the Mindray (ll_mairui) or Chero (ll_chero) connect page, on its page 0 or 1. */
    View connectPage(int choice, int page) {
        run.start(AppStartActivity.class);
        assertNotNull(run.await(HomeActivity.class, 10000));
        HomeTest.open(run, TAGS[0]);
        HomeActivity.tabHost.getCurrentView().findViewById(choice).performClick();
        run.settle(300, 5000);
        View connect = HomeActivity.tabHost.getCurrentView();
        ((TabLayout) connect.findViewById(R.id.tab_layout)).getTabAt(page).select();
        run.settle(300, 5000);
        return connect;
    }

    void press(PopupWindow keyboard, String keys) {
        for (char k : keys.toCharArray()) {
            ViewGroup grid = (ViewGroup) keyboard.getContentView();
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button b = (Button) grid.getChildAt(i);
                if (b.getText().toString().equals(String.valueOf(k))) {
                    b.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void mindrayPatchIsBoundByItsNumber() {
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:00:01:05", "MRWEAR-100105").on();
        View connect = connectPage(R.id.ll_mairui, 1);
        assertEquals(TAGS[1], HomeActivity.tabHost.getCurrentTabTag());
        connect.findViewById(R.id.ll_num).performClick();
        press(shadowOf(run.app()).getLatestPopupWindow(), "100105");
        assertEquals("5", ((TextView) connect.findViewById(R.id.num6)).getText().toString());
        assertTrue(patch.advertise());
        run.settle(300, 5000);
        SPUtil sp = new SPUtil(run.app());
        assertEquals("C0:FF:EE:00:01:05", sp.getBluetoothAddr());
        assertEquals("Mindray", sp.getType());
        // the patch connects and its number goes to the account
        assertTrue(run.waitFor(() -> patch.gatt != null && shadowOf(patch.gatt).isConnected(), 5000));
        assertTrue(run.waitFor(() -> "MRWEAR-100105".equals(ProfileApi.others.getOrDefault(phone, new java.util.HashMap<>()).get("mindrayDeviceNo")), 5000));
    }

    @Test
    public void mindrayPatchIsBoundByItsQrCode() {
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:00:01:06", "MRWEAR-100106").on();
        View connect = connectPage(R.id.ll_mairui, 1);
        connect.findViewById(R.id.tv_scan).performClick();
        CaptureActivity scanner = run.await(CaptureActivity.class, 5000);
        assertNotNull(scanner);
        // what the scanner module hands on when it reads the patch's code
        EventBus.getDefault().post(new QRcodeResultEvent("http://qr.example/d/MR100106"));
        scanner.finish();
        run.settle(300, 5000);
        assertEquals("6", ((TextView) connect.findViewById(R.id.num6)).getText().toString());
        assertTrue(patch.advertise());
        run.settle(300, 5000);
        assertEquals("C0:FF:EE:00:01:06", new SPUtil(run.app()).getBluetoothAddr());
        assertEquals("Mindray", new SPUtil(run.app()).getType());
        assertTrue(run.waitFor(() -> patch.gatt != null && shadowOf(patch.gatt).isConnected(), 5000));
        // the scan's ten seconds run out after the patch was found: the page doesn't turn to a failure
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, connect.findViewById(R.id.iv_fail).getVisibility());
    }

    @Test
    public void cheroPatchIsBoundByScanAndFeedsItsMonitoring() {
        Patches.Chero patch = new Patches.Chero("C0:FF:EE:00:02:01", "CHERO-654321").on();
        View connect = connectPage(R.id.ll_chero, 0);
        assertEquals(TAGS[9], HomeActivity.tabHost.getCurrentTabTag());
        Button search = connect.findViewById(R.id.bt_search);
        assertEquals("开始搜索设备", search.getText().toString());
        search.performClick();
        assertTrue(patch.advertise());
        RadioGroup found = connect.findViewById(R.id.radio_group);
        assertTrue(run.waitFor(() -> found.getChildCount() == 1, 5000));
        assertEquals("dralafen654321", ((RadioButton) found.getChildAt(0)).getText().toString());
        ((RadioButton) found.getChildAt(0)).setChecked(true);
        search.performClick();

        // bound, connected, and on to the Chero monitoring tab
        assertTrue(run.waitFor(() -> TAGS[10].equals(HomeActivity.tabHost.getCurrentTabTag()), 8000));
        SPUtil sp = new SPUtil(run.app());
        assertEquals("Chero", sp.getType());
        assertEquals("C0:FF:EE:00:02:01", sp.getBluetoothAddr());
        run.settle(300, 5000);
        View page = HomeActivity.tabHost.getCurrentView();
        // the first battery report starts the monitoring
        patch.status(76, 0, 90);
        run.settle(200, 2000);
        short[] wave = new short[9];
        for (int i = 0; i < wave.length; i++) wave[i] = (short) (300 * i);
        patch.ecg(wave);
        patch.status(76, 0, 90);
        ColorArcProgressBar hr = page.findViewById(R.id.colorArcProgressBar);
        assertTrue(run.waitFor(() -> hr.getHrValues() == 76, 5000));
        assertEquals(90, ((CircleProgressView) page.findViewById(R.id.circle_progress_normal)).getProgress());
    }

    @Test
    public void cheroPatchIsBoundByItsQrCode() {
        Patches.Chero patch = new Patches.Chero("C0:FF:EE:00:02:02", "CHERO-765432").on();
        View connect = connectPage(R.id.ll_chero, 1);
        connect.findViewById(R.id.tv_scan).performClick();
        CaptureActivity scanner = run.await(CaptureActivity.class, 5000);
        assertNotNull(scanner);
        // what the scanner module hands on when it reads the patch's code
        EventBus.getDefault().post(new QRcodeResultEvent("http://qr.example/d/CH765432"));
        scanner.finish();
        run.settle(300, 5000);
        assertEquals("2", ((TextView) connect.findViewById(R.id.num6)).getText().toString());
        assertTrue(patch.advertise());
        assertTrue(run.waitFor(() -> TAGS[10].equals(HomeActivity.tabHost.getCurrentTabTag()), 8000));
        assertEquals("C0:FF:EE:00:02:02", new SPUtil(run.app()).getBluetoothAddr());
    }
}
