/*
 * Lays out a seven-day grid of half-hour checkboxes starting at 08:00 each day and submits the
 * checked slots for an expert. initViewsAndEvents builds a header row and one column per day. Each
 * checkbox's tag holds its full date and time, and toggling the box adds that tag to times or
 * removes it. Boxes whose tag appears in the dateTimes extra or in the string cached for this
 * expert start checked, which also puts them in times. bt_submit calls addTime, which posts the
 * joined list and, on a non-empty reply, caches it, closes the screen and posts AddpointmentEvent.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.AddpointmentEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * <b>功能描述：</b>时间规划表<br>
 */
public class TimeTableActivity extends BaseActivity {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_day)
    LinearLayout ll_day;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    /**
     * Times chosen earlier, taken from the launching intent and matched by substring against each
     * checkbox tag.
     */
    String dateTimes;
    String expertNo;
    /**
     * Tags of the checked boxes, in the order they were checked; this is the only input to
     * addTime.
     */
    List times=new ArrayList();

    @OnClick({R.id.bt_submit})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_submit:
                addTime();
                break;
            default:
                break;
        }
    }


    @Override
    public String getPageName() {
        return "时间表";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        dateTimes=extras.getString("dateTimes");
        expertNo=extras.getString("expertNo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_timetable;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        Date date=new Date();
        // The header range covers today through six days later.
        tv_time.setText(DateUtil.getDate(date)+" 至 "+DateUtil.getDate(DateUtil.addDay(date,6)));
        // Clearing first drops any views the layout declares in these containers, so only the
        // generated days and columns remain.
        ll_day.removeAllViews();
        ll_time.removeAllViews();

        for(int j=0;j<7;j++){
            TextView textView=new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(DateUtil.getDay(date)+"\n"+DateUtil.getWeek(date).getChineseName());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
            textView.setLayoutParams(params);
            ll_day.addView(textView);

            LinearLayout linearLayout=new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1));
            // Each column starts at 08:00 on its own date.
            date.setHours(8);
            date.setMinutes(0);

            // 30 slots half an hour apart: slot i starts 30*i minutes after 08:00, so slot 0 is
            // 08:00 and slot 29 is 22:30.
            for(int i=0;i<30;i++){
                CheckBox checkBox=new CheckBox(mContext);
                checkBox.setText(DateUtil.DateToString(date, DateUtil.DateStyle.HH_MM));
                checkBox.setTextSize(12);
                // A transparent drawable replaces the check mark, so the checkbox_select_timetable
                // background alone shows whether a slot is selected.
                checkBox.setButtonDrawable(new ColorDrawable(0));
                // The tag is the slot's full date and time; times stores it, and the passed and
                // cached strings are searched for it.
                checkBox.setTag(DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD_HH_MM));
                checkBox.setGravity(Gravity.CENTER);
                checkBox.setBackgroundResource(R.drawable.checkbox_select_timetable);
                LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.gravity=Gravity.CENTER;
                params1.setMargins(5,5,5,5);
                checkBox.setPadding(15,5,15,5);
                checkBox.setLayoutParams(params1);
                // Registered before the setChecked calls below, so preselected slots also enter
                // times.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            times.add(compoundButton.getTag().toString());
                        }else{
                            // remove(Object) deletes one equal entry, dropping the unchecked slot.
                            times.remove(compoundButton.getTag().toString());
                        }
                    }
                });
                // contains is a substring test on the whole string, so any join format works as
                // long as each tag appears intact.
                if(dateTimes!=null && dateTimes.contains(checkBox.getTag().toString())){
                    checkBox.setChecked(true);
                }
                // If a slot is in both sources, the second setChecked(true) changes nothing and
                // the listener does not fire again, so times holds the tag once.
                String localTimes=SpDataUtils.getInstance(mContext).getString("timetable_"+expertNo);
                if(localTimes!=null && localTimes.contains(checkBox.getTag().toString())){
                    checkBox.setChecked(true);
                }
                linearLayout.addView(checkBox);
                // After slot 29 the date is at 23:00 of this day.
                date=DateUtil.addMinute(date,30);
            }
            ll_time.addView(linearLayout);
            // Moves to 23:00 of the next day; the setHours and setMinutes calls at the top of the
            // loop then reset it to 08:00.
            date=DateUtil.addDay(date,1);
        }
    }



    public void addTime(){
        // The joined checked tags; final so the success callback caches exactly what was sent.
        final String dateTimes= Util.listToString(times);
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("aceeptAccount",UserData.getInstance(mContext).getString("phone"));
        params.put("expertNo", expertNo );
        params.put("dateTimes", dateTimes);
        client.post("http://203.0.113.1:8084/appointmentMvc/appointment/addMultipleTimetable",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result=new String(bytes);
                // A non-empty body is success: the string is saved so the next visit pre-checks
                // these slots, then the screen closes and AddpointmentEvent subscribers are
                // notified.
                if(result!=null && !result.equals("")){
                    Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                    SpDataUtils.getInstance(mContext).save("timetable_"+expertNo,dateTimes);
                    finish();
                    EventBus.getDefault().post(new AddpointmentEvent());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure only a toast appears and the checked boxes stay, so the user can
                // submit again.
                Toast.makeText(mContext,R.string.request_error,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
            }
        });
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
}
