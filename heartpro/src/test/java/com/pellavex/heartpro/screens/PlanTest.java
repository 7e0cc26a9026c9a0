package com.pellavex.heartpro.screens;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.core.event.CalendarEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.PlanActivity;
import com.pellavex.heartpro.ui.activity.PlanActivity2;
import com.pellavex.heartpro.ui.activity.PlanActivity3;
import com.pellavex.heartpro.ui.fragment.PlanFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;

import de.greenrobot.event.EventBus;

import standin.heartpro.EventApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.RemindApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The daily plan shows the day's reminders; checking one in is stored for the day, and the calendar marks the
 * days that have reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    static final String PHONE = "13800000003";
    AppRunner run = new AppRunner();
    RemindApi.Remind walk;

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
        RemindApi.reminds.clear();
        walk = new RemindApi.Remind(PHONE, "饭后散步30分钟", LocalDate.now().minusDays(3) + " 19:00", null, "day");
        RemindApi.reminds.add(walk);
        RemindApi.reminds.add(new RemindApi.Remind("13900000000", "别人的提醒", LocalDate.now() + " 08:00", null, null));
    }

    @Test
    public void plan3ListsTheDayChecksInAndMarksTheMonth() throws Exception {
        PlanActivity3 plan = run.start(PlanActivity3.class);
        ListView list = plan.findViewById(R.id.list);
        assertTrue(run.waitFor(() -> Rows.texts(list).contains("饭后散步30分钟"), 5000));
        assertTrue(!Rows.texts(list).contains("别人的提醒"));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_type).performClick();
        assertTrue(run.waitFor(() -> walk.completed.contains(LocalDate.now().toString()), 5000));
        Field points = PlanActivity3.class.getDeclaredField("pointMap");
        points.setAccessible(true);
        assertTrue(run.waitFor(() -> {
            try {
                return ((String) points.get(plan)).contains(LocalDate.now().toString());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 5000));
    }

    @Test
    public void plan3OpenedWithoutADateShowsToday() {
        // a plan card in the chat opens the plan on its day
        Intent fromCard = new Intent(run.app(), PlanActivity3.class).putExtra("date", LocalDate.now().minusDays(2).toString());
        run.start(PlanActivity3.class, fromCard).finish();
        PlanActivity3 plan = run.start(PlanActivity3.class);
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth(),
                ((TextView) plan.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void planKeepsThePickedDateSelected() {
        PlanActivity plan = run.start(PlanActivity.class);
        CalendarDay picked = CalendarDay.from(java.sql.Date.valueOf(LocalDate.now().plusDays(3)));
        // what tapping a day in the calendar posts
        EventBus.getDefault().post(new CalendarEvent(picked.getDate()));
        run.idle();
        assertEquals(picked, ((MaterialCalendarView) plan.findViewById(R.id.calendarView)).getSelectedDate());
    }

    @Test
    public void planAndPlan2ShowTheDay() {
        PlanActivity plan = run.start(PlanActivity.class);
        assertTrue(run.waitFor(() -> {
            for (android.support.v4.app.Fragment f : plan.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlanFragment && f.getView() != null
                        && Rows.texts((ListView) f.getView().findViewById(R.id.list_view)).contains("饭后散步30分钟")) return true;
            }
            return false;
        }, 5000));
        com.google.gson.JsonObject diary = new com.google.gson.JsonObject();
        diary.addProperty("account", PHONE);
        diary.addProperty("createTime", LocalDate.now() + " 08:00:00");
        synchronized (EventApi.events) {
            EventApi.events.add(diary);
        }
        PlanActivity2 plan2 = run.start(PlanActivity2.class);
        ListView list2 = plan2.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> Rows.texts(list2).contains("饭后散步30分钟"), 5000));
        assertTrue(run.waitFor(() -> HeartproServer.get().received.stream().anyMatch(r -> r.path.equals("ecgMonitorMvc/ecgMonitor/queryEventsExist")), 5000));
    }

    @Test
    public void plan2TodayShowsTodaysPlans() throws Exception {
        RemindApi.reminds.add(new RemindApi.Remind(PHONE, "今日复诊", LocalDate.now() + " 10:00", null, null));
        PlanActivity2 plan2 = run.start(PlanActivity2.class);
        ListView list2 = plan2.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> Rows.texts(list2).contains("今日复诊"), 5000));
        // what tapping yesterday in the calendar does
        MaterialCalendarView calendar = plan2.findViewById(R.id.calendarView);
        Field tap = MaterialCalendarView.class.getDeclaredField("listener");
        tap.setAccessible(true);
        ((OnDateSelectedListener) tap.get(calendar)).onDateSelected(calendar, CalendarDay.from(java.sql.Date.valueOf(LocalDate.now().minusDays(1))), true);
        assertTrue(run.waitFor(() -> Rows.texts(list2).contains("饭后散步30分钟") && !Rows.texts(list2).contains("今日复诊"), 5000));
        plan2.findViewById(R.id.tv_today).performClick();
        assertTrue(run.waitFor(() -> Rows.texts(list2).contains("今日复诊"), 5000));
    }
}
