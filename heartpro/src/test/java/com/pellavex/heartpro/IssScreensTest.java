package com.pellavex.heartpro;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.electrocardiogram.context.AgeSexActivity;
import com.iss.electrocardiogram.context.EventTypeActivity;
import com.iss.electrocardiogram.context.EventanalyzeActivity;
import com.iss.electrocardiogram.context.ShareHeartRateActivity;
import com.iss.electrocardiogram.context.view.Hr60mViewUtil;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.iss.electrocardiogram.entitiy.Hr30s;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.iss.electrocardiogram.util.DataUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.heartpro.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The iss screens that no screen opens, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class IssScreensTest {
    AppRunner run = new AppRunner();

    /** The 30 s event's type: a type is added, picked, and the event saved with it. */
    @Test
    public void eventIsSavedUnderANewType() {
        DataUtil.hr30s_start_date = 1797400000000L;
        DataUtil.hr30s = "88";
        DataUtil.hr30sSB.setLength(0);
        DataUtil.hr30sSB.append("1,2,3,");
        EventTypeActivity types = run.start(EventTypeActivity.class);
        assertTrue(((TextView) types.findViewById(R.id.textView_date)).getText().toString().startsWith("2026-12-"));
        ((EditText) types.findViewById(R.id.editText_type)).setText("胸闷");
        types.findViewById(R.id.textView_add).performClick();
        ListView list = types.findViewById(R.id.listView1);
        run.idle();
        assertTrue(AppRunner.texts(list).contains("胸闷"));
        types.findViewById(R.id.button_save).performClick();
        EventanalyzeActivity analysis = run.await(EventanalyzeActivity.class, 5000);
        assertNotNull(analysis);
        assertEquals("胸闷", analysis.getIntent().getStringExtra("type"));
        InfoScreensTest.clickText(analysis, "取消");
        assertTrue("取消 doesn't close the analysis", analysis.isFinishing());
        List<Hr30s> saved = new NYDaoUtil<Hr30s>(run.app(), Hr30s.class).findAll();
        assertEquals(1, saved.size());
        assertEquals("88", saved.get(0).hr);
        assertEquals("1,2,3", saved.get(0).valuePoint);
        assertEquals(1797400000000L, saved.get(0).eventtimestamp);
    }

    /** The 30 s result: heart rates of 0 (before the patch detects a beat) count in neither the average nor the minimum. */
    @Test
    public void analysisLeavesOutZeroHeartRates() {
        DataUtil.hr30sHRList.clear();
        DataUtil.hr30sHRList.addAll(java.util.Arrays.asList(0, 80, 90));
        EventanalyzeActivity analysis = run.start(EventanalyzeActivity.class);
        assertEquals("85", ((TextView) analysis.findViewById(R.id.textView_hr)).getText().toString());
        assertEquals("90", ((TextView) analysis.findViewById(R.id.textView_hr_max)).getText().toString());
        assertEquals("80", ((TextView) analysis.findViewById(R.id.textView_hr_min)).getText().toString());
    }

    /** 添加设备: the saved patch is shown; searching asks for the wearer's age and sex first, which are sent to the account. */
    @Test
    public void addDeviceShowsTheSavedPatchAndAsksForTheWearerFirst() {
        AccountApi.Account account = new AccountApi.Account();
        account.phone = "13800000091";
        account.fullname = "周九";
        AccountApi.accounts.put(account.phone, account);
        UserData.getInstance(run.app()).save("phone", account.phone);
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:09:01");
        sp.setBluetoothName("MRWEAR-900001");
        com.iss.electrocardiogram.context.HomeActivity add = run.start(com.iss.electrocardiogram.context.HomeActivity.class);
        assertTrue(AppRunner.texts(add).containsAll(java.util.Arrays.asList("添加设备", "MRWEAR-900001")));
        add.findViewById(R.id.textView_searchDevice).performClick();
        AgeSexActivity form = run.await(AgeSexActivity.class, 5000);
        assertNotNull(form);
        sp.clear();
        form.findViewById(R.id.tv_birthday).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        form.findViewById(R.id.tv_tab_right).performClick();
        ((EditText) form.findViewById(R.id.et_height)).setText("165");
        ((EditText) form.findViewById(R.id.et_weight)).setText("55");
        form.findViewById(R.id.tv_confirm).performClick();
        assertTrue("not sent", run.waitFor(form::isFinishing, 10000));
        assertEquals("2000-2-2", account.birthday);
        assertEquals(1, account.sex);
        assertEquals(165, account.height);
        assertEquals(55, account.weight);
    }

    /** The heart-rate card: the result and its value are shown, and the card's picture is handed to the chosen app. */
    @Test
    public void heartRateCardIsSharedAsAPicture() {
        android.content.Intent i = new android.content.Intent(run.app(), ShareHeartRateActivity.class).putExtra("heartrate", "76").putExtra("arr", "正常");
        ShareHeartRateActivity card = run.start(ShareHeartRateActivity.class, i);
        assertTrue(AppRunner.texts(card).containsAll(java.util.Arrays.asList("今日测试结果：正常", "76")));
        // the window gains focus once the card is laid out
        card.onWindowFocusChanged(true);
        card.findViewById(R.id.btn_wechat).performClick();
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(run.app()).getNextStartedActivity();
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        android.net.Uri picture = share.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertTrue(new java.io.File(picture.getPath()).length() > 0);
    }

    /** The 60-minute heart-rate chart stops its refresh timer once the screen showing it is closed. */
    @Test
    public void hourChartStopsRefreshingWhenItsScreenCloses() throws Exception {
        org.robolectric.android.controller.ActivityController<android.app.Activity> screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        Hr60mViewUtil chart = new Hr60mViewUtil(screen.get());
        chart.getView();
        screen.pause().stop().destroy();
        Thread.sleep(1500);
        java.lang.reflect.Field f = Hr60mViewUtil.class.getDeclaredField("timer");
        f.setAccessible(true);
        try {
            ((java.util.Timer) f.get(chart)).schedule(new java.util.TimerTask() {
                public void run() {
                }
            }, 0);
            org.junit.Assert.fail("the chart's timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }
}
