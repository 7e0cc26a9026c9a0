/*
 * Drives a live monitoring screen made of a scrolling ECG trace, a heart-rate arc, a power ring
 * and a status line, all updated from EventBus events. initViewsAndEvents puts the trace view into
 * ll_ecg, sizes the heart background and the arc from the screen width, and restores the saved
 * zoom choice. HrEvent updates the ring, the arc and the status text. EcgEvent samples are drawn
 * only while the static isOut flag is true, and HealthTripPuaseEvent, onResume and onPause switch
 * that flag. Taps open the device or profile screens, switch to the first home tab, or restart the
 * Bluetooth link.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iss.electrocardiogram.context.view.TelemetryViewUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.white.progressview.CircleProgressView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.core.event.EcgEvent;
import com.pellavex.heartpro.core.event.HealthTripPuaseEvent;
import com.pellavex.heartpro.core.event.HrEvent;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.ColorArcProgressBar;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.DeviceUserInfoActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.UserInfoSaveActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class RealTimeFragment extends BaseFragment {
    @BindView(R.id.iv_heart_bg)
    ImageView iv_heart_bg;
    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.ll_ecg)
    LinearLayout ll_ecg;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.circle_progress_normal)
    CircleProgressView circle_progress_normal;
    @BindView(R.id.colorArcProgressBar)
    ColorArcProgressBar colorArcProgressBar;
    @BindView(R.id.rb_zoom)
    RadioGroup rb_zoom;
    @BindView(R.id.rb_zoom1)
    RadioButton rb_zoom1;
    @BindView(R.id.rb_zoom2)
    RadioButton rb_zoom2;
    @BindView(R.id.rb_zoom5)
    RadioButton rb_zoom5;
    /**
     * Created in initViewsAndEvents and null before that, which is why onDestroyView, onPause and
     * the pause event test it before use.
     */
    public TelemetryViewUtil2 telemetryView;
    UserData userData;
    /**
     * Remembers the last colour band applied to the power ring, so the bar colour is reset only
     * when the band changes.
     */
    String powerColor="";
    @OnClick({R.id.iv_head,R.id.circle_progress_normal,R.id.iv_patch_home, R.id.iv_reconnect})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_progress_normal:
                // Opens the device screen with flag 0; flag 1 is used when the head image is
                // tapped, and both pass the ring's current power and the conversation id.
                Intent intent = new Intent(mContext, DeviceUserInfoActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("power", circle_progress_normal.getProgress());
                intent.putExtra("phone", UserData.getInstance(context).getConversationId());
                mContext.startActivity(intent);
                break;
            case R.id.iv_head:
                // Users whose profile is incomplete go to UserInfoSaveActivity instead of the
                // device screen.
                if (App.getInstance().isCompleteInfo()) {
                    Intent intent1 = new Intent(mContext, DeviceUserInfoActivity.class);
                    intent1.putExtra("flag", 1);
                    intent1.putExtra("power", circle_progress_normal.getProgress());
                    intent1.putExtra("phone", UserData.getInstance(context).getConversationId());
                    mContext.startActivity(intent1);
                } else {
                    mContext.startActivity(new Intent(mContext, UserInfoSaveActivity.class));
                }
                break;
            case R.id.iv_patch_home:
                // Asks the host to switch to the tab tagged by the first entry of mTextviewArray.
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                break;
            case R.id.iv_reconnect:
                // Disconnects before connecting so that a reconnect starts from a closed link.
                App.getInstance().disconnectBluetooth();
                App.getInstance().connentBluetooth();
                break;
            default:
                break;
        }
    }


    public static RealTimeFragment newInstance() {
        RealTimeFragment fragment = new RealTimeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RealTimeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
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
        super.onDestroyView();
        // Stops the trace view's callbacks once the view hierarchy is gone; if the view was never
        // built there is nothing to stop.
        if (telemetryView != null) {
            telemetryView.removeCallback();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        Log.e("", "fragment onFirstUserVisible");

    }

    @Override
    protected void onUserVisible() {
        Log.e("", "fragment onUserVisible");
    }

    @Override
    protected void onUserInvisible() {
        Log.e("", "fragment onUserInvisible");

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The stored head image is loaded into iv_head only when it is non-empty; otherwise the
        // layout's own image stays.
        if (!"".equals(UserData.getInstance(mContext).getString("headImage")))
            ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
        userData = UserData.getInstance(context);
        telemetryView = new TelemetryViewUtil2(context, "");
        ll_ecg.addView(telemetryView.getView());
        //创建文件夹
        File pathFile = new File(Constants.ECG_FILE_DIR_PATH);
        // Ensures the ECG file directory exists before uploadFiles runs.
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        App.getInstance().uploadFiles();
        initZoom();
        int widthPx = DimenUtil.from(context).getWidthPx();
        // The background is a square of three-quarters of 4/3 of the width divided by 3; for
        // example, a 1080 px width gives 3240 / 4.5 = 720 px.
        int bgwh = (int) (widthPx * 3 / 4.5);
        iv_heart_bg.setLayoutParams(new FrameLayout.LayoutParams(bgwh, bgwh, Gravity.CENTER));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The top margin is 3.25% of the background side; 720 * 0.065 / 2 = 23.4, which is
        // truncated to 23 px.
        lp.setMargins(0, (int) (bgwh * 0.065 / 2), 0, 0);
        colorArcProgressBar.setLayoutParams(lp);

    }

    public void onEvent(MairuiConnectEvent event) {
        // When disconnected, the event's own message wins if present, and the fixed reconnecting
        // text is used otherwise.
        if (event.connect) {
            tv_state.setText("-  正在获取数据  -");
        } else {
            if (event.msg != null) {
                tv_state.setText(event.msg + "");
            } else {
                tv_state.setText("-  正在重连  -");

            }
        }
    }

    /**
     * Static, so one value is shared by every instance of this fragment; it decides whether
     * incoming ECG samples are drawn.
     */
    public static boolean isOut = false;

    public void onEvent(EcgEvent event) {
        // When not drawing, the trace's dataList is emptied, so samples received meanwhile are not
        // kept for later.
        if (isOut) {
            telemetryView.addOrGet(event.vi, 0, false);
        } else
            telemetryView.dataList.clear();
    }

    /**
     * Static visibility flag written by setUserVisibleHint and read by onResume.
     */
    public static boolean isShowCurrent;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isShowCurrent = isVisibleToUser;

    }

    public void onEvent(HealthTripPuaseEvent event) {
        // show turns drawing on; any other value turns it off and wipes what is already drawn.
        if (event.show) {
            isOut = true;
        } else {
            isOut = false;
            Log.e("HealthTripPuaseEvent", "onPause");
            if (telemetryView != null) {
                telemetryView.clearDraw();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing resumes only if the fragment was last marked visible and the host's current tab
        // tag equals the third entry of mTextviewArray.
        if (isShowCurrent)
            if (HomeActivity.ConValue.mTextviewArray[2].equals(HomeActivity.tabHost.getCurrentTabTag()))
                isOut = true;
        // A Bluetooth connection is requested on every resume, whether or not drawing resumes.
        App.getInstance().connentBluetooth();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        // isOut is cleared before super.onPause, so ECG events arriving during pause are discarded
        // rather than drawn.
        isOut = false;
        super.onPause();
        if (telemetryView != null) {
            telemetryView.clearDraw();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_realtime;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true makes the base class register this fragment, which is how the onEvent
        // methods receive events.
        return true;
    }


    /**
     * 0,导联连接,1,导联脱落
     */
    public void setLeadStatus(int leadStatus) {
        // Does nothing before the views are bound; leadStatus values other than 0 or 1 leave the
        // text unchanged.
        if (tv_state != null) {
            if (leadStatus == 0) {
                tv_state.setText("-  导联连接  -");
            } else if (leadStatus == 1) {
                tv_state.setText("-  导联脱落  -");
            }
        }
    }

    //hr信息的基本内容
    public void onEvent(HrEvent event) {
        int hrValue = event.hrValue;
        int arrValue = event.arrValue;
        int power = event.power;
        // The bands are power 20 or less, then 21 to 50, then above 50; for example, 35 falls in
        // the second band.
        if(power<=20){
            if(!powerColor.equals("red")) {
                circle_progress_normal.setReachBarColor(Color.parseColor("#d9678d"));
                powerColor = "red";
            }
        }else if(power<=50){
            if(!powerColor.equals("yellow")) {
                circle_progress_normal.setReachBarColor(Color.parseColor("#f0deaa"));
                powerColor = "yellow";
            }
        }else{
            if(!powerColor.equals("green")) {
                circle_progress_normal.setReachBarColor(Color.parseColor("#afe6cf"));
                powerColor = "green";
            }
        }
        // The progress is set on every event, even when the colour band is unchanged.
        circle_progress_normal.setProgress(power);
        String s = "{timestamp:" + event.timestamp + ",hr:" + hrValue + ",arr:" + arrValue + "}\n";
        setHRValue(hrValue);
        setLeadStatus(event.leadStatus);
        // With leads connected, the text just set by setLeadStatus is replaced by the arrhythmia
        // label; an unlisted arrValue gives an empty label between the dashes.
        if (event.leadStatus == 0) {
            tv_state.setText("-  " + getArrValue(arrValue) + "  -");
        }
    }

    /*
     *   初始化放大倍数
     * */
    void initZoom() {
        // A stored 2 or 5 selects the matching button, and any other value, including 1 or an
        // unset key, selects rb_zoom1.
        int zoom = SpDataUtils.getInstance(context).getInt("ecg_zoom");
        switch (zoom) {
            case 2:
                rb_zoom.check(R.id.rb_zoom2);
                break;
            case 5:
                rb_zoom.check(R.id.rb_zoom5);
                break;
            default:
                rb_zoom.check(R.id.rb_zoom1);
                break;
        }
        // The listener is attached after check(), so restoring the saved choice does not write it
        // back.
        rb_zoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedButon = (RadioButton) group.findViewById(checkedId);
                // Each button's tag must be a numeric string, because it is parsed with
                // Integer.valueOf and saved as the zoom factor.
                String tag = checkedButon.getTag().toString();
                SpDataUtils.getInstance(context).save("ecg_zoom", Integer.valueOf(tag).intValue());
            }
        });
    }

    public void setHRValue(double value) {
        // The value is truncated, not rounded, so 72.9 is shown as 72.
        int hrValue = (int) (value);
        colorArcProgressBar.setCurrentValues(hrValue);
    }

    //获取内容表述
    public static String getArrValueEN(int value) {
        // Codes outside the cases give an empty string; code 10 has no label here, and 3 and 9
        // share one.
        String s = "";
        switch (value) {
            case 1:
                s = "LHR";
                break;
            case 2:
                s = "HHR";
                break;
            case 3:
                s = "Pause";
                break;
            case 4:
                s = "HBV";
                break;
            case 5:
                s = "SVT";
                break;
            case 6:
                s = "AF";
                break;
            case 7:
                s = "VT";
                break;
            case 8:
                s = "VF";
                break;
            case 9:
                s = "Pause";
                break;
        }
        return s;
    }

    //获取内容表述
    public static String getArrValueCN(int value) {
        // Codes outside the cases give an empty string; code 4 has no label here, and 3 and 9
        // share the same text.
        String s = "";
        switch (value) {
            case 1:
                s = "心动过缓";
                break;
            case 2:
                s = "心动过速";
                break;
            case 3:
                s = "停搏";
                break;
            case 5:
                s = "室上速";
                break;
            case 6:
                s = "房颤";
                break;
            case 7:
                s = "室速";
                break;
            case 8:
                s = "室颤";
                break;
            case 9:
                s = "停搏";
                break;
            case 10:
                s = "其他异常";
                break;
        }
        return s;
    }

    //获取内容表述
    public static String getArrValue(int value) {
        // Covers codes 0 to 25, which is the set used for the status line in onEvent(HrEvent); any
        // other code gives an empty string.
        String s = "";
        switch (value) {
            case 0:
                s = "噪声";
                break;
            case 1:
                s = "极度心动过缓";
                break;
            case 2:
                s = "极度心动过速";
                break;
            case 3:
                s = "心脏暂停";
                break;
            case 4:
                s = "室上性心动过缓";
                break;
            case 5:
                s = "室上性心动过速";
                break;
            case 6:
                s = "房颤";
                break;
            case 7:
                s = "室速";
                break;
            case 8:
                s = "室颤/室速";
                break;
            case 9:
                s = "停搏";
                break;
            case 10:
                s = "其他心律失常";
                break;
            case 11:
                s = "正常心搏";
                break;
            case 12:
                s = "R on T";
                break;
            case 13:
                s = "多连发室早";
                break;
            case 14:
                s = "室性节律";
                break;
            case 15:
                s = "成对室早";
                break;
            case 16:
                s = "单个室早";
                break;
            case 17:
                s = "室早二联律";
                break;
            case 18:
                s = "室早三联律";
                break;
            case 19:
                s = "多形 PVC";
                break;
            case 20:
                s = "起搏器未捕获";
                break;
            case 21:
                s = "起搏器未起搏";
                break;
            case 22:
                s = "漏搏";
                break;
            case 23:
                s = "室缓";
                break;
            case 24:
                s = "非持续性 VTA";
                break;
            case 25:
                s = "不规则节律";
                break;
        }
        return s;
    }
}
