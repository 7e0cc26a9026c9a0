package com.pellavex.heartpro;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.BushufuActivity;
import com.pellavex.heartpro.ui.activity.DiaryActivity;
import com.pellavex.heartpro.ui.activity.DiaryPublishActivity;
import com.pellavex.heartpro.ui.activity.DiaryTagActivity;
import com.pellavex.heartpro.ui.activity.EventRecordActivity;
import com.pellavex.heartpro.ui.activity.YsydActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.heartpro.EventApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The diary (list, type filter, publish with a tag) and the event record ("I feel unwell" reports).
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        EventApi.events.clear();
        EventApi.uncomfortable.clear();
        UserData.getInstance(run.app()).save("phone", "13800000003");
        UserData.getInstance(run.app()).save("fullname", "王五");
    }

    @Test
    public void diaryPublishesWithATagAndFiltersByType() {
        Activity diary = run.start(DiaryActivity.class);
        assertTrue(run.waitFor(() -> diary.findViewById(R.id.iv_none).getVisibility() == android.view.View.VISIBLE, 5000));
        diary.findViewById(R.id.iv_diary_edit).performClick();
        Activity tags = run.await(DiaryTagActivity.class, 5000);
        InfoScreensTest.clickText(tags, "散步");
        Activity publish = run.await(DiaryPublishActivity.class, 5000);
        assertNotNull(publish);
        assertTrue(AppRunner.texts(publish).contains("散步"));
        ((EditText) publish.findViewById(R.id.et_content)).setText("晚饭后走了半小时");
        publish.findViewById(R.id.tv_right).performClick();
        assertTrue("not published", run.waitFor(publish::isFinishing, 10000));
        assertEquals("sport", EventApi.events.get(0).get("type").getAsString());
        assertTrue(run.waitFor(() -> AppRunner.texts(diary).contains("晚饭后走了半小时"), 5000));
        InfoScreensTest.clickText(diary, "饮食");
        assertTrue(run.waitFor(() -> !AppRunner.texts(diary).contains("晚饭后走了半小时"), 5000));
        InfoScreensTest.clickText(diary, "运动");
        assertTrue(run.waitFor(() -> AppRunner.texts(diary).contains("晚饭后走了半小时"), 5000));
    }

    @Test
    public void unwellReportIsSentAndListed() {
        Activity record = run.start(EventRecordActivity.class);
        assertTrue(AppRunner.texts(record).toString(), AppRunner.texts(record).contains("我不舒服"));
        record.findViewById(R.id.iv_add).performClick();
        Activity report = run.await(BushufuActivity.class, 5000);
        report.findViewById(R.id.tv_right).performClick();
        run.idle();
        assertTrue("sent without a symptom", EventApi.uncomfortable.isEmpty());
        ((CheckBox) report.findViewById(R.id.cb_3)).setChecked(true);
        ((RadioButton) report.findViewById(R.id.rb_3)).setChecked(true);
        report.findViewById(R.id.tv_right).performClick();
        assertTrue("not sent", run.waitFor(report::isFinishing, 10000));
        assertEquals("心慌", EventApi.uncomfortable.get(0).get("symptom").getAsString());
        assertEquals("运动", EventApi.uncomfortable.get(0).get("activity").getAsString());
        Activity again = run.start(EventRecordActivity.class);
        assertTrue(run.waitFor(() -> AppRunner.texts(again).contains("心慌"), 5000));
        assertFalse(AppRunner.texts(again).isEmpty());
    }

    @Test
    public void sportRecordIsSavedAsSport() {
        Activity record = run.start(EventRecordActivity.class);
        ((android.support.design.widget.TabLayout) record.findViewById(R.id.tab_layout)).getTabAt(1).select();
        record.findViewById(R.id.iv_add).performClick();
        Activity add = run.await(YsydActivity.class, 5000);
        assertNotNull(add);
        add.findViewById(R.id.rb_sport).performClick();
        ((EditText) add.findViewById(R.id.et_content)).setText("慢跑三公里");
        add.findViewById(R.id.btn_next).performClick();
        assertTrue("not saved", run.waitFor(add::isFinishing, 10000));
        assertEquals("sport", EventApi.events.get(0).get("type").getAsString());
        assertEquals("慢跑三公里", EventApi.events.get(0).get("title").getAsString());
    }
}
