/*
 * Shows a per-day heart trend screen: a row of date buttons, a per-minute heart-rate chart and six
 * swipeable pages of abnormality counts. initViewsAndEvents starts getDate, which fetches the
 * account's recorded days on an io thread. On the main thread it adds one radio button per day and
 * checks the first; checking a button sets startDate and calls loadData. loadData runs
 * getArrCount, which builds the six count pages for the ViewPager, and heartrateOfTime, which
 * builds a 1440-entry minute array for a TrendView2 chart. The requests share phone and startDate
 * and fill fields on io threads (fragments, values); each keeps a Subscription so a new call or
 * onDestroyView cancels the previous run.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TrendCheroFragment  extends BaseFragment {
    private static final String TAG = TrendCheroFragment.class.getSimpleName();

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
     * Only the tv_wenhao view is routed here; tapping it opens DialogWenHao2Activity through
     * readyGo.
     */
    @OnClick({R.id.tv_wenhao})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_wenhao:
                readyGo(DialogWenHao2Activity.class);
                break;
            default:
                break;
        }
    }
    /**
     * initViewsAndEvents sets this to true and every setUserVisibleHint call sets it to false, so
     * only the first hint after a rebuild skips the reload.
     */
    boolean firstVisible = true;


    /**
     * The phone string becomes the account parameter of all three requests; it travels in the
     * arguments Bundle so that onCreate can read it back.
     */
    public static TrendCheroFragment newInstance(String phone) {

        TrendCheroFragment fragment = new TrendCheroFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    String phone;
    /**
     * Each request kind has its own handle, so each method can cancel its own earlier run and
     * onDestroyView can cancel all three.
     */
    Subscription arrSubscription;
    Subscription hrSubscription;
    Subscription dateSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        // Holds the EcgEntity rows that getArrCount replaces and counts for each selected day.
        ecgDaoUtil = new NYDaoUtil<>(context, EcgEntity.class);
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
        // Cancelling here stops a pending main-thread callback from touching ll_trend, view_pager
        // or rg_date after the view is torn down.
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

    public void onEvent(TrendPuaseEvent event){
        Log.i(TAG, "onEvent : TrendPuaseEvent");
        // The old buttons are removed first so the rebuilt row does not repeat dates;
        // initViewsAndEvents then refetches the dates and checks the first one again, which
        // reloads that day.
        rg_date.removeAllViews();
        initViewsAndEvents();
    }
    @Override
    protected void initViewsAndEvents() {
        // Reset so that the next setUserVisibleHint does not start a second load on top of the one
        // that checking the first date starts.
        firstVisible = true;
        getDate();
        // One indicator point for each of the six ArrFragment pages built in getArrCount.
        icPoint.setCount(6);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The fractional offset lets the indicator slide between points while a page is
                // being dragged.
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
        // A later visibility change reloads only when the checked button is the today one. The
        // view check covers hints that arrive when no layout exists. With nothing checked, the id
        // is -1, findViewById finds nothing and radioButton stays null.
        if (isVisibleToUser && !firstVisible && this.getView() != null) {
            RadioButton radioButton = (RadioButton) this.getView().findViewById(rg_date.getCheckedRadioButtonId());
            if (radioButton != null) {
                if (radioButton.getText().equals("今日"))
                    loadData();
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
     * Both requests read startDate, so a date button must have been checked first.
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

    NYDaoUtil ecgDaoUtil;
    Cursor arrTypeCursor;
    /**
     * startDate holds the selected day's epoch milliseconds, parsed from the checked button's tag;
     * it is null until a button is checked.
     */
    Long startDate, endDate;

    /**
     * Filled on the io thread in getArrCount and handed to the pager adapter on the main thread.
     */
    List<BaseLazyFragment> fragments;

    void getArrCount() {
        // Cancelling the previous request first means a quick switch between dates delivers only
        // the latest day's pages.
        if (arrSubscription != null) arrSubscription.unsubscribe();
        arrSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The window runs from startDate to DateUtil.addDay of it by 1. For example, a
                    // tag at a midnight sends that midnight as startTime and the next day's value
                    // as endTime.
                    Response response = OkHttpUtils.post().tag(this)
                            .url("http://203.0.113.10:8093/chero/queryAbnormal")
                            .addParams("account", phone)
                            .addParams("check", "n")
                            .addParams("startTime", "" + startDate)
                            .addParams("endTime", "" + DateUtil.addDay(DateUtil.longToDate(startDate), 1).getTime())
                            .build()
                            .execute();
                    // Any failure in the request, the parsing or the saving goes to onError, which
                    // shows the failure toast; no pages are built then.
                    JSONObject json = new JSONObject(response.body().string());
                    // This delete runs before the saves because the grouped count below has no
                    // time filter and counts every stored row.
                    ecgDaoUtil.delete(WhereBuilder.b());
                    // An error key in the response skips saving this day's records.
                    if (json.isNull("error")) {
                        List<AbnormalEntity> list = com.alibaba.fastjson.JSON.parseArray(json.getString("data"), AbnormalEntity.class);
                        if (list != null) {
                            if (list.size() > 0) {
                                for (AbnormalEntity abnormalEntity : list) {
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
                    subscriber.onError(e);
                    return;
                }
                // Every code shown on a page is seeded with zero, so the (int) unboxing of map.get
                // below never meets a missing key and a day with no records shows zeros.
                Map map = new HashMap();
                map.put("ve", 0);   //室性早搏
                map.put("sve", 0);  //室上性早搏
                map.put("hrhigh", 0);
                map.put("hrlow", 0);
                map.put("pause", 0);
                map.put("hrsi", 0);
                map.put("vtgm", 0);
                map.put("vbgm", 0);
                map.put("vcpt", 0);
                map.put("vt", 0);
                map.put("vf", 0);
                map.put("sp", 0);
                map.put("af", 0);
                map.put("fp", 0);
                map.put("stgm", 0);
                map.put("sbgm", 0);
                map.put("scpt", 0);
                map.put("svt", 0);
                map.put("mb", 0);
                map.put("asy", 0);
                map.put("avb1", 0);
                map.put("avb2", 0);
                map.put("avb3", 0);
                map.put("psvt", 0);
                map.put("pvt", 0);
                map.put("ves", 0);
                map.put("ses", 0);
                map.put("other", 0);


                try {
                    // Each grouped row overwrites that code's zero; for example, three saved rows
                    // with arrCode "ve" put 3 under "ve". Codes outside the seeded set are added
                    // to the map but never placed on a page.
                    arrTypeCursor = ecgDaoUtil.execQuery("select id as _id, arrCode,count(*) as count from EcgEntity    group by arrCode");
                    if (arrTypeCursor != null && arrTypeCursor.getCount() > 0) {
                        while (arrTypeCursor.moveToNext()) {
                            String arr = arrTypeCursor.getString(arrTypeCursor.getColumnIndex("arrCode"));
                            int count = arrTypeCursor.getInt(arrTypeCursor.getColumnIndex("count"));
                            map.put("" + arr, count);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The 28 codes are split into six pages of five, five, five, five, five and three,
                // matching the six indicator points.
                ArrayList<ArrEntity> list = new ArrayList<ArrEntity>();
                list.add(new ArrEntity("ve", (int) map.get("ve")));
                list.add(new ArrEntity("sve", (int) map.get("sve")));
                list.add(new ArrEntity("hrhigh", (int) map.get("hrhigh")));
                list.add(new ArrEntity("hrlow", (int) map.get("hrlow")));
                list.add(new ArrEntity("pause", (int) map.get("pause")));
                ArrayList<ArrEntity> list2 = new ArrayList<ArrEntity>();
                list2.add(new ArrEntity("hrsi", (int) map.get("hrsi")));
                list2.add(new ArrEntity("vtgm", (int) map.get("vtgm")));
                list2.add(new ArrEntity("vbgm", (int) map.get("vbgm")));
                list2.add(new ArrEntity("vcpt", (int) map.get("vcpt")));
                list2.add(new ArrEntity("vt", (int) map.get("vt")));
                ArrayList<ArrEntity> list3 = new ArrayList<ArrEntity>();
                list3.add(new ArrEntity("vf", (int) map.get("vf")));
                list3.add(new ArrEntity("sp", (int) map.get("sp")));
                list3.add(new ArrEntity("af", (int) map.get("af")));
                list3.add(new ArrEntity("fp", (int) map.get("fp")));
                list3.add(new ArrEntity("stgm", (int) map.get("stgm")));
                ArrayList<ArrEntity> list4 = new ArrayList<ArrEntity>();
                list4.add(new ArrEntity("sbgm", (int) map.get("sbgm")));
                list4.add(new ArrEntity("scpt", (int) map.get("scpt")));
                list4.add(new ArrEntity("svt", (int) map.get("svt")));
                list4.add(new ArrEntity("mb", (int) map.get("mb")));
                list4.add(new ArrEntity("asy", (int) map.get("asy")));
                ArrayList<ArrEntity> list5 = new ArrayList<ArrEntity>();
                list5.add(new ArrEntity("avb1", (int) map.get("avb1")));
                list5.add(new ArrEntity("avb2", (int) map.get("avb2")));
                list5.add(new ArrEntity("avb3", (int) map.get("avb3")));
                list5.add(new ArrEntity("psvt", (int) map.get("psvt")));
                list5.add(new ArrEntity("pvt", (int) map.get("pvt")));
                ArrayList<ArrEntity> list6 = new ArrayList<ArrEntity>();
                list6.add(new ArrEntity("ves", (int) map.get("ves")));
                list6.add(new ArrEntity("ses", (int) map.get("ses")));
                list6.add(new ArrEntity("other", (int) map.get("other")));


                // Built on the io thread; the adapter is set from the main-thread callback below.
                fragments = new ArrayList<>();
                fragments.add(ArrFragment.newInstance(list,phone));
                fragments.add(ArrFragment.newInstance(list2, phone));
                fragments.add(ArrFragment.newInstance(list3,phone));
                fragments.add(ArrFragment.newInstance(list4,phone));
                fragments.add(ArrFragment.newInstance(list5,phone));
                fragments.add(ArrFragment.newInstance(list6,phone));

                // The emitted string is unused; onNext only signals that fragments is ready.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).

                subscribeOn(Schedulers.io()).

                observeOn(AndroidSchedulers.mainThread()).

                subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // A fresh adapter replaces the previous day's pages on each run.
                        view_pager.setAdapter(new VPFragmentAdapter(getChildFragmentManager(), fragments));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("数据读取失败");
                    }
                });
    }

    /**
     * Holds 1440 per-minute rates for the selected day; each heartrateOfTime run replaces it on
     * the io thread and its main-thread callback reads it.
     */
    int[] values;


    void heartrateOfTime() {
        // As in getArrCount, the earlier request is cancelled so that an older day's chart cannot
        // replace a newer one.
        if (hrSubscription != null) hrSubscription.unsubscribe();
        hrSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String data = "";
                com.alibaba.fastjson.JSONObject dataJson = null;
                try {

                    Log.e("TrendFragment", "call");
                    Response response = OkHttpUtils.post().tag(this)
                            .url("http://203.0.113.10:8093/chero/heartrateOfTime")
                            .addParams("account", phone)
                            .addParams("time", "" + startDate)
                            .build()
                            .execute();
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.isNull("error")) {
                        if (!json.isNull("data")) {
                            String dataString = json.getString("data");
                            dataJson = com.alibaba.fastjson.JSON.parseObject(dataString);
                        }
                    }
                } catch (Exception e) {
                    // Network or parse failures are only logged; dataJson stays null and the chart
                    // is drawn with all zeros.
                    e.printStackTrace();
                    Log.e("TrendFragment", "Exception");

                }
                Date date = new Date(startDate);
                // one heart-rate value per minute of the selected day
                values = new int[24 * 60];
                // Each minute's key is the decimal epoch-millisecond string of
                // DateUtil.addMinute(date, j). For example, j = 90 looks up the key 90 minutes
                // after startDate, and a missing key leaves 0.
                for (int j = 0; j < 24 * 60; j++) {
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

                // data is always empty here; the callback reads the values field instead.
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        Log.e("TrendFragment", "complate " + values);

                        float multiple;
                        // The scale steps by screen width in pixels: 1080 and up gives 2.5, 720 to
                        // 1079 gives 2, 540 to 719 gives 1.5 and anything narrower gives 1.
                        int w = DimenUtil.from(context).getWidthPx();
                        if (w >= 1080) {
                            multiple = 2.5f;
                        } else if (w >= 720) {
                            multiple = 2f;
                        } else if (w >= 540) {
                            multiple = 1.5f;
                        } else {
                            multiple = 1;
                        }

                        TrendView2 trendView = new TrendView2(context, values, multiple, phone, startDate);
                        ll_trend.removeAllViews();
                        // The height is (int)(multiple*50) + (int)(multiple*200), e.g. 125 + 500 =
                        // 625 px at a scale of 2.5, or 75 + 300 = 375 px at 1.5.
                        ll_trend.addView(trendView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (multiple * 50) + (int) (multiple * 200));

                    }
                });

    }

    void getDate() {
        // Asks for up to 999 days from index 0. A failure leaves data empty but still emits it, so
        // the main-thread callback always runs.
        if (dateSubscription != null) dateSubscription.unsubscribe();
        dateSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String data = "";
                try {
                    Log.e("TrendFragment", "call");
                    Response response = OkHttpUtils.post().tag(this)
                            .url("http://203.0.113.10:8093/chero/timeOfAccount")
                            .addParams("account", phone)
                            .addParams("index", "0")
                            .addParams("size", "999")
                            .build()
                            .execute();
                    data = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TrendFragment", "Exception");

                }

                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        Log.e("TrendFragment", "complate " + data);
                        // cal is today's local midnight, the value that addRadioButton compares
                        // against to choose the today label.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        try {
                            // An empty or non-JSON body throws here and is only logged, so no
                            // server dates are added.
                            org.json.JSONObject json = new org.json.JSONObject(data);
                            if (json.isNull("error")) {
                                if (json.getJSONArray("data") != null) {
                                    org.json.JSONArray jsonArray = json.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        long timelong = jsonArray.getLong(i);
                                        addRadioButton(cal.getTimeInMillis(), timelong);
                                    }
                                }


                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        // When no dates were added, a single today button is added so there is
                        // always a child to check.
                        if (rg_date.getChildCount() == 0) {
                            addRadioButton(cal.getTimeInMillis(), cal.getTimeInMillis());
                        }
                        // Checking the first button fires its listener, which sets startDate and
                        // starts loadData; buttons follow the order of the server's array.
                        rg_date.check(rg_date.getChildAt(0).getId());
                    }
                });

    }

    /**
     * Builds one date button and adds it to rg_date; its tag carries the day's epoch milliseconds
     * as a string, which is read back when the button is checked.
     */
    RadioButton addRadioButton(long today, long timelong) {
        RadioButton radioButton = new RadioButton(context);
        // Only an exact match with today's midnight gets the today label; any other value, even a
        // few milliseconds off, is shown in DateUtil's M_D_EN format.
        radioButton.setText("" + (today == timelong ? "今日" : DateUtil.longToString(timelong, DateUtil.DateStyle.M_D_EN)));
        radioButton.setTextAppearance(context, R.style.radio_button_trend_date);
        // A transparent drawable hides the radio circle so that only the text shows.
        radioButton.setButtonDrawable(new ColorDrawable(0x00000000));
        radioButton.setTag("" + timelong);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setEms(3);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button losing its check also fires this listener with isChecked false, so
                // only the newly checked one triggers a load.
                if (isChecked) {
                    long tag = Long.valueOf(buttonView.getTag().toString());
                    startDate = tag;
                    loadData();
                }
            }
        });
        rg_date.addView(radioButton);

        return radioButton;
    }

    /**
     * Converts dp to px with the system display metrics, e.g. 10 dp at density 2.0 gives 20 px;
     * the int cast truncates any fraction.
     */
    public static int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }

}
