package com.pellavex.heartpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.FriendListActivity;
import com.pellavex.heartpro.ui.activity.HealthFmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.heartpro.EventApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The health classroom (a list of audios, one played in the bar and kept in the history) and a friend's diary list.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthFmAndFriendsTest {

    AppRunner run = new AppRunner();

    @Before
    public void account() {
        UserData.getInstance(run.app()).save("phone", "13800000061");
        UserData.getInstance(run.app()).save("audio_history", "");
    }

    @Test
    public void classroomPlaysAnAudioAndKeepsItInTheHistory() {
        Activity fm = run.start(HealthFmActivity.class);
        ListView list = fm.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> AppRunner.texts(fm).contains("心脏的四个腔室") && AppRunner.texts(fm).contains("八段锦跟练"), 5000));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        run.settle(200, 2000);
        assertEquals(View.VISIBLE, fm.findViewById(R.id.ll_audio).getVisibility());
        assertEquals("心脏的四个腔室", ((TextView) fm.findViewById(R.id.tv_audio_title)).getText().toString());
        assertTrue(UserData.getInstance(run.app()).getString("audio_history").contains("心脏的四个腔室"));
        fm.findViewById(R.id.iv_history).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        assertEquals("最近收听", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ListView) history.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void friendListShowsTheDiary() {
        EventApi.events.clear();
        JsonObject e = new JsonObject();
        e.addProperty("id", 9001);
        e.addProperty("account", "13800000061");
        e.addProperty("title", "今天去爬山了");
        e.addProperty("type", "sport");
        e.addProperty("createTime", "2026-12-01 08:00:00");
        EventApi.events.add(e);
        Activity list = run.start(FriendListActivity.class, new Intent(run.app(), FriendListActivity.class).putExtra("flag", "D1"));
        assertTrue(AppRunner.texts(list).toString(), run.waitFor(() -> AppRunner.texts(list).contains("今天去爬山了"), 5000));
    }
}
