/*
 * Shows one account's heart-rate trend and abnormal-rhythm counts for a chosen day.
 * initViewsAndEvents fetches the account's recorded days and adds one radio button per day.
 * Checking a button stores that day in startDate and calls loadData, which runs two background
 * requests. getArrCount fills a local table with abnormal events, counts them per code and pages
 * two ArrFragment lists in the ViewPager, while heartrateOfTime builds a per-minute array drawn by
 * TrendView2. Each request runs on an IO thread and delivers to the main thread; its Subscription
 * is cancelled before a new run and in onDestroyView.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.iss.electrocardiogram.context.view.TrendView2;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.support.util.okhttp.OkHttpUtils;
import com.pellavex.heartpro.base.BaseLazyFragment;
import com.pellavex.heartpro.bean.HttpEntity.AbnormalEntity;
import com.pellavex.heartpro.bean.HttpEntity.ArrEntity;
import com.pellavex.heartpro.bean.HttpEntity.EcgEntity;
import com.pellavex.heartpro.core.event.TrendPuaseEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.ui.activity.DialogWenHao2Activity;
import com.pellavex.heartpro.ui.adapter.VPFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.pellavex.heartpro.ui.indicator.IndicatorCirclePoint;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TrendFragment extends BaseFragment {
    private static final String TAG = TrendFragment.class.getSimpleName();

    @BindView(R.id.icPoints)
    IndicatorCirclePoint icPoint;
    @BindView(R.id.ll_trend)
    LinearLayout ll_trend;
    @BindView(R.id.iv_none)
    View iv_none;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_hr)
    TextView tv_hr;
    @BindView(R.id.rg_date)
    RadioGroup rg_date;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    /**
     * Sent as the "account" parameter in every request; read from the arguments in onCreate and
     * left null if none were given.
     */
    String phone;
    /**
     * One heart-rate value per minute of the selected day, index 0 at startDate; written on the IO
     * thread by heartrateOfTime and read by its main-thread callback.
     */
    int[] values;
    Cursor arrTypeCursor;
    /**
     * Two ArrFragment pages built during getArrCount's background work and handed to the ViewPager
     * adapter on the main thread.
     */
    List<BaseLazyFragment> fragments;
    NYDaoUtil ecgDaoUtil;
    /**
     * Start of the selected day in epoch milliseconds, taken from the checked radio button's tag;
     * every data request reads it when it runs.
     */
    Long startDate;
    Long endDate;
    Subscription arrSubscription;
    Subscription hrSubscription;
    Subscription dateSubscription;
    /**
     * True until the first setUserVisibleHint call, which only clears it; later calls that report
     * visibility may reload the data.
     */
    boolean firstVisible = true;

    @OnClick({R.id.tv_wenhao})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_wenhao:
                readyGo(DialogWenHao2Activity.class);
                break;
        }
    }

    /**
     * Storing the account in the arguments lets it survive fragment re-creation; onCreate reads it
     * back.
     */
    public static TrendFragment newInstance(String phone) {
        TrendFragment fragment = new TrendFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        // DAO over EcgEntity rows, which getArrCount clears, refills and counts.
        ecgDaoUtil = new NYDaoUtil<EcgEntity>(context, EcgEntity.class);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Cancelling pending requests stops their main-thread callbacks from touching views that
        // are being destroyed.
        if (arrSubscription != null) arrSubscription.unsubscribe();
        if (hrSubscription != null) hrSubscription.unsubscribe();
        if (dateSubscription != null) dateSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Reset so the next setUserVisibleHint call does not load. The first load instead comes
        // from getDate checking its first date button.
        firstVisible = true;
        getDate();
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position and offset drive the indicator animation. For example, position 0 with
                // offset 0.5 places it halfway between the two page dots.
                icPoint.setAnimateX(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("TrendFragment", "setUserVisibleHint " + isVisibleToUser);
        // Reloads on becoming visible again only when the checked button is the one labelled for
        // today; a past day is not refetched here.
        if (isVisibleToUser && !firstVisible) {
            // Before the view exists rg_date is not bound, so the checked button cannot be looked
            // up.
            if (getView() != null) {
                RadioButton radioButton = (RadioButton) getView().findViewById(rg_date.getCheckedRadioButtonId());
                if (radioButton != null && radioButton.getText().equals("今日")) {
                    loadData();
                }
            }
        }
        firstVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TrendFragment", "onResume");


    }

    /**
     * Both requests read startDate when they run, so a day must be selected first.
     */
    void loadData() {
        Log.e("TrendFragment", "loadData");
        getArrCount();
        heartrateOfTime();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_trend;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    void getArrCount() {
        // Cancelling the earlier run keeps two background jobs from refilling the table and the
        // fragments list at the same time.
        if (arrSubscription != null) arrSubscription.unsubscribe();
        arrSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Asks for abnormal events from startDate to one day later; execute blocks,
                    // which is acceptable on the IO thread.
                    Response response = OkHttpUtils
                            .post()
                            .tag(this)
                            .url("http://203.0.113.10:8090/queryAbnormal")
                            .addParams("account", phone)
                            .addParams("check", "n")
                            .addParams("startTime", "" + startDate)
                            .addParams("endTime", "" + DateUtil.addDay(DateUtil.longToDate(startDate), 1).getTime())
                            .build()
                            .execute();
                    JSONObject json = new JSONObject(response.body().string());
                    // An empty WhereBuilder carries no condition, so the table is cleared before
                    // the error check. A server error therefore leaves all counts at zero.
                    ecgDaoUtil.delete(WhereBuilder.b());

                    if (json.isNull("error")) {
                        List<AbnormalEntity> list = JSON.parseArray(json.getString("data"), AbnormalEntity.class);
                        if (list != null && list.size() > 0) {
                            for (AbnormalEntity abnormalEntity : list) {
                                // Codes made only of digits are skipped. TextUtils.isDigitsOnly
                                // returns true for an empty string, so empty codes are skipped
                                // too.
                                if (!TextUtils.isDigitsOnly(abnormalEntity.abnormal)) {
                                    //如果不是纯数字
                                    EcgEntity ecgEntity = new EcgEntity();
                                    ecgEntity.arrCode = abnormalEntity.abnormal;
                                    ecgEntity.timestamp = abnormalEntity.time;
                                    ecgDaoUtil.saveBindingId(ecgEntity);
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A request or parse failure goes to the error action, which shows a toast; no
                    // pages are built for that run.
                    subscriber.onError(e);
                    return;
                }

                // Every displayed code starts at 0, so a code absent from the table still gets a
                // count instead of null from map.get.
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("hrhigh", 0);
                map.put("hrlow", 0);
                map.put("svt", 0);
                map.put("vt", 0);
                map.put("af", 0);
                map.put("vf", 0);
                map.put("other", 0);
                map.put("pause", 0);

                try {
                    // Returns one row per distinct arrCode with its count. For example, three svt
                    // rows and one af row give svt=3 and af=1.
                    arrTypeCursor = ecgDaoUtil.execQuery("select id as _id, arrCode,count(*) as count from EcgEntity " + " group by arrCode");
                    if (arrTypeCursor != null && arrTypeCursor.getCount() > 0) {
                        while (arrTypeCursor.moveToNext()) {
                            String arr = arrTypeCursor.getString(arrTypeCursor.getColumnIndex("arrCode"));
                            int count = arrTypeCursor.getInt(arrTypeCursor.getColumnIndex("count"));
                            // A code outside the eight preset keys is stored in the map but
                            // appears on neither page.
                            map.put("" + arr, count);
                        }
                    }
                } catch (DbException e) {
                    // A failed query leaves every count at zero, and both pages are still built.
                    e.printStackTrace();
                }

                // The first page holds five codes and the second holds three; the order here is
                // the display order.
                ArrayList<ArrEntity> list = new ArrayList<ArrEntity>();
                list.add(new ArrEntity("hrhigh", map.get("hrhigh")));
                list.add(new ArrEntity("hrlow", map.get("hrlow")));
                list.add(new ArrEntity("svt", map.get("svt")));
                list.add(new ArrEntity("vt", map.get("vt")));
                list.add(new ArrEntity("af", map.get("af")));

                ArrayList<ArrEntity> list1 = new ArrayList<ArrEntity>();
                list1.add(new ArrEntity("pause", map.get("pause")));
                list1.add(new ArrEntity("vf", map.get("vf")));
                list1.add(new ArrEntity("other", map.get("other")));

                fragments = new ArrayList<BaseLazyFragment>();
                fragments.add(ArrFragment.newInstance(list, phone));
                fragments.add(ArrFragment.newInstance(list1, phone));
                // The emitted string is empty; the main-thread action only uses it as a signal and
                // reads fragments.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())//指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String string) {
                        // The child fragment manager is used because the pages are nested inside
                        // this fragment.
                        view_pager.setAdapter(new VPFragmentAdapter(getChildFragmentManager(), fragments));
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        showToast("数据读取失败");
                    }
                });
    }

    void heartrateOfTime() {
        if (hrSubscription != null) hrSubscription.unsubscribe();
        hrSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String data = "";
                com.alibaba.fastjson.JSONObject dataJson = null;
                try {
                    Log.e("TrendFragment", "call");
                    Response response = OkHttpUtils
                            .post()
                            .tag(this)
                            .url("http://203.0.113.10:8090/heartrateOfTime")
                            .addParams("account", phone)
                            .addParams("time", "" + startDate)
                            .build()
                            .execute();
                    // Any request or parse failure leaves dataJson null, so every minute reads as
                    // 0 and the chart is still drawn.
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.isNull("error")) {
                        if (!json.isNull("data")) {
                            String dataString = json.getString("data");
                            dataJson = JSON.parseObject(dataString);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TrendFragment", "Exception");
                }

                Date date = new Date(startDate);

                // 1440 is the number of minutes in a day. Each slot looks up the key formed from
                // the epoch milliseconds of minute j after startDate, as a string.
                values = new int[1440];
                for (int j = 0; j < 1440; j++) {
                    Date d = DateUtil.addMinute(date, j);
                    int value = 0;
                    try {
                        if (dataJson != null) {
                            if (dataJson.containsKey("" + d.getTime())) {
                                value = dataJson.getInteger("" + d.getTime());
                            }
                        }
                        values[j] = value;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())//指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String string) {
                        Log.e("TrendFragment", "complate " + values);
                        // Scale is chosen from the screen width in pixels. For example, a width of
                        // 1080 gives 2.5 and a height of 125 + 500 = 625 px; a width of 720 gives
                        // 2 and 100 + 400 = 500 px.
                        float multiple = 1f;
                        int w = DimenUtil.from(context).getWidthPx();
                        if (w >= 1080) multiple = 2.5f;
                        else if (w >= 720) multiple = 2f;
                        else if (w >= 540) multiple = 1.5f;
                        else multiple = 1f;

                        TrendView2 trendView = new TrendView2(context, values, multiple, phone, startDate);
                        // The old chart is removed first, so only the latest chart stays in the
                        // container.
                        ll_trend.removeAllViews();
                        ll_trend.addView(trendView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (multiple * 50) + (int) (multiple * 200));

                    }
                });
    }

    void getDate() {
        if (dateSubscription != null) dateSubscription.unsubscribe();
        dateSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String data = "";
                try {
                    Log.e("TrendFragment", "call");
                    Response response = OkHttpUtils
                            .post()
                            .tag(this)
                            .url("http://203.0.113.10:8090/timeOfAccount")
                            .addParams("account", phone)
                            .addParams("index", "0")
                            .addParams("size", "999")
                            .build()
                            .execute();
                    // The raw body is passed on unparsed. If the request fails, data stays empty
                    // and the parse in the main-thread action fails.
                    data = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TrendFragment", "Exception");
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())//指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String string) {
                        Log.e("TrendFragment", "complate " + string);
                        // cal is set to today's local midnight. It labels the matching day and
                        // serves as the fallback day.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.MILLISECOND, 0);

                        try {
                            JSONObject json = new JSONObject(string);
                            if (json.isNull("error")) {
                                if (json.getJSONArray("data") != null) {
                                    JSONArray jsonArray = json.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        long timelong = jsonArray.getLong(i);
                                        // Each server timestamp becomes one button, in server
                                        // order. Only a timestamp exactly equal to today's
                                        // midnight gets the today label.
                                        addRadioButton(cal.getTimeInMillis(), timelong);
                                    }
                                }
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        // When no days were added, one button for today is created, so the group
                        // is never empty before the check below.
                        if (rg_date.getChildCount() == 0) {
                            addRadioButton(cal.getTimeInMillis(), cal.getTimeInMillis());
                        }
                        // Checking the first button fires its OnCheckedChangeListener, which sets
                        // startDate and runs loadData; this is how the initial load starts.
                        rg_date.check(rg_date.getChildAt(0).getId());
                    }
                });

    }

    RadioButton addRadioButton(long today, long timelong) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setText("" + (today == timelong ? "今日" : DateUtil.longToString(timelong, DateUtil.DateStyle.M_D_EN)));
        radioButton.setTextAppearance(context, R.style.radio_button_trend_date);
        // A transparent drawable hides the radio circle so only the text shows.
        radioButton.setButtonDrawable(new ColorDrawable(0));
        // The timestamp is kept as a string tag; the listener parses it back into startDate.
        radioButton.setTag("" + timelong);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setEms(3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioButton.setLayoutParams(layoutParams);

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button being unchecked also receives a callback; only the newly checked one
                // loads.
                if (isChecked) {
                    Long tag = Long.valueOf(buttonView.getTag().toString());
                    startDate = tag;
                    loadData();
                }
            }
        });
        rg_date.addView(radioButton);
        return radioButton;
    }

    /**
     * Converts dp to pixels with the system display metrics and truncates the result. At density
     * 2, 10.3 dp gives 20 px.
     */
    public static int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }

    public void onEvent(TrendPuaseEvent event) {
        Log.i(TAG, "onEvent : TrendPuaseEvent");
        // Clearing the buttons first lets getDate rebuild the day list from scratch and check its
        // first entry, which reloads that day.
        rg_date.removeAllViews();
        initViewsAndEvents();
    }
}
