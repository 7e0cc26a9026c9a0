/*
 * Shows daily step totals and a five-zone breakdown of heart-rate time for the account passed in
 * as phone. Setup finds today's midnight and builds a 30-day step selector only when phone matches
 * the stored conversation id. It then asks a server which days have heart-rate data and turns them
 * into a second selector. Checking a day there sends a second request, and its zone counts become
 * percentages, durations and bar widths. Step figures come from stored per-day counts or from bus
 * events, and both request subscriptions are cancelled when the view is destroyed.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.support.util.okhttp.OkHttpUtils;
import com.pellavex.heartpro.core.event.CheroFriendHrEvent;
import com.pellavex.heartpro.core.event.StepEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.DialogWenHaoActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SportCheroFragment extends BaseFragment {
    /**
     * phone is the account identifier from the arguments. It is sent as the account parameter of
     * both requests and compared with the stored conversation id to tell the own account from
     * another one.
     */
    String phone;


    @BindView(R.id.ll_row)
    View ll_row;

    @BindView(R.id.rg_date)
    RadioGroup rg_date;

    /**
     * startDate holds the midnight of the day picked in rg_date, in epoch milliseconds.
     * initViewsAndEvents sets it first, and each checked step-date button sets it after that.
     */
    Long    startDate;

    @BindView(R.id.rg_date2)
    RadioGroup rg_date2;

    /**
     * hrStartDate holds the epoch milliseconds of the day picked in rg_date2, which
     * heartrateOfTime sends as its time parameter.
     */
    Long    hrStartDate;

    /**
     * hrSubscription is the handle of the latest zone request; each new request replaces it, and
     * onDestroyView cancels it.
     */
    Subscription hrSubscription;
    /**
     * dateSubscription is the handle of the request for days with heart-rate data; onDestroyView
     * cancels it too.
     */
    Subscription dateSubscription;

    @BindView(R.id.tv_step)
    TextView tv_step;
    @BindView(R.id.tv_km)
    TextView tv_km;

    @BindView(R.id.tv_percent_1)
    TextView tv_percent_1;
    @BindView(R.id.tv_percent_2)
    TextView tv_percent_2;
    @BindView(R.id.tv_percent_3)
    TextView tv_percent_3;
    @BindView(R.id.tv_percent_4)
    TextView tv_percent_4;
    @BindView(R.id.tv_percent_5)
    TextView tv_percent_5;

    @BindView(R.id.v_row_1)
    View v_row_1;
    @BindView(R.id.v_row_2)
    View v_row_2;
    @BindView(R.id.v_row_3)
    View v_row_3;
    @BindView(R.id.v_row_4)
    View v_row_4;
    @BindView(R.id.v_row_5)
    View v_row_5;

    @BindView(R.id.tv_time_1)
    TextView tv_time_1;
    @BindView(R.id.tv_time_2)
    TextView tv_time_2;
    @BindView(R.id.tv_time_3)
    TextView tv_time_3;
    @BindView(R.id.tv_time_4)
    TextView tv_time_4;
    @BindView(R.id.tv_time_5)
    TextView tv_time_5;

    /**
     * phone travels in the arguments bundle, and onCreate reads it back into the field.
     */
    public static SportCheroFragment newInstance(String phone) {
        SportCheroFragment fragment = new SportCheroFragment();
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
        // Cancelling both requests keeps their main-thread callbacks from writing to views after
        // this point.
        if (hrSubscription != null) {
            hrSubscription.unsubscribe();
        }
        if (dateSubscription != null) {
            dateSubscription.unsubscribe();
        }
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


    /**
     * firstButton is today's button in rg_date, and onEvent compares the checked id against it.
     * initDate1 sets it, and initDate1 and onEvent both run only under the same own-account test.
     */
    RadioButton firstButton = null;

    /**
     * Fills rg_date with 30 buttons, where index 0 is today and index i is i days earlier, then
     * checks today's button. The label counts from the current date but the tag counts from
     * startDate, so the button at index 2 carries the midnight two days back.
     */
    void initDate1() {
        Date day = new Date();
        for (int i = 0; i < 30; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText("" + (i == 0 ? "\u4eca\u65e5" : DateUtil.DateToString(DateUtil.addDay(day, -i), DateUtil.DateStyle.M_D_EN)));
            radioButton.setTextAppearance(context, R.style.radio_button_trend_date);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The tag stores the day as a millisecond string, and the listener parses it back with
            // Long.valueOf.
            radioButton.setTag("" + DateUtil.addDay(DateUtil.longToDate(startDate), -i).getTime());
            radioButton.setGravity(Gravity.CENTER);
            // With three ems each, every date label gets the same width.
            radioButton.setEms(3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(layoutParams);
            if (i == 0) {
                firstButton = radioButton;
            }
            // Only the newly checked button acts; the button being unchecked gets isChecked false
            // and does nothing.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        long time = Long.valueOf(buttonView.getTag().toString());
                        startDate = time;

                        // Step counts are stored per day under a key made of "step_" and the day
                        // in the YYYY_MM_DD style, so the picked day's stored count is shown.
                        String key = "step_" + DateUtil.longToString(startDate, DateUtil.DateStyle.YYYY_MM_DD);
                        int setp = UserData.getInstance(context).getInt(key);
                        setStep(setp);
                    }
                }
            });
            rg_date.addView(radioButton);
        }
        // Checking today's button fires the listener above, which shows today's stored count at
        // once.
        rg_date.check(firstButton.getId());
    }

    /**
     * Builds a 30-day selector in rg_date2 in the same way as initDate1, except that checking a
     * day requests its heart-rate zones instead of reading stored steps.
     */
    void initDate2() {
        RadioButton firstbutton = null;
        Date day = new Date();
        for (int i = 0; i < 30; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText("" + (i == 0 ? "\u4eca\u65e5" : DateUtil.DateToString(DateUtil.addDay(day, -i), DateUtil.DateStyle.M_D_EN)));
            radioButton.setTextAppearance(context, R.style.radio_button_trend_date);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setTag("" + DateUtil.addDay(DateUtil.longToDate(startDate), -i).getTime());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setEms(3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(layoutParams);
            if (i == 0) {
                firstbutton = radioButton;
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        long time = Long.valueOf(buttonView.getTag().toString());
                        hrStartDate = time;
                        heartrateOfTime();
                    }
                }
            });
            rg_date2.addView(radioButton);
        }
        rg_date2.check(firstbutton.getId());
    }

    @OnClick({R.id.tv_wenhao})
    @Override
    public void onClick(View v) {
        // Only the help id is handled; any other view that reaches this method does nothing.
        switch (v.getId()) {
            case R.id.tv_wenhao:
                readyGo(DialogWenHaoActivity.class);
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_sport;
    }

    @Override
    protected void initViewsAndEvents() {
        // Clearing the hour, minute, second and millisecond leaves today's local midnight, the
        // same instant getDate treats as today.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        startDate = cal.getTimeInMillis();
        // The step selector is built only for the own account; for another account the step
        // figures come from CheroFriendHrEvent.
        if (UserData.getInstance(context).getConversationId().equals(phone)) {
            initDate1();
        }
        // getDate runs in both cases, and its reply fills rg_date2 and selects its first day.
        getDate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Distance assumes 65 cm per step, so multiplying by 65 and dividing by 100000 gives km. 10000
     * steps gives 6.5, shown as "6.5km". The #.## pattern keeps at most two decimals and drops
     * trailing zeros, so 1 step (0.00065) shows "0km".
     */
    void setStep(int step) {
        tv_step.setText("" + step);
        DecimalFormat df = new DecimalFormat("#.##");
        float km = (float) step * 65 / 100000;
        tv_km.setText(df.format(km) + "km");
    }


    /**
     * Live step updates apply only to the own account and only while today's button is checked, so
     * a past day's stored count stays on screen.
     */
    public void onEvent(StepEvent event) {
        if (UserData.getInstance(context).getConversationId().equals(phone)) {
            if (rg_date.getCheckedRadioButtonId() == firstButton.getId()) {
                setStep(event.step);
            }
        }
    }

    /**
     * Event step counts are shown only while viewing another account, and a count of zero leaves
     * the current text unchanged.
     */
    public void onEventMainThread(CheroFriendHrEvent event) {
        if (event.step > 0 && !UserData.getInstance(context).getConversationId().equals(phone)) {
            setStep(event.step);
        }
    }

    //查询一天内心率分布
    void heartrateOfTime() {
        // Cancelling the earlier request first stops a slow reply for a previously picked day from
        // overwriting the day now selected.
        if (hrSubscription != null) {
            hrSubscription.unsubscribe();
        }
        hrSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String data = "";
                try {
                    Log.e("TrendFragment", "call");
                    // The call runs on an IO thread because of subscribeOn, and execute blocks
                    // there until the reply arrives.
                    Response ss = OkHttpUtils
                            .post()
                            .tag(this)
                            .url("http://203.0.113.1:8093/chero/heartrateRegionOfTime2")
                            .addParams("account", phone)
                            .addParams("time", "" + hrStartDate)
                            .build()
                            .execute();
                    data = ss.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TrendFragment", "Exception");
                    // Any failure becomes a JSON object with an error key, so the main-thread
                    // handler takes its else branch and shows zeros.
                    data = "{\"error\":\"network\"}";
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A reply with an error key or without data resets the display. Otherwise the
                    // data string is parsed a second time with fastjson to read the counts.
                    if (json.isNull("error") && !json.isNull("data")) {
                        String dataString = json.getString("data");
                        com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(dataString);
                        double hrCount = dataJson.getDouble("hrCount");
                        double part1Count = dataJson.getDouble("part1Count");
                        double part2Count = dataJson.getDouble("part2Count");
                        double part3Count = dataJson.getDouble("part3Count");
                        double part4Count = dataJson.getDouble("part4Count");
                        double part5Count = dataJson.getDouble("part5Count");
                        // Each zone's share is truncated toward zero. With hrCount 3000 and
                        // part1Count 1000 the ratio is 33.3, shown as "33%", so the five values
                        // can sum to less than 100.
                        int percent1 = (int) (part1Count / hrCount * 100);
                        int percent2 = (int) (part2Count / hrCount * 100);
                        int percent3 = (int) (part3Count / hrCount * 100);
                        int percent4 = (int) (part4Count / hrCount * 100);
                        int percent5 = (int) (part5Count / hrCount * 100);
                        tv_percent_1.setText("" + percent1 + "%");
                        tv_percent_2.setText("" + percent2 + "%");
                        tv_percent_3.setText("" + percent3 + "%");
                        tv_percent_4.setText("" + percent4 + "%");
                        tv_percent_5.setText("" + percent5 + "%");
                        // The zone counts are passed to secondToString as whole numbers.
                        tv_time_1.setText("" + Util.secondToString((int) part1Count));
                        tv_time_2.setText("" + Util.secondToString((int) part2Count));
                        tv_time_3.setText("" + Util.secondToString((int) part3Count));
                        tv_time_4.setText("" + Util.secondToString((int) part4Count));
                        tv_time_5.setText("" + Util.secondToString((int) part5Count));
                        // One dp converted to pixels is the width given to a bar whose zone is 0%,
                        // so that bar still has a nonzero width.
                        int width = (int) DimenUtil.from(context).dipToPx(1);
                        ViewGroup.LayoutParams layoutParams = v_row_1.getLayoutParams();
                        if (percent1 > 0) {
                            // A bar's width is its zone's share of ll_row's current width; at 25%
                            // and a 400 px row the bar gets 100 px.
                            layoutParams.width = (int) (ll_row.getWidth() * (percent1 / 100.0));
                        } else {
                            layoutParams.width = width;
                        }
                        v_row_1.setLayoutParams(layoutParams);

                        layoutParams = v_row_2.getLayoutParams();
                        if (percent2 > 0) {
                            layoutParams.width = (int) (ll_row.getWidth() * (percent2 / 100.0));
                        } else {
                            layoutParams.width = width;
                        }
                        v_row_2.setLayoutParams(layoutParams);

                        layoutParams = v_row_3.getLayoutParams();
                        if (percent3 > 0) {
                            layoutParams.width = (int) (ll_row.getWidth() * (percent3 / 100.0));
                        } else {
                            layoutParams.width = width;
                        }
                        v_row_3.setLayoutParams(layoutParams);

                        layoutParams = v_row_4.getLayoutParams();
                        if (percent4 > 0) {
                            layoutParams.width = (int) (ll_row.getWidth() * (percent4 / 100.0));
                        } else {
                            layoutParams.width = width;
                        }
                        v_row_4.setLayoutParams(layoutParams);

                        layoutParams = v_row_5.getLayoutParams();
                        if (percent5 > 0) {
                            layoutParams.width = (int) (ll_row.getWidth() * (percent5 / 100.0));
                        } else {
                            layoutParams.width = width;
                        }
                        v_row_5.setLayoutParams(layoutParams);

                    } else {
                        // Without usable data every zone shows "0%", "0:00" and a one-dp bar, the
                        // same as in the network-error case.
                        tv_percent_1.setText("0%");
                        tv_percent_2.setText("0%");
                        tv_percent_3.setText("0%");
                        tv_percent_4.setText("0%");
                        tv_percent_5.setText("0%");
                        tv_time_1.setText("0:00");
                        tv_time_2.setText("0:00");
                        tv_time_3.setText("0:00");
                        tv_time_4.setText("0:00");
                        tv_time_5.setText("0:00");
                        int width = (int) DimenUtil.from(context).dipToPx(1);
                        ViewGroup.LayoutParams layoutParams = v_row_1.getLayoutParams();
                        layoutParams.width = width;
                        v_row_1.setLayoutParams(layoutParams);

                        layoutParams = v_row_2.getLayoutParams();
                        layoutParams.width = width;
                        v_row_2.setLayoutParams(layoutParams);

                        layoutParams = v_row_3.getLayoutParams();
                        layoutParams.width = width;
                        v_row_3.setLayoutParams(layoutParams);

                        layoutParams = v_row_4.getLayoutParams();
                        layoutParams.width = width;
                        v_row_4.setLayoutParams(layoutParams);

                        layoutParams = v_row_5.getLayoutParams();
                        layoutParams.width = width;
                        v_row_5.setLayoutParams(layoutParams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the account's days with heart-rate data, from index 0 with size 999, and turns each
     * returned timestamp into a button in rg_date2.
     */
    void getDate() {
        dateSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String data = "";
                try {
                    Log.e("TrendFragment", "call");
                    Response ss = OkHttpUtils
                            .post()
                            .tag(this)
                            .url("http://203.0.113.1:8093/chero/timeOfAccount")
                            .addParams("account", phone)
                            .addParams("index", "0")
                            .addParams("size", "999")
                            .build()
                            .execute();
                    data = ss.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TrendFragment", "Exception");
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                Log.e("TrendFragment", "complate " + data);
                // cal holds today's local midnight, which goes to addRadioButton so a timestamp
                // equal to it gets the today label.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.MILLISECOND, 0);
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing or non-array data value makes getJSONArray throw, and the catch
                    // below handles it.
                    if (json.isNull("error") && json.getJSONArray("data") != null) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            long timelong = jsonArray.getLong(i);
                            addRadioButton(cal.getTimeInMillis(), timelong);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the reply gave no days or failed, a single button for today is added so the
                // group has a first child for the next line.
                if (rg_date2.getChildCount() == 0) {
                    addRadioButton(cal.getTimeInMillis(), cal.getTimeInMillis());
                }
                // Checking the first child fires its listener, which sets hrStartDate and starts
                // heartrateOfTime. RadioGroup gives a generated id to each child added without
                // one, and that id is what getId returns here.
                rg_date2.check(rg_date2.getChildAt(0).getId());
            }
        });
    }

    /**
     * Builds one day button for rg_date2. The label is the fixed today string only when timelong
     * equals today exactly; otherwise it is the date in the M_D_EN style.
     */
    RadioButton addRadioButton(long today, long timelong) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setText("" + (today == timelong ? "\u4eca\u65e5" : DateUtil.longToString(timelong, DateUtil.DateStyle.M_D_EN)));
        radioButton.setTextAppearance(context, R.style.radio_button_trend_date);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The tag keeps the raw timestamp, so the listener sends exactly the value the server
        // returned.
        radioButton.setTag("" + timelong);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setEms(3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioButton.setLayoutParams(layoutParams);

        // Checking this button stores its day in hrStartDate and fetches that day's zone
        // breakdown.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    long time = Long.valueOf(buttonView.getTag().toString());
                    hrStartDate = time;
                    heartrateOfTime();
                }
            }
        });
        rg_date2.addView(radioButton);
        return radioButton;
    }
}
