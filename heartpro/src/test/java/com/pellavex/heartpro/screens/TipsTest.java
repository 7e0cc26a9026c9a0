package com.pellavex.heartpro.screens;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.TipsActivity;
import com.pellavex.heartpro.ui.activity.TipsEditActivity;
import com.pellavex.heartpro.ui.adapter.TipsRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.heartpro.AddressApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My reminders list what the account keeps (the address records the screens were built on); a reminder opens
 * in the editor, which saves it and deletes it; a new one is added from the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    static final String PHONE = "13800000004";
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
        List<JsonObject> mine = new ArrayList<>();
        JsonObject tip = new JsonObject();
        tip.addProperty("addressNo", "T1");
        tip.addProperty("name", "复查心电图");
        tip.addProperty("label", "公司");
        mine.add(tip);
        AddressApi.addresses.put(PHONE, mine);
    }

    @Test
    public void listOpenSaveAndDelete() {
        TipsActivity tips = run.start(TipsActivity.class);
        RecyclerView list = tips.findViewById(R.id.list_recyclerView);
        assertTrue(run.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        assertTrue(AppRunner.texts(tips).toString(), AppRunner.texts(tips).contains("复查心电图"));
        list.getLayoutManager().findViewByPosition(0).performClick();
        TipsEditActivity edit = run.await(TipsEditActivity.class, 5000);
        assertNotNull(edit);
        assertTrue(AppRunner.texts(edit).contains("公司"));
        ((EditText) edit.findViewById(R.id.et_event)).setText("复查心电图和血压");
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue(run.waitFor(edit::isFinishing, 5000));
        assertEquals("复查心电图和血压", AddressApi.addresses.get(PHONE).get(0).get("name").getAsString());
        assertEquals("公司", AddressApi.addresses.get(PHONE).get(0).get("label").getAsString());

        TipsEditActivity again = run.start(TipsEditActivity.class, edit.getIntent());
        shadowOf(again).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(() -> AddressApi.addresses.get(PHONE).isEmpty(), 5000));
        assertTrue(run.waitFor(again::isFinishing, 5000));
    }

    @Test
    public void listLoadedAgainShowsEachReminderOnce() {
        TipsActivity tips = run.start(TipsActivity.class);
        RecyclerView list = tips.findViewById(R.id.list_recyclerView);
        assertTrue(run.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        JsonObject tip = new JsonObject();
        tip.addProperty("addressNo", "T2");
        tip.addProperty("name", "吃降压药");
        AddressApi.addresses.get(PHONE).add(tip);
        ((TipsRecyclerAdapter) list.getAdapter()).query(true);
        assertTrue(run.waitFor(() -> AppRunner.texts(tips).contains("吃降压药"), 5000));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void newReminderIsAdded() {
        TipsEditActivity edit = run.start(TipsEditActivity.class);
        edit.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入提醒事件", ((EditText) edit.findViewById(R.id.et_event)).getError().toString());
        run.idle();
        ((EditText) edit.findViewById(R.id.et_event)).setText("吃降压药");
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue(run.waitFor(() -> AddressApi.addresses.get(PHONE).size() == 2, 5000));
        TipsActivity tips = run.start(TipsActivity.class);
        assertTrue(run.waitFor(() -> AppRunner.texts(tips).contains("吃降压药"), 5000));
    }
}
