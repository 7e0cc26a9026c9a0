package com.pellavex.heartpro;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.EcgBitEntity;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.DeviceActivity;
import com.pellavex.heartpro.ui.activity.DeviceUserInfoActivity;
import com.pellavex.heartpro.ui.activity.FindDeviceActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.PatchMainFriendActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.heartpro.AccountApi;
import standin.heartpro.DoctorApi;
import standin.heartpro.ProfileApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My device (shown, unbound), the device and user info of the patch being monitored, and finding the account's patch
 * by a scan.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    static int runs;

    AppRunner run;
    String phone;

    @Before
    public void signedIn() {
        run = new AppRunner();
        phone = "1390000060" + runs++;
        HomeTest.signedIn(phone, "周八");
        new SPUtil(run.app()).clear();
    }

    /** The binding lives in statics (the preferences helper's, home's monitoring tab): the next test starts unbound. */
    @After
    public void unbind() {
        new SPUtil(run.app()).clear();
        HomeActivity.jianceTag = HomeActivity.ConValue.mTextviewArray[0];
    }

    @Test
    public void myDeviceShowsTheBoundPatchAndUnbindsIt() {
        new SPUtil(run.app()).setBluetoothName("MR-300001");
        Activity a = run.start(DeviceActivity.class);
        assertTrue(AppRunner.texts(a).contains("MR-300001"));
        a.findViewById(R.id.bt_remove).performClick();
        run.settle(200, 2000);
        assertEquals("", new SPUtil(run.app()).getBluetoothName());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bind).getVisibility());
    }

    @Test
    public void monitoringOpensTheDeviceAndUserInfo() {
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:03:02");
        sp.setBluetoothName("MR-300002");
        sp.setType("Mindray");
        Patches.Mindray patch = new Patches.Mindray("C0:FF:EE:00:03:02", "MR-300002").on();
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("deviceColor", "pink");
        DoctorApi.devices.put("MR-300002", dev);
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        home.findViewById(R.id.RadioButton0).performClick();
        run.settle(300, 5000);
        View page = HomeActivity.tabHost.getCurrentView();
        patch.status(72, 11, 64, 0);
        assertTrue(run.waitFor(() -> ((com.white.progressview.CircleProgressView) page.findViewById(R.id.circle_progress_normal)).getProgress() == 64, 5000));

        page.findViewById(R.id.circle_progress_normal).performClick();
        DeviceUserInfoActivity info = run.await(DeviceUserInfoActivity.class, 5000);
        assertNotNull(info);
        assertTrue(AppRunner.texts(info).toString(), run.waitFor(() -> AppRunner.texts(info).contains("丽人粉"), 5000));
        assertTrue(AppRunner.texts(info).contains("MR-300002"));
        assertTrue(AppRunner.texts(info).contains("64"));
        info.findViewById(R.id.rb_user).performClick();
        assertEquals("个人信息", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(AppRunner.texts(info).contains("周八"));
    }

    @Test
    public void findsTheAccountsPatchAndBindsIt() {
        ProfileApi.others.computeIfAbsent(phone, p -> new ConcurrentHashMap<>()).put("mindrayDeviceNo", "MR-300003");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity a = run.start(FindDeviceActivity.class);
        Patches.Mindray other = new Patches.Mindray("C0:FF:EE:00:03:04", "MR-399999");
        Patches.Mindray mine = new Patches.Mindray("C0:FF:EE:00:03:03", "MR-300003");
        assertTrue(run.waitFor(other::advertise, 5000));
        run.settle(100, 1000);
        assertEquals("", ((TextView) a.findViewById(R.id.tv_device)).getText().toString());
        mine.advertise();
        run.settle(100, 1000);
        assertEquals("MR-300003", ((TextView) a.findViewById(R.id.tv_device)).getText().toString());
        a.findViewById(R.id.btn_restart).performClick();
        assertEquals("C0:FF:EE:00:03:03", new SPUtil(run.app()).getBluetoothAddr());
        assertNotNull(run.await(HomeActivity.class, 5000));
    }

    @Test
    public void anAccountWithoutAPatchIsToldNoneWasFound() {
        Activity a = run.start(FindDeviceActivity.class);
        assertTrue(run.waitFor(() -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE, 5000));
        assertTrue(AppRunner.texts(a).contains("重新搜索"));
        assertEquals(View.GONE, a.findViewById(R.id.radar_progress_bar).getVisibility());
    }

    @Test
    public void aRelativesMonitoringOpensTheirDeviceAndProfile() throws Exception {
        String relative = "1390000066" + runs;
        AccountApi.Account mother = new AccountApi.Account();
        mother.phone = relative;
        mother.fullname = "周母";
        mother.height = 158;
        mother.sex = 1;
        AccountApi.accounts.put(relative, mother);
        RelativesTest.relativeWithPatch(phone, relative, "周母");
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("deviceColor", "black");
        DoctorApi.devices.put("MRWEAR-300001", dev);
        run.start(AppStartActivity.class);
        assertNotNull(run.await(HomeActivity.class, 10000));
        HomeTest.open(run, HomeActivity.ConValue.mTextviewArray[0]);
        View page = HomeActivity.tabHost.getCurrentView();
        ((com.pellavex.heartpro.core.widgets.TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
        run.settle(300, 5000);
        android.widget.ListView list = page.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).findViewById(R.id.ll_bg).performClick();
        run.settle(300, 5000);
        View friend = HomeActivity.tabHost.getCurrentView();
        TextView time = friend.findViewById(R.id.tv_time);
        assertTrue(run.waitFor(() -> time.getText().toString().startsWith("当前数据时间"), 8000));

        friend.findViewById(R.id.iv_head).performClick();
        DeviceUserInfoActivity info = run.await(DeviceUserInfoActivity.class, 5000);
        assertNotNull(info);
        assertEquals("个人信息", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(AppRunner.texts(info).toString(), run.waitFor(() -> AppRunner.texts(info).containsAll(java.util.Arrays.asList("周母", "158cm", "女")), 5000));
        info.findViewById(R.id.rb_device).performClick();
        assertTrue(run.waitFor(() -> AppRunner.texts(info).containsAll(java.util.Arrays.asList("MRWEAR-300001", "精英黑")), 5000));
    }

    @Test
    public void aRelativesFaultyPatchIsShownAsFaulty() {
        // the latest file of a relative whose patch reports a bad state: HeartbeatService names it "unnormal"
        EcgBitEntity bit = new EcgBitEntity();
        bit.deviceNo = "MRWEAR-300002";
        bit.dataTime = "202612150930";
        bit.version = "v1";
        bit.status = "unnormal";
        RealTimeFriendFragment.ecgBitEntity = bit;
        PatchMainFriendActivity.type = "Mindray";
        try {
            DeviceUserInfoActivity info = run.start(DeviceUserInfoActivity.class,
                    new Intent(run.app(), DeviceUserInfoActivity.class).putExtra("phone", "13900000699"));
            assertEquals("异常", ((TextView) info.findViewById(R.id.tv_device_status)).getText().toString());
        } finally {
            RealTimeFriendFragment.ecgBitEntity = null;
        }
    }
}
