package com.pellavex.heartpro;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.widgets.ColorArcProgressBar;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AbnormalPartActivity;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.DialogWenHao2Activity;
import com.pellavex.heartpro.ui.activity.DialogWenHaoActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.PdfActivity;
import com.support.util.okhttp.OkHttpUtils;
import com.white.progressview.CircleProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import standin.heartpro.MonitorApi;
import standin.heartpro.OssApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The monitoring tabs of a user whose patch is bound: what the patch measures shows live, what the server holds
 * shows as trend, sport and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    static int runs;

    AppRunner run;
    String phone;

    @Before
    public void signedInWithPatch() {
        run = new AppRunner();
        phone = "1390000020" + runs++;
        HomeTest.signedIn(phone, "李四");
    }

    /** The binding lives in statics (the preferences helper's, home's monitoring tab): the next test starts unbound. */
    @After
    public void unbind() {
        new SPUtil(run.app()).clear();
        HomeActivity.jianceTag = HomeActivity.ConValue.mTextviewArray[0];
    }

    /** A Mindray patch bound the way the binding screens leave it. */
    Patches.Mindray bound(String address, String name) {
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr(address);
        sp.setBluetoothName(name);
        sp.setType("Mindray");
        return new Patches.Mindray(address, name).on();
    }

    /** Launcher, home, then 监测: the patch's monitoring page. */
    View openMonitoring() {
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        home.findViewById(R.id.RadioButton0).performClick();
        run.settle(300, 5000);
        assertEquals(HomeActivity.ConValue.mTextviewArray[2], HomeActivity.tabHost.getCurrentTabTag());
        return HomeActivity.tabHost.getCurrentView();
    }

    @Test
    public void realTimeShowsWhatThePatchMeasures() {
        Patches.Mindray patch = bound("C0:FF:EE:00:00:01", "MR-100001");
        View page = openMonitoring();
        TextView state = page.findViewById(R.id.tv_state);
        assertTrue(state.getText().toString(), run.waitFor(() -> state.getText().toString().contains("正在获取数据"), 5000));

        short[] wave = new short[64];
        for (int i = 0; i < wave.length; i++) wave[i] = (short) (1000 * Math.sin(i / 4.0));
        patch.ecg(wave);
        patch.status(72, 11, 80, 0);
        ColorArcProgressBar hr = page.findViewById(R.id.colorArcProgressBar);
        assertTrue(run.waitFor(() -> hr.getHrValues() == 72, 5000));
        assertEquals(80, ((CircleProgressView) page.findViewById(R.id.circle_progress_normal)).getProgress());
        assertEquals("-  正常心搏  -", state.getText().toString());

        patch.status(70, 11, 15, 1);
        assertTrue(run.waitFor(() -> state.getText().toString().equals("-  导联脱落  -"), 5000));
        assertEquals(15, ((CircleProgressView) page.findViewById(R.id.circle_progress_normal)).getProgress());
    }

    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Opens one of the monitoring page's tabs (实时, 趋势, 运动, 报告). */
    View tab(View page, int index) {
        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(index).select();
        run.settle(300, 5000);
        return page;
    }

    static View child(View root, int id, String text) {
        if (root instanceof TextView && root.getId() == id && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = child(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void trendCountsAbnormalEventsAndOpensTheirDetail() {
        long morning = today() + 8 * 3600000L;
        MonitorApi.mindray.heartRates.put(phone, new TreeMap<>(Map.of(morning, 75, morning + 60000, 130)));
        MonitorApi.mindray.abnormals.put(phone, new CopyOnWriteArrayList<>(Arrays.asList(new MonitorApi.Abnormal("hrhigh", morning + 60000),
                new MonitorApi.Abnormal("hrhigh", morning + 120000), new MonitorApi.Abnormal("af", morning - 86400000L))));
        bound("C0:FF:EE:00:00:02", "MR-100002");
        View page = tab(openMonitoring(), 1);
        assertTrue(run.waitFor(() -> child(page, R.id.tv_arr, "心动过速") != null, 5000));
        View column = (View) child(page, R.id.tv_arr, "心动过速").getParent();
        assertEquals("2", ((TextView) column.findViewById(R.id.tv_num)).getText().toString());
        // yesterday's event isn't today's
        assertEquals("0", ((TextView) ((View) child(page, R.id.tv_arr, "房颤").getParent()).findViewById(R.id.tv_num)).getText().toString());
        column.performClick();
        assertEquals("hrhigh", run.await(AbnormalPartActivity.class, 5000).getIntent().getStringExtra("arr"));
        // the types' explanation opens from its word on the page
        child(page, R.id.tv_wenhao, "说明").performClick();
        assertNotNull(run.await(DialogWenHao2Activity.class, 5000));
    }

    @Test
    public void cheroTrendSportAndReportsReadTheServer() {
        long morning = today() + 8 * 3600000L;
        MonitorApi.chero.heartRates.put(phone, new TreeMap<>(Map.of(morning, 75, morning + 60000, 130)));
        MonitorApi.chero.abnormals.put(phone, new CopyOnWriteArrayList<>(Arrays.asList(new MonitorApi.Abnormal("hrhigh", morning + 60000))));
        MonitorApi.Report report = new MonitorApi.Report();
        report.time = today() - 2 * 86400000L;
        MonitorApi.reports.put(phone, Collections.singletonList(report));
        AbnormalEcgTest.uploaded(MonitorApi.chero, phone, morning + 60000);
        shadowOf(run.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:02:09");
        sp.setType("Chero");
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        home.findViewById(R.id.RadioButton0).performClick();
        run.settle(300, 5000);
        assertEquals(HomeActivity.ConValue.mTextviewArray[10], HomeActivity.tabHost.getCurrentTabTag());
        View page = tab(HomeActivity.tabHost.getCurrentView(), 1);
        assertTrue(run.waitFor(() -> child(page, R.id.tv_arr, "心动过速") != null, 5000));
        assertEquals("1", ((TextView) ((View) child(page, R.id.tv_arr, "心动过速").getParent()).findViewById(R.id.tv_num)).getText().toString());
        tab(page, 2);
        TextView zone1 = page.findViewById(R.id.tv_percent_1);
        assertTrue(run.waitFor(() -> zone1.getText().toString().equals("50%"), 5000));
        assertEquals("01:00", ((TextView) page.findViewById(R.id.tv_time_2)).getText().toString());
        tab(page, 3);
        String day = DateUtil.longToString(report.time, DateUtil.DateStyle.YYYY_MM_DD);
        assertTrue(run.waitFor(() -> AppRunner.texts(page).contains(day), 5000));
        // the type's detail draws the Chero patch's segment
        ((View) child(tab(page, 1), R.id.tv_arr, "心动过速").getParent()).performClick();
        AbnormalPartActivity detail = run.await(AbnormalPartActivity.class, 5000);
        assertTrue(run.waitFor(() -> AbnormalEcgTest.drawn(detail), 10000));
    }

    @Test
    public void sportShowsTimeInHeartRateZonesAndSteps() {
        long morning = today() + 8 * 3600000L;
        MonitorApi.mindray.heartRates.put(phone, new TreeMap<>(Map.of(morning, 75, morning + 60000, 130)));
        UserData.getInstance(run.app()).save("step_" + DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD), 2000);
        bound("C0:FF:EE:00:00:03", "MR-100003");
        View page = tab(openMonitoring(), 2);
        TextView zone1 = page.findViewById(R.id.tv_percent_1);
        assertTrue(run.waitFor(() -> zone1.getText().toString().equals("50%"), 5000));
        assertEquals("50%", ((TextView) page.findViewById(R.id.tv_percent_2)).getText().toString());
        assertEquals("01:00", ((TextView) page.findViewById(R.id.tv_time_2)).getText().toString());
        assertEquals("2000", ((TextView) page.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("1.3km", ((TextView) page.findViewById(R.id.tv_km)).getText().toString());
        // the bar of the zone with half the minutes outgrows the empty zone's; the help link's word opens the zones' explanation
        assertTrue(page.findViewById(R.id.v_row_1).getWidth() > page.findViewById(R.id.v_row_3).getWidth());
        child(page, R.id.tv_wenhao, "心率区间 ？").performClick();
        assertNotNull(run.await(DialogWenHaoActivity.class, 5000));
    }

    /** The reports page asks the server again each time it is shown: a report added since the page was built is listed, once. */
    @Test
    public void reportsShownListWhatTheServerHasNow() {
        bound("C0:FF:EE:00:00:05", "MR-100005");
        reportsShownListWhatTheServerHasNow(openMonitoring());
    }

    @Test
    public void cheroReportsShownListWhatTheServerHasNow() {
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:02:0A");
        sp.setType("Chero");
        run.start(AppStartActivity.class);
        run.await(HomeActivity.class, 10000).findViewById(R.id.RadioButton0).performClick();
        run.settle(300, 5000);
        assertEquals(HomeActivity.ConValue.mTextviewArray[10], HomeActivity.tabHost.getCurrentTabTag());
        reportsShownListWhatTheServerHasNow(HomeActivity.tabHost.getCurrentView());
    }

    void reportsShownListWhatTheServerHasNow(View page) {
        ViewGroup list = page.findViewById(R.id.ll_report);
        View none = ((View) list.getParent()).findViewById(R.id.iv_none);
        assertTrue(run.waitFor(() -> none.getVisibility() == View.VISIBLE, 5000));
        MonitorApi.Report r = new MonitorApi.Report();
        r.time = today() - 86400000L;
        MonitorApi.reports.put(phone, Collections.singletonList(r));
        tab(page, 3);
        String day = DateUtil.longToString(r.time, DateUtil.DateStyle.YYYY_MM_DD);
        assertTrue(run.waitFor(() -> AppRunner.texts(page).contains(day), 5000));
        assertEquals(1, list.getChildCount());
    }

    /** The trend page shown again while the server can't be reached: the failure is told and the day's events stay, not zeros. */
    @Test
    public void trendKeepsItsEventsWhenTheServerIsUnreachable() throws Exception {
        bound("C0:FF:EE:00:00:08", "MR-100008");
        keepsEventsWhenUnreachable(MonitorApi.mindray, this::openMonitoring);
    }

    @Test
    public void cheroTrendKeepsItsEventsWhenTheServerIsUnreachable() throws Exception {
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:02:0D");
        sp.setType("Chero");
        keepsEventsWhenUnreachable(MonitorApi.chero, () -> {
            run.start(AppStartActivity.class);
            run.await(HomeActivity.class, 10000).findViewById(R.id.RadioButton0).performClick();
            run.settle(300, 5000);
            return HomeActivity.tabHost.getCurrentView();
        });
    }

    void keepsEventsWhenUnreachable(MonitorApi.Device d, Supplier<View> open) throws Exception {
        long morning = today() + 8 * 3600000L;
        d.abnormals.put(phone, new CopyOnWriteArrayList<>(Arrays.asList(new MonitorApi.Abnormal("hrhigh", morning), new MonitorApi.Abnormal("hrhigh", morning + 60000))));
        View page = tab(open.get(), 1);
        assertTrue(run.waitFor(() -> child(page, R.id.tv_arr, "心动过速") != null, 5000));
        assertEquals("2", ((TextView) ((View) child(page, R.id.tv_arr, "心动过速").getParent()).findViewById(R.id.tv_num)).getText().toString());
        String port = System.getProperty("socksProxyPort");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("socksProxyPort", "" + closed.getLocalPort());
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            tab(tab(page, 2), 1);
            assertEquals("数据读取失败", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("socksProxyPort", port);
        }
        View column = (View) child(page, R.id.tv_arr, "心动过速").getParent();
        assertEquals("2", ((TextView) column.findViewById(R.id.tv_num)).getText().toString());
        column.performClick();
        TextView events = run.await(AbnormalPartActivity.class, 5000).findViewById(R.id.tv_num);
        assertTrue(run.waitFor(() -> events.getText().toString().equals("2"), 5000));
    }

    /** Two days tapped on the trend page and the tabs flipped, then home closed before any answer: none reaches the closed page. */
    @Test
    public void trendDaysAnsweredAfterHomeClosed() {
        bound("C0:FF:EE:00:00:07", "MR-100007");
        closedWhileDaysLoad(MonitorApi.mindray, 2, 1, 2, 1);
    }

    @Test
    public void cheroTrendDaysAnsweredAfterHomeClosed() {
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:02:0C");
        sp.setType("Chero");
        closedWhileDaysLoad(MonitorApi.chero);
    }

    void closedWhileDaysLoad(MonitorApi.Device d, int... tabs) {
        long morning = today() + 8 * 3600000L;
        d.heartRates.put(phone, new TreeMap<>(Map.of(morning, 75, morning - 86400000L, 80)));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.RadioButton0).performClick();
        run.settle(300, 5000);
        View page = tab(HomeActivity.tabHost.getCurrentView(), 1);
        RadioGroup days = page.findViewById(R.id.rg_date);
        assertTrue(run.waitFor(() -> days.getChildCount() == 2, 5000));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            days.getChildAt(1).performClick();
            days.getChildAt(0).performClick();
            for (int i : tabs) ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(i).select();
            home.pause().stop().destroy();
            run.settle(300, 5000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Home closed while the monitoring page's reports list is still asked for: the late answer doesn't reach the closed page. */
    @Test
    public void reportsAnsweredAfterHomeClosed() {
        bound("C0:FF:EE:00:00:06", "MR-100006");
        closedWhileReportsLoad();
    }

    @Test
    public void cheroReportsAnsweredAfterHomeClosed() {
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:02:0B");
        sp.setType("Chero");
        closedWhileReportsLoad();
    }

    void closedWhileReportsLoad() {
        MonitorApi.Report r = new MonitorApi.Report();
        r.time = today() - 86400000L;
        MonitorApi.reports.put(phone, Collections.singletonList(r));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.RadioButton0).performClick();
        run.settle(300, 5000);
        ((TabLayout) HomeActivity.tabHost.getCurrentView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        home.pause().stop().destroy();
        run.settle(300, 5000);
    }

    @Test
    public void reportIsListedDownloadedAndOpened() throws Exception {
        byte[] pdf = "%PDF-1.4 report".getBytes("UTF-8");
        OssApi.buckets.computeIfAbsent("reports", b -> new ConcurrentHashMap<>()).put("r" + phone + ".pdf", pdf);
        MonitorApi.Report r = new MonitorApi.Report();
        r.time = today() - 86400000L;
        r.piPdfBucketName1 = "reports";
        r.piPdfKey1 = "r" + phone + ".pdf";
        MonitorApi.reports.put(phone, Collections.singletonList(r));
        shadowOf(run.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bound("C0:FF:EE:00:00:04", "MR-100004");
        View page = tab(openMonitoring(), 3);
        String day = DateUtil.longToString(r.time, DateUtil.DateStyle.YYYY_MM_DD);
        assertTrue(run.waitFor(() -> AppRunner.texts(page).contains(day), 5000));
        View row = (View) child(page, R.id.tv_date, day).getParent();
        row.performClick();
        assertTrue(run.waitFor(() -> AppRunner.texts(row).contains("已下载"), 5000));
        row.performClick();
        PdfActivity opened = run.await(PdfActivity.class, 5000);
        assertNotNull(opened);
        assertArrayEquals(pdf, Files.readAllBytes(new File(opened.getIntent().getStringExtra("path")).toPath()));
    }
}
