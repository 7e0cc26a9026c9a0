/*
 * Shows a daily plan. A header row toggles an expandable month calendar, and below it a seven-day
 * strip of weekday labels and radio buttons stays in step with a pager of seven PlanFragment
 * pages, one page per day. All of this is rebuilt in onEvent whenever a CalendarEvent arrives on
 * EventBus. initViewsAndEvents posts the first event, for the intent's date extra or for today,
 * and picking a day in the calendar posts the next one. So the activity must be registered on
 * EventBus, which isBindEventBusHere requests, and its views must be bound before either post.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.base.BaseLazyFragment;
import com.pellavex.heartpro.core.event.CalendarEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.ui.adapter.VPFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.PlanFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlanActivity extends BaseActivity {
    @Override
    public String getPageName() {
        return "每日计划";
    }

    @BindView(R.id.rg_day)
    RadioGroup rg_day;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.ll_date)
    View ll_date;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.expandView)
    ExpandableLayout expandView;
    @BindView(R.id.ll_week)
    LinearLayout ll_week;

    /**
     * Index i in radioButtons, page i of the pager and tag i on each strip view all refer to the
     * same day.
     */
    List<RadioButton> radioButtons = new ArrayList<>();
    List<BaseLazyFragment> fragments = new ArrayList<>();
    /**
     * onEvent sets this to the start day and then advances it through its loop, so afterwards it
     * holds the day after the seventh day shown.
     */
    Date date = new Date();


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_plan;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The extra is parsed with DateUtil.StringToDate. Without the extra, the strip starts
        // today.
        if (getIntent().getStringExtra("date") != null) {
            // Posted rather than handled directly, so the same onEvent path runs as for later
            // picks in the calendar.
            EventBus.getDefault().post(new CalendarEvent(DateUtil.StringToDate(getIntent().getStringExtra("date"))));
        } else {
            EventBus.getDefault().post(new CalendarEvent(new Date()));
        }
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
        return true;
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
     * Rebuilds the whole week view from the event's date and re-attaches the pager and calendar
     * listeners, so it may run any number of times.
     */
    public void onEvent(CalendarEvent event) {
        date = event.date;
        calendarView.setCurrentDate(date);
        calendarView.setSelectedDate(date);
        tv_date.setText(DateUtil.getDate(date));
        // Old buttons, labels and pages are removed first. Without this, each event would append
        // another seven of each.
        rg_day.removeAllViews();
        radioButtons.clear();
        fragments.clear();
        ll_week.removeAllViews();
        fragments = new ArrayList<>();
        // Builds seven consecutive days starting at the chosen one. For example, an event for the
        // 10th yields buttons and pages for the 10th through the 16th, with page 0 showing the
        // 10th.
        for (int i = 0; i < 7; i++) {
            RadioButton day = new RadioButton(mContext);
            // A transparent button drawable hides the radio circle, and the background selector
            // then marks the checked day.
            day.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            day.setGravity(Gravity.CENTER);
            // Tested against the advancing date, so the single-character today label lands on
            // whichever of the seven days is today, if any of them is.
            if (com.support.util.common.DateUtil.isToday(date)) {
                day.setText("今");
            } else {
                day.setText(DateUtil.getDay(date)+"");
            }
            day.setBackgroundResource(R.drawable.rb_date_selector);
            day.setTextColor(context.getResources().getColorStateList(R.color.date_textcolor));
            day.setEms(2);
            // A weight of 1 on each of the seven items shares the row width equally. The labels
            // use the same weight, so they line up with the buttons.
            day.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The index is kept as a string tag and parsed back on click to pick the matching
            // page.
            day.setTag("" + i);
            day.setPadding(0, 10, 0, 10);
            day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_pager.setCurrentItem(Integer.valueOf(v.getTag().toString()));
                }
            });
            TextView week = new TextView(mContext);
            week.setTag("" + i);
            week.setText(DateUtil.getWeek(date).getChineseName());
            week.setGravity(Gravity.CENTER);
            week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_pager.setCurrentItem(Integer.valueOf(v.getTag().toString()));
                }
            });
            week.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ll_week.addView(week);
            rg_day.addView(day);
            radioButtons.add(day);
            // Each page receives its own day as a DateUtil YYYY_MM_DD string.
            fragments.add(PlanFragment.newInstance(DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD)));
            date = DateUtil.addDay(date, 1);
        }
        // Checks the first day, which matches page 0, the page shown once the adapter is set.
        rg_day.check(radioButtons.get(0).getId());

        view_pager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragments));
        // With a limit of seven every page stays alive, so swiping across the week does not
        // recreate fragments.
        view_pager.setOffscreenPageLimit(7);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip's checked day in step with swipes. The page position equals the
                // list index.
                rg_day.check(radioButtons.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Posting rebuilds the strip starting at the picked day. The calendar is then
                // collapsed and the strip and down arrow restored, matching the collapse branch of
                // onClick.
                EventBus.getDefault().post(new CalendarEvent(date.getDate()));
                expandView.collapse();
                ll_week.setVisibility(View.VISIBLE);
                rg_day.setVisibility(View.VISIBLE);
                iv_arrow.setImageResource(R.drawable.arrow_down_gray);
            }
        });
    }

    @Override
    @OnClick({R.id.ll_date})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                // The arrow icon and the strip's visibility follow the calendar's state: when
                // expanded, the up arrow shows and the strip is hidden; when collapsed, the
                // reverse.
                if (expandView.isExpanded()) {
                    expandView.collapse();
                    ll_week.setVisibility(View.VISIBLE);
                    rg_day.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.arrow_down_gray);
                } else {
                    expandView.setVisibility(View.VISIBLE);
                    expandView.expand();
                    ll_week.setVisibility(View.GONE);
                    rg_day.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.arrow_up_gray);
                }
                break;
        }
    }
}
