/*
 * Shows a month calendar of daily reminders. Picking a day loads that day's reminders into the
 * list, and each month's days that have reminders are fetched and marked with a dot. initCalendar
 * attaches the shared cell adapter and listeners and then triggers the first two requests. getData
 * and getPoint post the account and a date to the remote remind service and update the list or the
 * marked-day string. The cell adapter reads todayDate and pointMap, while the listeners and
 * replies keep selectDate, pointMap and successDates up to date.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarLayout;
import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.CalendarView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.DatePointEntity;
import com.pellavex.heartpro.bean.HttpEntity.RemindEntity;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.PlanAdapter2;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanActivity3 extends BaseActivity {

    @BindView(R.id.calendarDateView)
    CalendarDateView mCalendarDateView;

    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;

    @BindView(R.id.list)
    ListView list_view;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * The arrow views move the calendar pager one page back or forward from its current item.
     */
    @OnClick({R.id.iv_back,R.id.iv_left,R.id.iv_right,R.id.tv_today})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_left:
                mCalendarDateView.setCurrentItem(mCalendarDateView.getCurrentItem() - 1);
                break;
            case R.id.iv_right:
                mCalendarDateView.setCurrentItem(mCalendarDateView.getCurrentItem() + 1 );
                break;
            case R.id.tv_today:
                // The today button rebuilds the calendar by replacing the view at index 0 of
                // calendarLayout with a fresh one. After that, the field no longer refers to the
                // view the binder bound.
                calendarLayout.removeViewAt(0);
                mCalendarDateView = new CalendarDateView(PlanActivity3.this);
                // The static dateArr must hold today before initCalendar runs, because
                // initCalendar derives selectDate and the first two requests from it.
                CalendarDateView.dateArr = CalendarUtil.getYMD(new Date());
                mCalendarDateView.setBackgroundResource(R.drawable.bg_calendar);
                calendarLayout.addView(mCalendarDateView, 0);
                initCalendar();
                break;
        }
    }

    /**
     * Today as a three-element year, month, day array, refreshed from the clock on every
     * initCalendar call and compared against each cell in the adapter.
     */
    int[] todayDate;
    /**
     * The selected day as year, month and day joined by slashes, the same shape getView compares
     * CalendarBean.toString() against.
     */
    String selectDate;

    /**
     * One adapter instance renders the day cells of every calendar page, including those of a
     * CalendarDateView rebuilt by the today button.
     */
    CaledarAdapter mCaledarAdapter = new CaledarAdapter() {

        @Override
        public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {

            // Cells are reused, so alpha, background and dot are each set on every call and never
            // left from a previous day.
            if (convertView == null) {
                convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_xiaomi, null);
            }

            View point = convertView.findViewById(R.id.point);
            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText(bean.day + "");

            // Cells whose mothFlag is non-zero are drawn at 30% opacity; all other cells are fully
            // opaque.
            if (bean.mothFlag != 0) {
                text.setAlpha(0.3f);
            } else {
                text.setAlpha(1f);
            }

            // Today is found by string equality. With todayDate holding year Y, month M and day D,
            // a cell matches only when its toString() is exactly "Y/M/D".
            if (bean.toString().equals(todayDate[0] + "/" + todayDate[1] + "/" + todayDate[2])) {
                text.setBackgroundResource(R.drawable.background_item_today);
            } else {
                text.setBackgroundResource(R.drawable.background_item_xiaomi);
            }
            point.setVisibility(View.INVISIBLE);
            // The dot shows when the cell's date, converted to the YYYY_MM_DD style, occurs as a
            // substring of the comma-joined pointMap that getPoint fills.
            boolean bb = pointMap.contains(DateUtil.StringToString(bean.toString(), DateUtil.DateStyle.YYYY_MM_DD));
            if (bb) {
                point.setVisibility(View.VISIBLE);
            }
            Log.e("getView", "getView " + bean.toString() + " " + bb + " " + pointMap.toString());

            return convertView;
        }
    };

    Handler handler = new Handler();
    /**
     * Both are comma-joined strings grown by appending ",date". pointMap holds the days known to
     * have reminders, and successDates holds the month keys that have already been answered, so
     * later page changes skip those months.
     */
    String pointMap = "", successDates = "";

    /**
     * initCalendar runs again after the today button, so it re-attaches the adapter and listeners
     * to whichever view mCalendarDateView holds at that moment.
     */
    void initCalendar() {
        mCalendarDateView.setAdapter(mCaledarAdapter);
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, CalendarBean bean) {
                // Tapping a day makes it the selection, shows it in the title and reloads the list
                // for that day.
                selectDate = bean.toString();
                Log.e("getView", "getCurrentSelectPositon " + mCalendarDateView.getCurrentSelectPositon()[0] + " " + mCalendarDateView.getCurrentSelectPositon()[1] + " " + mCalendarDateView.getCurrentSelectPositon()[2] + " " + mCalendarDateView.getCurrentSelectPositon()[3]);
                mTitle.setText(selectDate);

                getData(DateUtil.StringToString(selectDate, DateUtil.DateStyle.YYYY_MM_DD));
            }
        });

        mCalendarDateView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                Log.e("getView", "onPageSelected " + mTitle.getText().toString());
                // After 500 ms, the month key is rebuilt from the year and month of selectDate
                // plus "-01". It is fetched only if it is not already in successDates, and the
                // page position is passed so the reply can redraw that page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String date = DateUtil.StringToString(selectDate, DateUtil.DateStyle.YYYY_MM) + "-01";
                        if (!successDates.contains(date))
                            getPoint(date, position);
                    }
                }, 500L);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        todayDate = CalendarUtil.getYMD(new Date());
        // todayDate always comes from the clock, while selectDate comes from dateArr, which may
        // hold a day passed in the intent.
        selectDate = CalendarDateView.dateArr[0] + "/" + CalendarDateView.dateArr[1] + "/" + CalendarDateView.dateArr[2];
        mTitle.setText(selectDate);

        getData(DateUtil.StringToString(selectDate, DateUtil.DateStyle.YYYY_MM_DD));

        getPoint(DateUtil.StringToString(selectDate, DateUtil.DateStyle.YYYY_MM) + "-01", mCalendarDateView.getCurrentItem());
    }

    @Override
    public String getPageName() {
        return "每日计划";
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_plan3;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // An optional "date" extra opens the calendar on that day; without it the calendar opens
        // on today.
        String defaultDate = getIntent().getStringExtra("date");
        if (defaultDate != null) {
            CalendarDateView.dateArr = CalendarUtil.getYMD(DateUtil.StringToDate(defaultDate));
        } else {
            CalendarDateView.dateArr = CalendarUtil.getYMD(new Date());
        }
        initCalendar();

        final View headerView = LayoutInflater.from(context).inflate(R.layout.item_plan_header, null);
        // The doctor avatar is loaded only when HomeChatActivity.taskInformation exists with a
        // non-empty acceptAccountHead; otherwise the header keeps its layout image.
        if (HomeChatActivity.taskInformation != null && !StringUtils.isEmpty(HomeChatActivity.taskInformation.acceptAccountHead)) {
            ImageView iv_doctor = (ImageView) headerView.findViewById(R.id.iv_doctor);
            ImageLoader.getInstance().displayImage(HomeChatActivity.taskInformation.acceptAccountHead, iv_doctor);
        }
        View rl_doctor = headerView.findViewById(R.id.rl_doctor);
        View rl_diary = headerView.findViewById(R.id.rl_diary);
        View rl_school = headerView.findViewById(R.id.rl_school);

        rl_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo(DoctorListActivity.class);
            }
        });
        rl_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo(DiaryActivity.class);
            }
        });
        rl_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row closes the plan screen and posts a TabChangeByTagEvent that carries the
                // fifth entry of HomeActivity.ConValue.mTextviewArray.
                PlanActivity3.this.finish();
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[4]));
            }
        });

        list_view.addHeaderView(headerView);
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
     * Asks the service which days of the month starting at date have reminders. date is a
     * first-of-month key, and position is the calendar page to redraw.
     */
    public void getPoint(final String date, final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("date", date);
        client.post("http://203.0.113.17:8083/remindMvc/remind/queryRemindsExist", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The month is marked as fetched before parsing, so an empty or unparsable reply
                // still stops later requests for it. A failed request leaves the month unmarked,
                // so it can be asked for again.
                successDates += "," + date;
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or null data field leaves the dot marks unchanged.
                        if (!json.isNull("data")) {
                            List<DatePointEntity> pointList = JSON.parseArray(json.getString("data"), DatePointEntity.class);
                            boolean e = false;
                            for (DatePointEntity d : pointList) {
                                if (d.exist) {
                                    e = true;
                                    // A date already present as a substring is not appended again.
                                    if (!pointMap.contains(d.date))
                                        pointMap += "," + d.date;
                                }
                            }
                            // The page is redrawn only when at least one returned day exists, and
                            // only if views holds a non-null view at that position.
                            if (e) {
                                CalendarView view = mCalendarDateView.views.get(position);
                                if (view != null) {
                                    view.setItem();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(PlanActivity3.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getData(final String date) {
        // An empty adapter is set first, so the previous day's reminders disappear while this
        // request is pending.
        list_view.setAdapter(new PlanAdapter2(PlanActivity3.this, new ArrayList<RemindEntity>(), date));
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("date", date);
        client.post("http://203.0.113.17:8083/remindMvc/remind/remindsOfDate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (!json.isNull("data")) {
                            // The reply can arrive after unbind has nulled the view fields, so the
                            // list is checked before use.
                            if (list_view != null) {
                                List<RemindEntity> list = JSON.parseArray(json.getString("data"), RemindEntity.class);
                                list_view.setAdapter(new PlanAdapter2(PlanActivity3.this, list, date));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failure only shows a toast, and the list keeps the empty adapter set above.
                Toast.makeText(PlanActivity3.this, "加载计划失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
