/*
 * Runs a live ECG monitor screen. initViewsAndEvents adds a TelemetryViewUtilChero trace to
 * ll_ecg, sizes the heart background and arc, and restores the saved zoom choice. SDK messages
 * arrive as CheroEvent through EventBus, which isBindEventBusHere opts into. They update the
 * heart-rate arc, the detection labels, the battery ring and the status text. Smoothed ECG samples
 * are drawn only while the static isOut flag is true. onResume sets that flag when this tab is
 * current, HealthTripPuaseEvent toggles it, and onPause clears it and wipes the drawing.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnovio.cherosdk.ChSdkManager;
import com.melnovio.cherosdk.ecg.model.ChDetectionResult;
import com.melnovio.cherosdk.ecg.model.ChEcgSmoothedData;
import com.melnovio.cherosdk.ecg.model.ChHeartRate;
import com.iss.electrocardiogram.context.view.TelemetryViewUtilChero;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.white.progressview.CircleProgressView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.core.event.CheroEvent;
import com.pellavex.heartpro.core.event.HealthTripPuaseEvent;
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

public class RealTimeCheroFragment extends BaseFragment {
    /**
     * Static, so every instance shares it. It decides whether incoming ECG samples are fed to the
     * trace or discarded.
     */
    public static boolean isOut = false;
    /**
     * Static. setUserVisibleHint writes it and onResume reads it to decide whether drawing should
     * resume.
     */
    public static boolean isShowCurrent;
    @BindView(R.id.colorArcProgressBar)
    ColorArcProgressBar colorArcProgressBar;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.ll_ecg)
    LinearLayout ll_ecg;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.circle_progress_normal)
    CircleProgressView circle_progress_normal;
    /**
     * Created in initViewsAndEvents and null before that, which is why the event and lifecycle
     * handlers check it first.
     */
    public TelemetryViewUtilChero telemetryView;
    UserData userData;
    @BindView(R.id.rb_zoom)
    RadioGroup rb_zoom;
    @BindView(R.id.rb_zoom1)
    RadioButton rb_zoom1;
    @BindView(R.id.rb_zoom2)
    RadioButton rb_zoom2;
    @BindView(R.id.rb_zoom5)
    RadioButton rb_zoom5;
    @BindView(R.id.iv_heart_bg)
    ImageView iv_heart_bg;
    /**
     * Tag of the last battery colour applied. It starts empty, so the first battery reading always
     * sets a colour.
     */
    String powerColor = "";

    /**
     * Creates the fragment with an empty argument bundle, since it needs no parameters.
     */
    public static RealTimeCheroFragment newInstance() {
        RealTimeCheroFragment fragment = new RealTimeCheroFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
        // The trace is held in a field beyond the view's lifetime, so its callbacks are removed
        // when the view goes away.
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
        // Loads an avatar only when a headImage value is stored. An empty string means there is
        // none.
        if (!"".equals(UserData.getInstance(mContext).getString("headImage"))) {
            ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
        }
        userData = UserData.getInstance(context);

        telemetryView = new TelemetryViewUtilChero(context, "");

        ll_ecg.addView(telemetryView.getView());
        // Creates the CHERO file directory, with any missing parents, before asking App to upload
        // files.
        File pathFile = new File(Constants.CHERO_FILE_DIR_PATH);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        App.getInstance().uploadFiles();
        initZoom();


        // Sizes the heart background as a centred square of width * 3 / 4.5. For example, a width
        // of 1080 gives 3240 / 4.5 = 720 px.
        int widthPx = DimenUtil.from(context).getWidthPx();
        int bgwh = (int) (widthPx * 3 / 4.5);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                bgwh, bgwh, Gravity.CENTER);
        iv_heart_bg.setLayoutParams(lp);
        lp = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The arc sits at the top with a margin of half of 6.5% of that square. With a 720 px
        // square that is 720 * 0.065 / 2 = 23.4, truncated to 23 px.
        lp.setMargins(0, (int) (bgwh * 0.065 / 2), 0, 0);
        colorArcProgressBar.setLayoutParams(lp);
    }


    /**
     * Called for each CheroEvent posted on EventBus. msg.what picks the case, and the type of
     * msg.obj depends on that case. Message types with no case are ignored.
     */
    public void onEvent(CheroEvent event) {
        switch (event.msg.what) {
            case ChSdkManager.MSG_HEART_RATE:

                ChHeartRate hr = (ChHeartRate) event.msg.obj;
                // Shows the new heart rate on the arc and clears any previous status text.
                colorArcProgressBar.setCurrentValues(hr.heartRate);
                tv_state.setText("");
                break;
            case ChSdkManager.MSG_DETECTION:
                ChDetectionResult result = (ChDetectionResult) event.msg.obj;
                // Replaces the status with the labels for every abnormal-beat code in the
                // detection result.
                tv_state.setText(getArrs(result.abnormalbeat));
                break;
            case ChSdkManager.MSG_ECG_SMOOTHED:

                if (telemetryView != null) {
                    // While drawing is off, queued points are cleared rather than kept, so drawing
                    // resumes from fresh data.
                    if (isOut) {
                        ChEcgSmoothedData data = (ChEcgSmoothedData) event.msg.obj;
                        for (int value : data.values) {
                            telemetryView.addOrGet(value, 0, false);
                        }
                    } else {
                        telemetryView.dataList.clear();
                    }
                }
                break;


            case ChSdkManager.MSG_BATTERY:
                Integer power = (Integer) event.msg.obj;

                // Picks the ring colour by level: 20 or below is red, 21 to 50 is yellow, and
                // above 50 is green. For example, 35 gives yellow. The colour is set only when the
                // tag changes.
                if (power <= 20) {
                    if (!powerColor.equals("red")) {
                        powerColor = "red";
                        circle_progress_normal.setReachBarColor(Color.parseColor("#d9678d"));
                    }
                } else if (power <= 50) {
                    if (!powerColor.equals("yellow")) {
                        powerColor = "yellow";
                        circle_progress_normal.setReachBarColor(Color.parseColor("#f0deaa"));
                    }
                } else {
                    if (!powerColor.equals("green")) {
                        powerColor = "green";
                        circle_progress_normal.setReachBarColor(Color.parseColor("#afe6cf"));
                    }
                }
                // The raw battery value becomes the ring's progress, which the click handlers
                // later pass on as the "power" extra.
                circle_progress_normal.setProgress(power);
                tv_state.setText("");
                break;
            case ChSdkManager.MSG_SCAN_START:


                // Each remaining case shows a fixed status string for a scan or connection step
                // reported by the SDK.
                tv_state.setText("搜索中...");
                break;
            case ChSdkManager.MSG_CONNECTING:
                tv_state.setText("连接中...");
                break;
            case ChSdkManager.MSG_CONNECTED:
                tv_state.setText("已连接");
                break;
            case ChSdkManager.MSG_DISCONNECTED:
                tv_state.setText("已断开");
                break;
            case ChSdkManager.MSG_FIRMWARE_VERSION:
                tv_state.setText("开始监测");
                break;
            case ChSdkManager.MSG_MODEL_NUM:
                tv_state.setText("停止监测");
                break;
            case ChSdkManager.MSG_SCAN_STOP:
                tv_state.setText("停止搜索");
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores the visibility in the static flag that onResume checks.
        isShowCurrent = isVisibleToUser;
    }

    /**
     * show=true starts feeding samples to the trace. show=false stops it and clears what was
     * already drawn.
     */
    public void onEvent(HealthTripPuaseEvent event) {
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
        // Drawing resumes only if the fragment was last marked visible and the tab host's current
        // tag is entry 10 of mTextviewArray. Otherwise isOut keeps its old value.
        if ((isShowCurrent) && ((HomeActivity.ConValue.mTextviewArray[10]).equals(HomeActivity.tabHost.getCurrentTabTag()))) {
            isOut = true;
        }

        // A device connection is requested on every resume, whether or not drawing resumed.
        App.getInstance().connectChero();

    }


    @Override
    public void onPause() {
        // Stops accepting samples before the base pause, then clears the trace.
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
        return true;
    }

    void initZoom() {
        // Restores the saved zoom: 2 and 5 select their buttons, and any other value, including an
        // unset one, selects rb_zoom1.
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

        // The listener is attached after the initial check, so restoring the saved choice does not
        // write it back. Each button's tag must be numeric text, because it is parsed and stored
        // as ecg_zoom.
        rb_zoom.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedButon = (RadioButton) group.findViewById(checkedId);
            String tag = checkedButon.getTag().toString();
            SpDataUtils.getInstance(context).save("ecg_zoom", Integer.valueOf(tag).intValue());
        });
    }

    @OnClick({R.id.iv_head, R.id.circle_progress_normal, R.id.iv_patch_home, R.id.iv_reconnect})
    @Override
    public void onClick(View view) {
        // The generated binder sends clicks from all four bound views here, and the view id picks
        // the action.
        switch (view.getId()) {
            case R.id.iv_head:
                // With a complete profile, the avatar opens device info with flag 1, the battery
                // level and the conversation id. Otherwise it opens the profile entry screen.
                if (App.getInstance().isCompleteInfo()) {
                    Intent intent = new Intent(mContext, DeviceUserInfoActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("power", circle_progress_normal.getProgress());
                    intent.putExtra("phone", UserData.getInstance(context).getConversationId());
                    mContext.startActivity(intent);
                } else {
                    mContext.startActivity(new Intent(mContext, UserInfoSaveActivity.class));
                }
                break;
            case R.id.iv_patch_home:
                // Asks the home screen, through EventBus, to switch to the tab whose tag is entry
                // 0 of mTextviewArray.
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                break;
            case R.id.iv_reconnect:
                // Disconnects before connecting again, so the new attempt does not reuse the
                // current link.
                ChSdkManager.getInstance().disConnect();
                App.getInstance().connectChero();
                break;
            case R.id.circle_progress_normal:
                // Opens the same screen as the avatar path, but with flag 0 and no profile check.
                Intent intent = new Intent(mContext, DeviceUserInfoActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("power", circle_progress_normal.getProgress());
                intent.putExtra("phone", UserData.getInstance(context).getConversationId());
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Joins the label of each code, each followed by a space. For example, [50, 5] gives label(50)
     * + " " + label(5) + " ". A null or empty array gives "", and a code with an empty label adds
     * only a space.
     */
    public String getArrs(int[] arr) {
        String s = "";
        if (arr != null && arr.length > 0) {
            for (int e : arr) {
                s = s + getArrCN(e) + " ";
            }
        }
        return s;

    }

    /**
     * Maps a detection code to a Chinese label. Code 63 and unlisted codes below 0xC4 give an
     * empty string. Every code at or above 0xC4 maps to one shared label.
     */
    public static String getArrCN(int arr) {
        String arrCn = "";
        switch (arr) {
            case 50:
                arrCn = "窦性心律过速";
                break;
            case 51:
                arrCn = "窦性心律过缓";
                break;
            case 52:
                arrCn = "窦性停搏";
                break;
            case 53:
                arrCn = "窦性心律不齐";
                break;
            case 54:
                arrCn = "室性三联律";
                break;
            case 55:
                arrCn = "室性二联律";
                break;
            case 57:
                arrCn = "房颤";
                break;
            case 5:
                arrCn = "室性早搏";
                break;
            case 56:
                arrCn = "室性早搏成对";
                break;
            case 65:
                arrCn = "室上性三联律";
                break;
            case 66:
                arrCn = "室上性二联律";
                break;
            case 9:
                arrCn = "室上性早搏";
                break;
            case 67:
                arrCn = "室上性早搏成对";
                break;
            case 62:
                arrCn = "心动停止";
                break;
            case 64:
                arrCn = "心动过缓";
                break;
            case 63:
                arrCn = "";
                break;
            default:
                if (arr >= 0xC4) {
                    arrCn = "干扰";
                }

        }
        return arrCn;
    }

    /**
     * Gives a short English code for most detection codes, but 62 to 64 return Chinese text. Codes
     * at or above 0xC4 share one label, and other unlisted codes fall back to their decimal text,
     * so 7 becomes "7".
     */
    public static String getArrEN(int arr) {
        String arrCn;
        switch (arr) {
            case 50:
                arrCn = "HRST";
                break;
            case 51:
                // 窦性心动过缓
                arrCn = "HRSB";
                break;
            case 52:
                // 窦性停博
                arrCn = "HRSA";
                break;
            case 53:
                // 窦性心律不齐
                arrCn = "HRSI";
                break;
            case 54:
                // 室性三联律
                arrCn = "VT";
                break;
            case 55:
                // 室性二联律
                arrCn = "VB";
                break;
            case 57:
                // 房颤
                arrCn = "AF";
                break;
            case 5:
                // 室性早搏
                arrCn = "V";
                break;
            case 56:
                // 室性早搏成对
                arrCn = "VP";
                break;
            case 65:
                // 室上性三联律
                arrCn = "SVT";
                break;
            case 66:
                // 室上性二联律
                arrCn = "SVB";
                break;
            case 9:
                // 室上性早搏
                arrCn = "S";
                break;
            case 67:
                // 室上性早搏成对
                arrCn = "SVP";
                break;
            case 62:
                arrCn = "心动停止";
                break;
            case 63:
                arrCn = "心动过速";
                break;
            case 64:
                arrCn = "心动过缓";
                break;
            default:
                if (arr >= 0xC4) {
                    arrCn = "干扰";
                } else
                    arrCn = arr + "";

        }
        return arrCn;
    }
}
