/*
 * Lets the user report feeling unwell. The user ticks symptoms in nine check boxes, picks what
 * they were doing in a radio group, and sets a start time (hour and minute wheels) and a duration
 * (hour, minute and second wheels), which are then posted to a server. initViewsAndEvents presets
 * the wheels, gathers the check boxes into checkBoxList and hides btn_next behind a toolbar action
 * that clicks it. onClick validates the input, builds request parameters and sends them with
 * AsyncHttpClient. A loading dialog is shown while the request runs, and the screen closes once a
 * non-empty response arrives.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.itheima.wheelpicker.WheelPicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.support.R;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.widgets.FNRadioGroup;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BushufuActivity extends BaseActivity {

    /**
     * These ids come from com.jalnovel.pellavex.R, while btn_next uses com.sun.support.R. All
     * fields must be bound before initViewsAndEvents uses them.
     */
    @BindView(com.jalnovel.pellavex.R.id.radio_group)
    FNRadioGroup radio_group;
    @BindView(com.jalnovel.pellavex.R.id.wp_hour)
    WheelPicker wp_hour;
    @BindView(com.jalnovel.pellavex.R.id.wp_minute)
    WheelPicker wp_minute;
    @BindView(com.jalnovel.pellavex.R.id.wp_hour_duration)
    WheelPicker wp_hour_duration;
    @BindView(com.jalnovel.pellavex.R.id.wp_minute_duration)
    WheelPicker wp_minute_duration;
    @BindView(com.jalnovel.pellavex.R.id.wp_second_duration)
    WheelPicker wp_second_duration;
    @BindView(com.jalnovel.pellavex.R.id.cb_1)
    CheckBox cb_1;
    @BindView(com.jalnovel.pellavex.R.id.cb_2)
    CheckBox cb_2;
    @BindView(com.jalnovel.pellavex.R.id.cb_3) CheckBox cb_3;
    @BindView(com.jalnovel.pellavex.R.id.cb_4)
    CheckBox cb_4;
    @BindView(com.jalnovel.pellavex.R.id.cb_5)
    CheckBox cb_5;
    @BindView(com.jalnovel.pellavex.R.id.cb_6)
    CheckBox cb_6;
    @BindView(com.jalnovel.pellavex.R.id.cb_7)
    CheckBox cb_7;
    @BindView(com.jalnovel.pellavex.R.id.cb_8)
    CheckBox cb_8;
    @BindView(com.jalnovel.pellavex.R.id.cb_9)
    CheckBox cb_9;
    @BindView(R.id.btn_next) Button btn_next;
    /**
     * Filled in initViewsAndEvents. Its order, cb_1 to cb_9, sets the order of the symptom texts
     * sent to the server.
     */
    List<CheckBox> checkBoxList;

    @Override
    protected int getContentViewLayoutID() {
        return com.jalnovel.pellavex.R.layout.activity_bushufu;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives the base class no view to use as a loading target.
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        // These calls set item positions, not values, and onClick later sends positions as well.
        // For example, if the wheels list 0 to 23 and 0 to 59, the defaults read 12:45 with a
        // duration of 0 h 45 min 20 s.
        wp_hour.setSelectedItemPosition(12);
        wp_minute.setSelectedItemPosition(45);
        wp_hour_duration.setSelectedItemPosition(0);
        wp_minute_duration.setSelectedItemPosition(45);
        wp_second_duration.setSelectedItemPosition(20);
        checkBoxList = new ArrayList<>();
        checkBoxList.add(cb_1);
        checkBoxList.add(cb_2);
        checkBoxList.add(cb_3);
        checkBoxList.add(cb_4);
        checkBoxList.add(cb_5);
        checkBoxList.add(cb_6);
        checkBoxList.add(cb_7);
        checkBoxList.add(cb_8);
        checkBoxList.add(cb_9);
        // The button stays hidden, and the toolbar action calls performClick on it. Both routes
        // therefore reach the same bound onClick, with its debouncing.
        btn_next.setVisibility(View.GONE);
        setToolBarRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_next.performClick();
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "我不舒服";
    }

    @OnClick(R.id.btn_next)
    @Override
    public void onClick(View v) {
        // Only btn_next is handled; clicks from any other id fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_next:
                List<String> symptomInfos = new ArrayList<>();
                // Collects the labels of checked boxes in list order; for example, if only cb_2
                // and cb_5 are checked, the list holds two entries, cb_2's text first.
                for (CheckBox i : checkBoxList) {
                    if (i.isChecked()) {
                        symptomInfos.add(i.getText().toString());
                    }
                }
                // Symptoms are checked before the activity choice. Each failed check shows a toast
                // and returns before any request is built.
                if (symptomInfos.size()==0) {
                    T.showShort(context,"请选择感觉哪里不舒服");
                    return;
                }
                // This code treats -1 as "no radio button selected".
                if (radio_group.getCheckedRadioButtonId() == -1) {
                    T.showShort(context,"请选择当时正在做什么");
                    return;
                }
                // findViewById can return null if the checked id is not in this activity's view
                // tree, so the null check below sends an empty activity string in that case.
                RadioButton activity = (RadioButton) findViewById(radio_group.getCheckedRadioButtonId());

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("account", UserData.getInstance(context).getConversationId());
                params.put("symptom", Util.listToString(symptomInfos));
                params.put("activity",activity!=null?activity.getText().toString():"");
                // Each wheel's current position is sent as a decimal string; for example, position
                // 12 becomes "12".
                params.put("timeHour",""+wp_hour.getCurrentItemPosition());
                params.put("timeMinute",""+wp_minute.getCurrentItemPosition());
                params.put("lastHour",""+wp_hour_duration.getCurrentItemPosition());
                params.put("lastMinute",""+wp_minute_duration.getCurrentItemPosition());
                params.put("lastSecond",""+wp_second_duration.getCurrentItemPosition());
                String url = "http://203.0.113.10/ecgMonitorMvc/ecgMonitor/addUncomfortableEvent";
                // The post is asynchronous, so onClick returns at once. onStart shows the loading
                // dialog and onFinish dismisses it.
                client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is decoded with the platform default charset. An empty body
                        // shows no message and leaves the screen open.
                        String s = new String(responseBody);
                        if (s != null && !s.equals("")) {
                            T.showShort(context,"发布成功");
                            finish();
                        }
                    }
                    @Override
                    public void onStart() {
                        ShowLoadWindowUtil.showLoadDialog(0.4f, context, false, "发布中");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // Any failure, HTTP or network, shows the same generic error toast, and
                        // the screen stays open for another try.
                        Toast.makeText(mContext, com.jalnovel.pellavex.R.string.request_error, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFinish() {
                        // This runs after either success or failure, so the loading dialog is
                        // closed on every outcome.
                        ShowLoadWindowUtil.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
