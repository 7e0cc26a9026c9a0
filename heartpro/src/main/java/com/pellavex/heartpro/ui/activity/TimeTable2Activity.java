/*
 * Collects appointment times for an expert over the next seven days and submits them.
 * initViewsAndEvents builds a ViewPager of seven TimeTableFragment pages, one per date starting
 * today, and ties it to a TabLayout whose tabs are resized by reflection. When btn_next is
 * clicked, addTime posts the static times list with the user's phone and expertNo. After a
 * non-empty reply it caches the joined string for that expert, closes the screen and posts
 * AddpointmentEvent. dateTimes and localTimes are static too, so they outlive this activity for
 * the life of the process.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.AddpointmentEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.TimeTableFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * <b>功能描述：</b>时间规划表<br>
 */
public class TimeTable2Activity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tv_date)
    TextView tv_date;
    /**
     * Read from the launching intent's extras; it also forms the cache key "timetable_" +
     * expertNo.
     */
    String expertNo;
    /**
     * Raw, static and shared: whatever is added to it anywhere in the process is what addTime
     * sends, and entries stay until removed.
     */
    public static List times=new ArrayList();

    public static String dateTimes;   //新增预约时间
    public static String localTimes; //从缓存获取的时间
    @OnClick({R.id.iv_back,R.id.btn_next})
    @Override
    public void onClick(View view) {
        // Handles the two clicks bound by the view binder: iv_back closes the page and btn_next
        // submits.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                addTime();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "时间规划表";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_timetable2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 动态设置滑块的宽度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField only sees fields declared on the runtime class itself, so the private
        // indicator strip is looked up directly on TabLayout's class.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // setAccessible is needed because the field is private; its value is the LinearLayout that
        // holds one child view per tab.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics and truncates; for example 5 dip
        // gives 10 px at density 2.0 and 7 px at density 1.5.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 gives every tab an equal share of the strip; the margins
            // then narrow each tab, and the indicator drawn under it, by left plus right pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Stored in the static field, so a later launch without this extra sets it to null.
        dateTimes=extras.getString("dateTimes");
        expertNo=extras.getString("expertNo");
    }

    @Override
    protected void initViewsAndEvents() {
        // Uses expertNo from getBundleExtras, which must already have run; the cached value is the
        // string addTime saves after a successful submit.
        localTimes=SpDataUtils.getInstance(mContext).getString("timetable_"+expertNo);

        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        Date date=new Date();
        // The header shows the year and the range from today to six days later, so a Monday start
        // ends on the following Sunday.
        tv_date.setText(DateUtil.getYear(date) +" "+DateUtil.DateToString(date, DateUtil.DateStyle.MM_DD_DOT) +"-"+DateUtil.DateToString(DateUtil.addDay(date,6), DateUtil.DateStyle.MM_DD_DOT));
        for(int j=0;j<7;j++){
            TextView textView=new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(DateUtil.getDay(date)+"\n"+DateUtil.getWeek(date).getChineseName());
            // The tab title is the day of the month over the Chinese weekday name, and the page
            // gets the same date in YYYY_MM_DD style.
            tabFragmentAdapter.addItem(DateUtil.getDay(date)+"\n"+DateUtil.getWeek(date).getChineseName(), TimeTableFragment.newInstance(DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD)));
            date= DateUtil.addDay(date,1);
        }
        view_pager.setAdapter(tabFragmentAdapter);
        // With seven pages, a limit of 7 keeps every page alive, so switching days neither
        // recreates fragments nor loses their state.
        view_pager.setOffscreenPageLimit(7);   //设置预加载数量
        tab_layout.setupWithViewPager(view_pager);    //绑定到tabLayout
        // Must run after setupWithViewPager, which creates the tab views that setIndicator
        // resizes.
        setIndicator(tab_layout,5,5);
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
     * 增加预约时间
     */
    public void addTime(){
        // Shadows the static dateTimes; it is final so the success callback caches exactly the
        // string that was sent.
        final String dateTimes= Util.listToString(times);
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        // Parameters go as a form body; the account is the phone number stored in UserData.
        params.put("aceeptAccount",UserData.getInstance(mContext).getString("phone"));
        params.put("expertNo", expertNo );
        params.put("dateTimes", dateTimes);
        // The handler's callbacks run on the thread that called addTime, here the main thread, so
        // they may show toasts and call finish.
        client.post("http://203.0.113.1:8084/appointmentMvc/appointment/addMultipleTimetable",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result=new String(responseBody);
                // Any non-empty body counts as success; an empty body leaves the screen open with
                // no message.
                if(result!=null && !result.equals("")){
                    Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                    // Saved under the same key initViewsAndEvents reads, so reopening this screen
                    // for the expert finds the submitted times.
                    SpDataUtils.getInstance(mContext).save("timetable_"+expertNo,dateTimes);
                    finish();
                    EventBus.getDefault().post(new AddpointmentEvent());
                }
            }

            @Override
            public void onStart() {
                // Opens the loading dialog before the request; onFinish closes it after either
                // success or failure.
                ShowLoadWindowUtil.showLoadDialog(0.4f, context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only a toast appears and the screen stays open, so the user can try
                // again.
                Toast.makeText(mContext,R.string.request_error,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });
    }

}
