package com.pellavex.heartpro.screens;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.TimeTable2Activity;
import com.pellavex.heartpro.ui.activity.TimeTableActivity;
import com.pellavex.heartpro.ui.fragment.TimeTableFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Set;

import standin.heartpro.HeartproServer;
import standin.heartpro.TimetableApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Time tables: the slots picked over the coming days are submitted for the expert. */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {
    static final String PHONE = "13800000012";
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
    }

    @Test
    public void pickSlotsOverTheDaysAndSubmit() {
        TimeTable2Activity.times.clear();
        TimeTable2Activity table = run.start(TimeTable2Activity.class, new Intent(run.app(), TimeTable2Activity.class).putExtra("expertNo", "E7"));
        String tomorrow = LocalDate.now().plusDays(1).toString();
        for (android.support.v4.app.Fragment f : table.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimeTableFragment && tomorrow.equals(f.getArguments().getString("ymd"))) {
                ((CheckBox) f.getView().findViewById(R.id.cb_3)).setChecked(true);
                ((CheckBox) f.getView().findViewById(R.id.cb_20)).setChecked(true);
            }
        }
        table.findViewById(R.id.btn_next).performClick();
        assertTrue(run.waitFor(table::isFinishing, 5000));
        assertEquals(Set.of(tomorrow + " 09:00", tomorrow + " 17:30"), TimetableApi.slots.get("E7/" + PHONE));
    }

    @Test
    public void olderTableSubmitsToo() {
        TimeTableActivity table = run.start(TimeTableActivity.class, new Intent(run.app(), TimeTableActivity.class).putExtra("expertNo", "E8"));
        LinearLayout days = table.findViewById(R.id.ll_time);
        CheckBox slot = (CheckBox) ((LinearLayout) days.getChildAt(2)).getChildAt(4);
        slot.setChecked(true);
        table.findViewById(R.id.bt_submit).performClick();
        assertTrue(run.waitFor(() -> TimetableApi.slots.containsKey("E8/" + PHONE), 5000));
        assertEquals(Set.of(slot.getTag().toString()), TimetableApi.slots.get("E8/" + PHONE));
    }
}
