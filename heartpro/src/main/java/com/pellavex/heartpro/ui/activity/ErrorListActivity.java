/*
 * Lists today's local EcgEntity rows filtered by arr value. On init it fixes a window from the
 * start of the current day to now, creates the DAO, then asks the server for abnormal timestamps
 * and stores the ones not yet saved locally. When that request ends, successful or not,
 * getArrCount counts local rows per arr value on an IO thread and adds one radio button per value
 * on the main thread. Checking the first button fires the group listener, which queries that
 * value's rows into the list. startDate, endDate and both cursors are fields shared by these
 * steps.
 */
package com.pellavex.heartpro.ui.activity;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AbnormalEntity;
import com.pellavex.heartpro.bean.HttpEntity.EcgEntity;
import com.pellavex.heartpro.core.widgets.FNRadioGroup;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.ErrorAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ErrorListActivity extends BaseActivity {

    @BindView(R.id.radio_group)
    FNRadioGroup radio_group;

    @BindView(R.id.tv_remark)
    TextView tv_remark;

    @BindView(R.id.iv_none)
    ImageView iv_none;

    @BindView(R.id.list_view)
    ListView list_view;

    /**
     * Created in initViewsAndEvents before queryAbnormal runs, because the HTTP callback and both
     * queries go through it.
     */
    NYDaoUtil ecgDaoUtil;

    /**
     * Window bounds in epoch milliseconds: startDate is today with hours, minutes and seconds set
     * to zero, endDate is the moment the screen initialised; queries treat start as inclusive and
     * end as exclusive.
     */
    Long startDate;
    Long endDate;
    /**
     * arrTypeCursor is written on an IO thread in getArrCount and read, then closed, on the main
     * thread; listCursor backs the current list and is closed when replaced or in onDestroy.
     */
    Cursor arrTypeCursor;
    Cursor listCursor;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_error_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        radio_group.setOnCheckedChangeListener(new FNRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(FNRadioGroup group, int checkedId) {
                // The checked button's tag holds its arr value as a decimal string, set in
                // getArrCount; it is parsed here for the remark text and spliced into the query
                // below.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);

                tv_remark.setText("注："+ HealthTripMainActivity.getArrValue(Integer.valueOf(radioButton.getTag().toString())));

                try {
                    // Rows use the same time window as the counts, with id aliased to _id.
                    Cursor cursor = ecgDaoUtil.execQuery("select id as _id,arr,timestamp from EcgEntity  where timestamp>="+startDate+" and timestamp <"+endDate+" and arr="+radioButton.getTag());
                    list_view.setAdapter(new ErrorAdapter(context,cursor));
                    // The previous cursor is closed only after the new adapter is set, so the list
                    // never holds a closed cursor.
                    if (listCursor != null) {
                        listCursor.close();
                    }
                    listCursor = cursor;
                    // An empty result shows the placeholder image instead of list rows.
                    if (cursor.getCount() == 0){
                        iv_none.setVisibility(View.VISIBLE);
                    }else {
                        iv_none.setVisibility(View.GONE);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        // Midnight is built by zeroing the time fields of the current Date; its milliseconds stay
        // as they were.
        Date sDate = new Date();
        sDate.setHours(0);
        sDate.setMinutes(0);
        sDate.setSeconds(0);

        startDate = sDate.getTime();
        endDate = new Date().getTime();

        ecgDaoUtil = new NYDaoUtil<EcgEntity>(context, EcgEntity.class);
        queryAbnormal();
    }

    /**
     * Runs the grouped count off the main thread and builds the filter buttons on it. The query
     * keeps arr values above zero except 11, 3 and 10, one row per value with its count; for
     * example rows (2, 4) and (7, 1) yield two buttons whose labels end in the counts 4 and 1.
     */
    void getArrCount(){
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    arrTypeCursor = ecgDaoUtil.execQuery("select arr,count(*) from EcgEntity  where timestamp>="+startDate+" and timestamp <"+endDate+" and arr>0 and arr!=11 and arr!=3 and arr!=10  group by arr");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // onNext is emitted even when the query threw, so the main-thread step still runs
                // and does nothing only if arrTypeCursor is null.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (arrTypeCursor != null){
                            int i =0;
                            while (arrTypeCursor.moveToNext()){
                                int type = arrTypeCursor.getInt(0);
                                int typeCount = arrTypeCursor.getInt(1);
                                RadioButton radioButton = new RadioButton(context);
                                radioButton.setText(HealthTripMainActivity.getArrValueEN(type)+" "+typeCount+"次");
                                radioButton.setTextAppearance(context, R.style.radio_button_abnormal);
                                radioButton.setButtonDrawable(new ColorDrawable(0));
                                radioButton.setBackgroundResource(R.drawable.abnormal_background);
                                radioButton.setTag(""+type);
                                radioButton.setGravity(Gravity.CENTER);
                                // Sizes the button to as many ems as its label has characters.
                                radioButton.setEms(radioButton.getText().length());

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(10,10,10,10);
                                radioButton.setLayoutParams(params);

                                radio_group.addView(radioButton);
                                // Checking the first button fires the group listener, which loads
                                // that value's list; i only singles out the first row.
                                if (i == 0){
                                    radioButton.setChecked(true);
                                }
                                i++;

                            }
                            // Closed here because every row has now been turned into a button.
                            arrTypeCursor.close();
                        }
                    }
                });
    }
    /**
     * Posts the account phone, the flag "n" and the window to the server, with endTime taken fresh
     * rather than from endDate. On a reply without an error field, each returned time not already
     * stored becomes a new EcgEntity with only its timestamp set; a matching timestamp is skipped,
     * so repeated visits add no duplicates.
     */
    void queryAbnormal(){

        RequestParams params = new RequestParams();
        params.put("account",UserData.getInstance(context).getString("phone"));
        params.put("check","n");
        params.put("startTime",startDate);
        params.put("endTime",new Date().getTime());

        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.10:8090/queryAbnormal", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String s = new String(response);
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.isNull("error")) {

                        List<AbnormalEntity> abnormalEntityList = JSON.parseArray(jsonObject.getString("data"),AbnormalEntity.class);

                        for (AbnormalEntity tmp: abnormalEntityList){
                            if (ecgDaoUtil.findWhere(WhereBuilder.b("timestamp", "==", tmp.time)).size() > 0) {
                                continue;
                            }
                            EcgEntity ecgEntity = new EcgEntity();
                            ecgEntity.timestamp = tmp.time;
                            ecgDaoUtil.saveBindingId(ecgEntity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {}

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the buttons are built from
                // local data even when the request fails.
                getArrCount();
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return "异常列表";
    }

    @Override
    protected void onDestroy() {
        // Only listCursor needs closing here; arrTypeCursor is closed as soon as its rows are
        // read.
        if (listCursor != null) {
            listCursor.close();
            listCursor = null;
        }
        super.onDestroy();
    }
    @Override
    protected boolean toggleOverridePendingTransition() {return true;}
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {return BaseAppCompatActivity.TransitionMode.RIGHT;}
}
