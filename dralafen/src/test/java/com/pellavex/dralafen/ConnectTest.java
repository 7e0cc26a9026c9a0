package com.pellavex.dralafen;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dralafen.ECGFragment;
import com.pellavex.dralafen.entity.BleConnectStatus;
import com.pellavex.dralafen.entity.DeviceEntity;
import com.pellavex.dralafen.ui.MainActivity;
import com.pellavex.dralafen.ui.device.DeviceFragment;
import com.pellavex.dralafen.ui.device.SearchDeviceActivity;
import com.pellavex.dralafen.util.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.dralafen.DralafenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private final AppRunner run = new AppRunner();

    @Before
    public void start() {
        DralafenServer.get();
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private SearchDeviceActivity search(MainActivity main) {
        StartTest.connect(main).getView().findViewById(R.id.btnConnect).performClick();
        SearchDeviceActivity search = run.await(SearchDeviceActivity.class, 5000);
        assertNotNull(search);
        return search;
    }

    @Test
    public void scanEndsInTheLicenceErrorAndOffersRetry() {
        SearchDeviceActivity search = search(StartTest.agreed(run));
        // no licence file: the SDK refuses the scan, the search page turns to its warning and retry button
        assertTrue(run.waitFor(() -> AppRunner.withText(search.getWindow().getDecorView(), "重新搜索") != null, 5000));
        assertTrue(AppRunner.texts(search).contains("未搜索到传感器，请确认传感器已开启并靠近手机"));
    }

    @Test
    public void theSearchPageOpensWithTheListHidden() {
        SearchDeviceActivity search = search(StartTest.agreed(run));
        assertTrue(search.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DeviceFragment && f.isHidden()));
    }

    @Test
    public void foundPatchIsListedAndOnConnectSavedThenEcgPageShows() {
        MainActivity main = StartTest.agreed(run);
        SearchDeviceActivity search = search(main);
        // behind the licence check: the SDK reports a patch
        EventBus.getDefault().post(new DeviceEntity("AA:BB:CC:00:11:22", "DLF-0001", "AA:BB:CC:00:11:22"));
        run.idle();
        View list = search.findViewById(R.id.recycler);
        assertTrue(run.waitFor(() -> AppRunner.withText(list, "设备：DLF-0001") != null, 5000));
        AppRunner.withText(search.getWindow().getDecorView(), "连接").performClick();
        Intent connect = shadowOf(run.app()).peekNextStartedService();
        assertEquals("com.xiaobiaotie.ACTION_CONNECT", connect.getAction());
        assertEquals("AA:BB:CC:00:11:22", connect.getStringExtra("pid"));
        run.step();

        EventBus.getDefault().post(new BleConnectStatus(513));
        run.idle();
        assertEquals("AA:BB:CC:00:11:22", SharePreferencesUtils.getDevicePid(main));
        assertTrue(search.isFinishing());
        run.resumeTop();
        run.idle();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(run.waitFor(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof ECGFragment && f.isVisible()) return true;
            return false;
        }, 5000));
    }

    @Test
    public void thePatchBeingConnectedIsSavedThoughAnotherRowIsTapped() {
        MainActivity main = StartTest.agreed(run);
        SearchDeviceActivity search = search(main);
        EventBus.getDefault().post(new DeviceEntity("AA:BB:CC:00:11:22", "DLF-0001", "AA:BB:CC:00:11:22"));
        EventBus.getDefault().post(new DeviceEntity("AA:BB:CC:00:11:33", "DLF-0002", "AA:BB:CC:00:11:33"));
        run.idle();
        RecyclerView list = search.findViewById(R.id.recycler);
        assertTrue(run.waitFor(() -> AppRunner.withText(list, "设备：DLF-0001") != null, 5000));
        AppRunner.withText(search.getWindow().getDecorView(), "连接").performClick();
        // while the first patch connects, the user scrolls to the second row and taps it
        list.scrollToPosition(1);
        assertTrue(run.waitFor(() -> AppRunner.withText(list, "设备：DLF-0002") != null, 5000));
        AppRunner.tap(list, "设备：DLF-0002");
        EventBus.getDefault().post(new BleConnectStatus(513));
        run.idle();
        assertEquals("AA:BB:CC:00:11:22", SharePreferencesUtils.getDevicePid(main));
    }
}
