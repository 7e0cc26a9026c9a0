package com.pellavex.heartpro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.bean.HttpEntity.EcgEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AbnormalPartActivity;
import com.pellavex.heartpro.ui.activity.ErrorListActivity;
import com.pellavex.heartpro.ui.activity.HealthTripAbnormalActivity;
import com.pellavex.heartpro.ui.activity.HealthTripMainActivity;
import com.pellavex.heartpro.ui.activity.HeartratePartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.support.util.common.ShowLoadWindowUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.heartpro.HeartproServer;
import standin.heartpro.MonitorApi;
import standin.heartpro.OssApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Abnormal ECG: the segments of an abnormal type, the minute behind a point of the heart-rate trend, today's
 * abnormal list and one of its segments: each downloads the patch's minute file and draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class AbnormalEcgTest {

    static final String PHONE = "13800000031";
    AppRunner run = new AppRunner();
    long minute;
    TabHost home;

    @Before
    public void account() {
        HeartproServer.get();
        UserData.getInstance(run.app()).save("phone", PHONE);
        shadowOf(run.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new java.io.File(Constants.UPLOAD_FILE_DIR_PATH).mkdirs(); // as the app's start leaves it
        // the screens ask home's tab whether the Chero patch is shown: here the Mindray patch's data is
        home = HomeActivity.tabHost;
        HomeActivity.tabHost = null;
        // a minute of today that has passed
        minute = Math.max(MonitorTest.today(), System.currentTimeMillis() / 60000 * 60000 - 60000);
        uploaded(MonitorApi.mindray, PHONE, minute);
    }

    @After
    public void restore() {
        HomeActivity.tabHost = home;
    }

    /** A minute file of the patch as the app uploads it (zip of the csv, key = zip name). */
    static void uploaded(MonitorApi.Device patch, String phone, long minute) {
        uploaded(patch, phone, minute, 3000);
    }

    static void uploaded(MonitorApi.Device patch, String phone, long minute, int samples) {
        String name = phone + "_MR-1_minEcgBit_" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date(minute)) + "_80_1_0_Mrwear125";
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < samples; i++) csv.append((int) (500 * Math.sin(i / 10.0))).append("\t72\tnormal\n");
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry(name + ".csv"));
                z.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            }
            OssApi.buckets.computeIfAbsent(patch.bucket, k -> new ConcurrentHashMap<>()).put(name + ".zip", b.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ECG's first strip is on the page with room to show. */
    static boolean drawn(Activity a) {
        LinearLayout ecg = a.findViewById(R.id.ll_ecg);
        return ecg.getChildCount() > 0 && ecg.getChildAt(0).getHeight() > 0;
    }

    @Test
    public void abnormalTypeListsItsTimesAndDrawsTheFirst() throws Exception {
        // the trend tab stores the server's abnormal events this way
        NYDaoUtil<EcgEntity> dao = new NYDaoUtil<>(run.app(), EcgEntity.class);
        for (long t : new long[]{minute, minute + 60000}) {
            EcgEntity e = new EcgEntity();
            e.timestamp = t;
            e.arrCode = "hrhigh";
            dao.saveBindingId(e);
        }
        Intent i = new Intent(run.app(), AbnormalPartActivity.class).putExtra("arr", "hrhigh").putExtra("phone", PHONE);
        Activity a = run.start(AbnormalPartActivity.class, i);
        assertTrue(run.waitFor(() -> drawn(a), 10000));
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("心动过速", ((TextView) a.findViewById(R.id.tv_arr_cn)).getText().toString());
        assertTrue(AppRunner.texts(a).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(minute + 60000))));
    }

    @Test
    public void sixTimesFillOnePageAndATypeWithoutTimesDrawsNothing() {
        NYDaoUtil<EcgEntity> dao = new NYDaoUtil<>(run.app(), EcgEntity.class);
        for (int k = 1; k <= 6; k++) { // minutes without a file
            EcgEntity e = new EcgEntity();
            e.timestamp = minute - k * 60000L;
            e.arrCode = "af";
            dao.saveBindingId(e);
        }
        Activity a = run.start(AbnormalPartActivity.class, new Intent(run.app(), AbnormalPartActivity.class).putExtra("arr", "af").putExtra("phone", PHONE));
        run.settle(1500, 8000);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertFalse("the wait dialog stays", ShowLoadWindowUtil.isShowing());
        // a time chosen on an earlier visit has a file, but this type has no times
        AbnormalPartActivity.selectDate = "" + minute;
        Activity b = run.start(AbnormalPartActivity.class, new Intent(run.app(), AbnormalPartActivity.class).putExtra("arr", "hrlow").putExtra("phone", PHONE));
        run.settle(1500, 8000);
        assertEquals(0, ((LinearLayout) b.findViewById(R.id.ll_ecg)).getChildCount());
    }

    @Test
    public void trendPointOpensItsMinute() {
        int[] values = new int[1440];
        int index = (int) ((minute - MonitorTest.today()) / 60000);
        values[index] = 72;
        Intent i = new Intent(run.app(), HeartratePartActivity.class).putExtra("values", values).putExtra("index", index)
                .putExtra("phone", PHONE).putExtra("startDate", MonitorTest.today());
        Activity a = run.start(HeartratePartActivity.class, i);
        assertTrue(run.waitFor(() -> drawn(a), 10000));
        assertEquals("72", ((TextView) a.findViewById(R.id.tv_hr)).getText().toString());
        assertEquals("正常", ((TextView) a.findViewById(R.id.tv_state)).getText().toString());
        // a minute without heart rate shows no ECG
        a.findViewById(R.id.iv_right).performClick();
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_ecg)).getChildCount());
    }

    @Test
    public void todaysAbnormalListAndASegment() throws Exception {
        // the list asks for the account's events of today (not yesterday's) and keeps them in the local table
        MonitorApi.mindray.abnormals.put(PHONE, new CopyOnWriteArrayList<>(Arrays.asList(
                new MonitorApi.Abnormal("af", MonitorTest.today() - 60000), new MonitorApi.Abnormal("af", minute))));
        Activity main = run.start(HealthTripMainActivity.class);
        main.findViewById(R.id.tv_error).performClick();
        assertNotNull(run.await(ErrorListActivity.class, 5000));
        NYDaoUtil<EcgEntity> dao = new NYDaoUtil<>(run.app(), EcgEntity.class);
        assertTrue(run.waitFor(() -> dao.findAll().size() == 1 && dao.findAll().get(0).timestamp == minute, 5000));
        MonitorApi.mindray.abnormals.remove(PHONE);

        // a row of the list opens the segment
        Intent i = new Intent(run.app(), HealthTripAbnormalActivity.class).putExtra("arr", 6).putExtra("timestamp", minute);
        Activity a = run.start(HealthTripAbnormalActivity.class, i);
        assertTrue(AppRunner.texts(a).toString(), AppRunner.texts(a).get(1).startsWith("异常：房颤"));
        assertTrue(run.waitFor(() -> drawn(a), 10000));
    }

    @Test
    public void aShortSegmentIsDrawn() {
        long shortMinute = minute - 120000;
        uploaded(MonitorApi.mindray, PHONE, shortMinute, 400); // 800 numbers, under one strip of 1000
        Intent i = new Intent(run.app(), HealthTripAbnormalActivity.class).putExtra("arr", 6).putExtra("timestamp", shortMinute);
        Activity a = run.start(HealthTripAbnormalActivity.class, i);
        assertTrue(run.waitFor(() -> drawn(a), 10000));
    }
}
