package com.pellavex.heartpro;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.DeviceUserInfoActivity;
import com.pellavex.heartpro.ui.activity.FriendAccountActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.PatchMainFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.heartpro.HeartproServer;
import standin.heartpro.ImServer;
import standin.heartpro.MonitorApi;
import standin.heartpro.OssApi;
import standin.heartpro.ProfileApi;
import standin.heartpro.RelativeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The relatives list (监测, 亲友联动): a relative wearing a patch opens their latest ECG; deleting one unlinks it on
 * the server and tells the relative.
 */
@RunWith(RobolectricTestRunner.class)
public class RelativesTest {

    AppRunner run = new AppRunner();

    /** The relative linked to the account as its mother, with the patch's number in their profile. */
    static void linkRelative(String phone, String relative, String name, String device) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", phone);
        m.put("relativePhone", relative);
        m.put("fullname", name);
        m.put("role", "母亲");
        m.put("relative", "2");
        RelativeApi.relatives.computeIfAbsent(phone, p -> new ArrayList<>()).add(m);
        ProfileApi.others.computeIfAbsent(relative, p -> new ConcurrentHashMap<>()).put("mindrayDeviceNo", device);
    }

    /** A relative linked to the account, wearing a Mindray patch whose last minute file is on the server. */
    static void relativeWithPatch(String phone, String relative, String name) throws Exception {
        linkRelative(phone, relative, name, "MRWEAR-300001");
        String key = relative + "_MRWEAR-300001_minEcgBit_202612150930_64_v1_normal_Mrwear125.zip";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("minute.csv"));
            for (int i = 0; i < 50; i++) z.write((i * 10 + "\t68\tnormal\t12\t0\t0\t0\t0\n").getBytes("UTF-8"));
        }
        OssApi.buckets.computeIfAbsent(MonitorApi.mindray.bucket, b -> new ConcurrentHashMap<>()).put(key, zip.toByteArray());
        MonitorApi.mindray.latest.put(relative, key);
    }

    /** A relative wearing a Chero patch; with a minute file on the server when withData. */
    static void relativeWithChero(String phone, String relative, String name, String device, boolean withData) throws Exception {
        linkRelative(phone, relative, name, device);
        if (!withData) return;
        String key = relative + "_" + device + "_minEcgBit_202612150930_64_v1_unknown_Pellavex1x400.zip";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("minute.csv"));
            for (int i = 0; i < 50; i++) z.write((i * 10 + "\t68\tnormal\t12\t0\t0\tunknown\tunknown\tunknown\n").getBytes("UTF-8"));
        }
        OssApi.buckets.computeIfAbsent(MonitorApi.chero.bucket, b -> new ConcurrentHashMap<>()).put(key, zip.toByteArray());
        MonitorApi.chero.latest.put(relative, key);
    }

    /** 监测 while no patch is bound, then its 亲友联动 page. */
    View relatives() {
        HomeTest.open(run, HomeActivity.ConValue.mTextviewArray[0]);
        View page = HomeActivity.tabHost.getCurrentView();
        ((com.pellavex.heartpro.core.widgets.TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
        run.settle(300, 5000);
        return page;
    }

    @Test
    public void relativeOpensTheirLatestEcgAndIsDeleted() throws Exception {
        String phone = "13900000301", relative = "13900000302", second = "13900000303";
        HomeTest.signedIn(phone, "王五");
        relativeWithPatch(phone, relative, "王母");
        relativeWithPatch(phone, second, "王父");
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        View page = relatives();
        ListView list = page.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2, 5000));
        assertTrue(AppRunner.texts(list).containsAll(java.util.Arrays.asList("王母", "母亲")));

        // the card opens the relative's monitoring with the patch's last minute
        list.getChildAt(0).findViewById(R.id.ll_bg).performClick();
        run.settle(300, 5000);
        assertEquals(HomeActivity.ConValue.mTextviewArray[7], HomeActivity.tabHost.getCurrentTabTag());
        assertEquals("Mindray", PatchMainFriendActivity.type);
        View friend = HomeActivity.tabHost.getCurrentView();
        TextView time = friend.findViewById(R.id.tv_time);
        assertTrue(run.waitFor(() -> time.getText().toString().equals("当前数据时间 2026-12-15 09:30"), 8000));

        // a second relative's card shows the second relative's pages
        page = relatives();
        ListView again = page.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> again.getChildCount() == 2, 5000));
        again.getChildAt(1).findViewById(R.id.ll_bg).performClick();
        run.settle(300, 5000);
        assertTrue(run.waitFor(() -> HomeTest.asked(HeartproServer.get(), "reportFileOfAccount", "account", second), 5000));

        page = relatives();
        ListView rows = page.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> rows.getChildCount() == 2, 5000));
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        PopupWindow confirm = shadowOf(run.app()).getLatestPopupWindow();
        assertNotNull(confirm);
        confirm.getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(run.waitFor(() -> rows.getCount() == 1, 5000));
        assertEquals(1, RelativeApi.relatives.get(phone).size());
        // the relative is told over the IM
        assertTrue(run.waitFor(() -> {
            for (JsonObject m : ImServer.current.messages(relative)) if ("card_relative".equals(m.get("messageCode").getAsString())) return true;
            return false;
        }, 5000));
        // and a relative is added from the same page
        page.findViewById(R.id.tv_add).performClick();
        assertNotNull(run.await(FriendAccountActivity.class, 5000));
    }

    /** The first relative's page shows its last minute; the second's patch has sent nothing yet: its device page names none of the first's patch. */
    void secondRelativeWithoutData(String second, String latest, String firstDevice) {
        run.start(AppStartActivity.class);
        assertNotNull(run.await(HomeActivity.class, 10000));
        ListView list = relatives().findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> list.getChildCount() == 2, 5000));
        list.getChildAt(0).findViewById(R.id.ll_bg).performClick();
        run.settle(300, 5000);
        TextView time = HomeActivity.tabHost.getCurrentView().findViewById(R.id.tv_time);
        assertTrue(run.waitFor(() -> time.getText().toString().equals("当前数据时间 2026-12-15 09:30"), 8000));

        ListView again = relatives().findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> again.getChildCount() == 2, 5000));
        again.getChildAt(1).findViewById(R.id.ll_bg).performClick();
        run.settle(300, 5000);
        assertTrue(run.waitFor(() -> HomeTest.asked(HeartproServer.get(), latest, "account", second), 5000));
        run.settle(300, 5000);
        HomeActivity.tabHost.getCurrentView().findViewById(R.id.circle_progress_normal).performClick();
        DeviceUserInfoActivity device = run.await(DeviceUserInfoActivity.class, 5000);
        assertNotNull(device);
        assertFalse(AppRunner.texts(device).toString(), AppRunner.texts(device).contains(firstDevice));
    }

    @Test
    public void secondCheroRelativeWithoutDataShowsNoneOfTheFirstsPatch() throws Exception {
        HomeTest.signedIn("13900000311", "孙五");
        relativeWithChero("13900000311", "13900000312", "孙母", "CR300011", true);
        relativeWithChero("13900000311", "13900000313", "孙父", "CR300012", false);
        secondRelativeWithoutData("13900000313", "appMvc/transform/chero/cheroLeastOnlineEcgBitOfAccount", "CR300011");
    }

    @Test
    public void secondMindrayRelativeWithoutDataShowsNoneOfTheFirstsPatch() throws Exception {
        HomeTest.signedIn("13900000321", "周五");
        relativeWithPatch("13900000321", "13900000322", "周母");
        relativeWithChero("13900000321", "13900000323", "周父", "MRWEAR-300002", false); // a device no. this long is a Mindray patch
        secondRelativeWithoutData("13900000323", "appMvc/transform/leastOnlineEcgBitOfAccount", "MRWEAR-300001");
    }
}
