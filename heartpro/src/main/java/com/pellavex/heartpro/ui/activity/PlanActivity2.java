/*
 * Shows a month calendar above a list of reminders for the selected day, with a dot under each day
 * the server reports. Two server calls drive the screen. getData posts the account and a day, then
 * replaces the list adapter with the returned reminders. getPoint posts the account and a day of a
 * month, then adds a dot decorator for the days the response marks. initViewsAndEvents wires the
 * calendar's today shortcut, title, month and selection listeners, adds a header with two
 * navigation rows, and then loads today's reminders and the current month's dots. Responses arrive
 * asynchronously, so the list and the dots can update in either order.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.base.BaseLazyFragment;
import com.pellavex.heartpro.bean.HttpEntity.DatePointEntity;
import com.pellavex.heartpro.bean.HttpEntity.RemindEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.widgets.MyScrollView;
import com.pellavex.heartpro.core.widgets.SvListView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.PlanAdapter2;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanActivity2 extends BaseActivity {
    @Override
    public String getPageName() {
        return "每日计划";
    }

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.list_view)
    SvListView list_view;
    @BindView(com.sun.support.R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;


    List<RadioButton> radioButtons = new ArrayList<>();
    List<BaseLazyFragment> fragments = new ArrayList<>();
    Date date = new Date();


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_plan2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The today shortcut is the only listener that changes the date field. Picks in the
        // calendar pass their day straight to getData instead.
        findViewById(R.id.tv_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = new Date();
                calendarView.setCurrentDate(date);
                calendarView.setSelectedDate(date);
                getData(date);
            }
        });
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // Month titles use DateUtil's YYYY_MM_EN style instead of the calendar's default
                // format.
                return DateUtil.DateToString(day.getDate(), DateUtil.DateStyle.YYYY_MM_EN);
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Each month shown triggers a fresh dot query for the date the calendar reports
                // for that month.
                getPoint(date.getDate());
            }
        });
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                calendarView.setCurrentDate(date);
                calendarView.setSelectedDate(date);
                // Forces the decorators to be checked again. MySelectorDecorator compares each day
                // against the current selection, so without this its drawable would stay on the
                // previously selected day.
                calendarView.invalidateDecorators();
                getData(date.getDate());
            }
        });
        calendarView.setCurrentDate(date);
        calendarView.setSelectedDate(date);
        // The decorator reads the selection each time it decorates, so the day selected just above
        // gets the custom drawable.
        calendarView.addDecorator(new MySelectorDecorator(this));
        // The header is inflated without a parent. Of its rows, the doctor and diary rows open
        // their activities through readyGo.
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_plan_header, null);
        View rl_doctor = headerView.findViewById(R.id.rl_doctor);
        View rl_diary = headerView.findViewById(R.id.rl_diary);
        headerView.findViewById(R.id.rl_school);
        rl_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(DoctorListActivity.class);
            }
        });
        rl_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(DiaryActivity.class);
            }
        });
        // The header is added before any adapter is set, since getData assigns adapters later,
        // from its response callbacks.
        list_view.addHeaderView(headerView);
        getData(date);
        // Moves today to day 1 of the same month, keeping the time of day. For example, any date
        // in a month is sent to getPoint as that month's first day.
        Calendar cal_1;//第一天 of the current month
        cal_1 = Calendar.getInstance();
        cal_1.set(Calendar.DAY_OF_MONTH, 1);

        getPoint(cal_1.getTime());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Fetches the reminders for one day and shows them. A new client is built for each call, and
     * the day is sent as a YYYY_MM_DD string, with the user's conversation id as the account.
     */
    public void getData(final Date date) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("date", DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD));
        client.post("http://203.0.113.17:8083/remindMvc/remind/remindsOfDate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform's default charset. An empty body returns early and
                // leaves the current list as it is.
                String result = new String(responseBody);
                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing or null data field also leaves the list unchanged. Otherwise
                    // fastjson maps the array into RemindEntity objects, and a new adapter
                    // carrying the same day string replaces the old one.
                    if (!json.isNull("data")) {
                        List<RemindEntity> list = JSON.parseArray(json.getString("data"), RemindEntity.class);
                        list_view.setAdapter(new PlanAdapter2(PlanActivity2.this, list, DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list is emptied for the requested day, so reminders from an
                // earlier day are not left showing.
                list_view.setAdapter(new PlanAdapter2(PlanActivity2.this, new ArrayList<RemindEntity>(), DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD)));
                Toast.makeText(PlanActivity2.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Fetches which days have events for the month of the given date and marks them with dots. The
     * request is sent the same way as in getData, but to a different service.
     */
    public void getPoint(Date date) {
        Log.e("date", "getPoint " + DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD));
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("date", DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD));
        client.post("http://203.0.113.54:80/ecgMonitorMvc/ecgMonitor/queryEventsExist", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull("data")) {
                        List<DatePointEntity> list = JSON.parseArray(json.getString("data"), DatePointEntity.class);
                        // Each success adds another decorator alongside any added by earlier
                        // calls, always with the same fixed dot color.
                        calendarView.addDecorator(new EventDecorator(Color.parseColor("#78FF82"), list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure only shows a toast; no decorator is added.
                Toast.makeText(PlanActivity2.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Gives the currently selected day the ic_date_selected selection drawable. It reads the
     * selection each time a day is checked, which is why selection changes call
     * invalidateDecorators.
     */
    public class MySelectorDecorator implements DayViewDecorator {

        private final Drawable drawable;

        public MySelectorDecorator(Activity context) {
            drawable = context.getResources().getDrawable(R.drawable.ic_date_selected);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return calendarView.getSelectedDate().equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setSelectionDrawable(drawable);
        }
    }

    /**
     * Marks the days the server listed with exist set. A day matches only when its YYYY_MM_DD
     * string exactly equals an entry's date text, so the server's date strings must use that same
     * format.
     */
    public class EventDecorator implements DayViewDecorator {
        private int color;
        private List<DatePointEntity> dates;

        public EventDecorator(int color, List<DatePointEntity> dates) {
            this.color = color;
            this.dates = dates;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Scans the entries in order for every day cell that is checked. The first matching
            // entry ends the search.
            for (DatePointEntity d : dates) {
                if (d.exist && d.date.equals(DateUtil.DateToString(day.getDate(), DateUtil.DateStyle.YYYY_MM_DD))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Adds a dot of radius 5, in the decorator's color, below the day.
            view.addSpan(new DotSpan(5, color));
        }
    }
}
