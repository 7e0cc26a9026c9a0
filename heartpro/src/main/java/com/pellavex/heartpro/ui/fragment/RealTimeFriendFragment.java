/*
 * Shows a relative's live monitoring screen: name, role and avatar taken from the static
 * relativeEntity, an ECG waveform, a heart-rate arc, the lead state and a battery ring.
 * initViewsAndEvents builds the waveform view, restores the saved zoom, sizes the heart background
 * and starts a timer that ticks every second. When more than 59 seconds have passed since the last
 * fetch, the timer posts the relative's account to a server. It then loads the referenced zipped
 * CSV file from local cache or OSS, appends its lines to the waveform's data list, and posts a UI
 * update of the data time and battery level. Heart rate and lead status arrive separately as
 * EventBus events.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.iss.electrocardiogram.context.view.TelemetryViewUtil3;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.FileUtils;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.OkHttpUtils;
import com.white.progressview.CircleProgressView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.bean.HttpEntity.EcgBitEntity;
import com.pellavex.heartpro.bean.HttpEntity.RelativeEntity;
import com.pellavex.heartpro.core.event.FriendHrEvent;
import com.pellavex.heartpro.core.event.FriendPuaseEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.util.ZipCompression;
import com.pellavex.heartpro.core.widgets.ColorArcProgressBar;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.DeviceUserInfoActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

/**
 * 亲友实时监护页面，展示一个实时Ecg波形。
 */

public class RealTimeFriendFragment extends BaseFragment {

    @BindView(R.id.tv_fullname)
    TextView tv_fullname;

    @BindView(R.id.tv_role)
    TextView tv_role;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.iv_heart_bg)
    ImageView iv_heart_bg;

    @BindView(R.id.iv_head)
    ImageView iv_head;


    @BindView(R.id.ll_ecg)
    LinearLayout ll_ecg;


    @BindView(R.id.tv_state)
    TextView tv_state;


    /**
     * Both the avatar and the battery ring open DeviceUserInfoActivity; they differ only in flag
     * (1 for the avatar, 0 for the ring). Each passes the ring's current progress as power and the
     * relative's phone.
     */
    @Override
    @OnClick({R.id.iv_head, R.id.circle_progress_normal, R.id.iv_patch_home})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_head: {
                Intent intent = new Intent(mContext, DeviceUserInfoActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("power", circle_progress_normal.getProgress());
                intent.putExtra("phone", relativeEntity.relativePhone);
                mContext.startActivity(intent);
            }
            break;
            case R.id.circle_progress_normal: {
                Intent intent = new Intent(mContext, DeviceUserInfoActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("power", circle_progress_normal.getProgress());
                intent.putExtra("phone", relativeEntity.relativePhone);
                mContext.startActivity(intent);
            }
            break;

            case R.id.iv_patch_home: {
                // Asks the home screen to switch to the tab whose tag is the first entry of the
                // tab array.
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Holds the name of the color band last applied, so setReachBarColor is called only when the
     * battery level moves into a different band.
     */
    String powerColor = "";


    @BindView(R.id.circle_progress_normal)
    CircleProgressView circle_progress_normal;

    @BindView(R.id.colorArcProgressBar)
    ColorArcProgressBar colorArcProgressBar;

    int hr;


    @BindView(R.id.rb_zoom)
    RadioGroup rb_zoom;


    @BindView(R.id.rb_zoom1)
    RadioButton rb_zoom1;

    @BindView(R.id.rb_zoom2)
    RadioButton rb_zoom2;


    @BindView(R.id.rb_zoom5)
    RadioButton rb_zoom5;

    /**
     * Static, so it is shared by every instance. initViewsAndEvents, onClick and the timer read it
     * without a null check, so it has to be set before this screen is shown.
     */
    public static RelativeEntity relativeEntity;


    /**
     * Written by setUserVisibleHint and read in onResume.
     */
    public static boolean isShowCurrent = false;

    public TelemetryViewUtil3 telemetryView;

    public RealTimeFriendFragment() {

    }

    /**
     * Passes an empty Bundle; onCreate reads nothing from it.
     */
    public static RealTimeFriendFragment newInstance() {
        RealTimeFriendFragment fragment = new RealTimeFriendFragment();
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
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled java.util.Timer cannot schedule again, so a fresh one is created for the
        // next initViewsAndEvents to use.
        mTimer.cancel();
        mTimer = new Timer();
        if (telemetryView != null)
            telemetryView.removeCallback();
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


    UserData userData;

    @Override
    protected void initViewsAndEvents() {
        // Cleared until the first lead-status event fills it.
        tv_state.setText("");

        // String concatenation turns a null name into the text "null" instead of throwing.
        tv_fullname.setText("" + relativeEntity.getFullname());

        tv_role.setText("" + relativeEntity.getRole());

        if (!StringUtils.isEmpty(relativeEntity.headImage))
            ImageLoader.getInstance().displayImage(relativeEntity.headImage, iv_head);


        userData = UserData.getInstance(context);

        // A new waveform view is created each time the views are built, and its view is added to
        // ll_ecg.
        telemetryView = new TelemetryViewUtil3(context);
        ll_ecg.addView(telemetryView.getView());


        initZoom();


        int width = DimenUtil.from(context).getWidthPx();

        // Two thirds of the screen width; for example, a width of 1080 px gives wh = 1080 * 3 /
        // 4.5 = 720.
        int wh = (int) (width * 3 / 4.5d);
        // 背景按屏幕宽度设置为正方形
        iv_heart_bg
                .setLayoutParams(new FrameLayout.LayoutParams(wh, wh, Gravity.CENTER));


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The top margin is wh * 0.0325, so 720 gives 23 px after the int cast.
        layoutParams2.setMargins(0, (int) (wh * 0.065 / 2), 0, 0);
        colorArcProgressBar.setLayoutParams(layoutParams2);

        // Resetting timestemp to 0 makes the first timer tick fetch at once instead of waiting out
        // the interval.
        timestemp = 0;
        ecgBitEntity = null;
        // Runs first with no delay and then every 1000 ms; the task itself limits fetches to the
        // 59-second gap.
        mTimer.schedule(new MyTimerTask(), 0, 1000);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records only whether the page is visible; onResume uses it.
        isShowCurrent = isVisibleToUser;
    }


    public

    @Override
    void onResume() {
        super.onResume();

        // isOut becomes true only when this page is visible and the current home tab tag equals
        // the eighth entry of the tab array.
        if (isShowCurrent && HomeActivity.ConValue.mTextviewArray[7].equals(HomeActivity.tabHost.getCurrentTabTag()))
            isOut = true;
    }

    public static boolean isOut = false;

    @Override
    public void onPause() {
        // isOut is cleared and the drawn waveform is wiped whenever the fragment pauses.
        isOut = false;
        super.onPause();
        if (telemetryView != null)
            telemetryView.clearDraw();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_realtime;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 设置ECG波形的放大倍数
     */
    void initZoom() {

        int zoom = SpDataUtils.getInstance(context).getInt("ecg_zoom");
        // The stored zoom of 1, 2 or 5 selects its button, and any other stored value falls back
        // to 1. The button is checked before the listener is attached, so restoring the value does
        // not save it again.
        switch (zoom) {
            case 1:
                rb_zoom.check(R.id.rb_zoom1);
                break;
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


        //设置RadioGroup选中状态监听
        rb_zoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button's tag holds its zoom factor as text. The value is saved under
                // ecg_zoom and restored on the next initZoom; a non-numeric tag would make
                // Integer.valueOf throw.
                RadioButton rbtn = (RadioButton) group.findViewById(checkedId);
                //获得放大倍数
                String tag = rbtn.getTag().toString();
                SpDataUtils.getInstance(context).save("ecg_zoom", Integer.valueOf(tag));
            }
        });
    }


    /**
     * show true sets isOut. show false clears isOut and wipes the waveform drawing.
     */
    public void onEvent(FriendPuaseEvent event) {
        if (event.show) {
            RealTimeFriendFragment.isOut = true;
        } else {
            RealTimeFriendFragment.isOut = false;
            Log.e("HealthTripPuaseEvent", "onPause");
            if (telemetryView != null)
                telemetryView.clearDraw();
        }
    }


    /**
     * Delivered on the main thread, so the views can be touched directly. When leadStatus is 0,
     * the "connected" text that setLeadStatus writes is replaced at once by the text
     * Util.cheroCodeCN gives for arrValue.
     */
    public void onEventMainThread(FriendHrEvent event) {
        Log.e("FriendHrEvent", "FriendHrEvent " + event.hrValue);
        setLeadStatus(event.leadStatus);

        if (colorArcProgressBar != null) {
            // Compared first so that an unchanged heart rate does not redraw the arc.
            if (colorArcProgressBar.getHrValues() != event.hrValue)
                setHRValue(event.hrValue);
        }

        if (tv_state != null && event.leadStatus == 0) {
            tv_state.setText("-  " + Util.cheroCodeCN(event.arrValue) + "  -");

        }
    }


    /**
     * 设置导联状态
     * 0 和 1，分别对应导联连接和脱落
     */
    public void setLeadStatus(int leadStatus) {
        // Only 0 and 1 change the text; any other value leaves the previous state shown.
        if (tv_state != null) {
            if (leadStatus == 0) {
                tv_state.setText("-  导联连接  -");
            } else if (leadStatus == 1) {
                tv_state.setText("-  导联脱落  -");
            }
        }
    }


    /**
     * 设置心率
     */
    public void setHRValue(double value) {
        // The cast truncates, so 72.9 shows as 72.
        int hrValue = (int) value;
        if (colorArcProgressBar != null)
            colorArcProgressBar.setCurrentValues(hrValue);
    }


    /**
     * Time in milliseconds of the last fetch attempt; 0 means fetch on the next tick.
     */
    long timestemp = 0;


    /**
     * The latest entity from the server, static so it is shared across instances; the posted UI
     * runnable reads it.
     */
    public static EcgBitEntity ecgBitEntity;

    /**
     * Bound to the looper of the thread that creates the fragment, and used to move UI updates off
     * the timer thread.
     */
    Handler handler = new Handler();

    /**
     * Runs on the Timer's background thread, which is why the network request and file work can
     * block here.
     */
    class MyTimerTask extends java.util.TimerTask {
        public void run() {
           // Does nothing until initViewsAndEvents has created the waveform view.
           if(telemetryView !=null&& telemetryView.dataList!=null) {
                // With one-second ticks, a fetch at t = 0 is followed by the next at t = 60 s. At
                // t = 59 s the difference is exactly 59000, which is not greater than 59000.
                if (System.currentTimeMillis() - timestemp > 59000) {
                    try {
                        // Set before the request, so a failed attempt also waits the full interval
                        // before retrying.
                        timestemp = System.currentTimeMillis();
                        // execute() is synchronous and returns only once the response has arrived
                        // or failed.
                        okhttp3.Response response = OkHttpUtils
                                .post()
                                .tag(this)
                                .url("http://203.0.113.10:8081/appMvc/transform/leastOnlineEcgBitOfAccount")
                                .addParams("account", relativeEntity.relativePhone)
                                .build()
                                .execute();
                        String result = response.body().string();

                        org.json.JSONObject json = new org.json.JSONObject(result);

                        // A null or missing data field leaves the waveform and the UI unchanged
                        // for this round.
                        if (!json.isNull("data")) {
                            EcgBitEntity entity = JSON.parseObject(json.getString("data"), EcgBitEntity.class);

                            ecgBitEntity = entity;

                            File file = new File(Constants.UPLOAD_FILE_DIR_PATH
                                    + ecgBitEntity.minCsvKey);

                            // Compares canonical paths, so a key that resolves outside the upload
                            // directory, for example through "..", is rejected. The thrown
                            // IOException is caught below.
                            if (!isInsideDir(new File(Constants.UPLOAD_FILE_DIR_PATH), file)) {
                                throw new IOException("Invalid object key: " + ecgBitEntity.minCsvKey);
                            }

                            // A file already on disk is reused; otherwise it is downloaded from
                            // the bucket and key named by the entity and written to that path.
                            if (!file.exists()) {
                                GetObjectRequest request = new GetObjectRequest(ecgBitEntity.minCsvBucketName, ecgBitEntity.minCsvKey);
                                GetObjectResult getObjectResult = App.oss.getObject(request);
                                FileUtils.writeFile(file, getObjectResult.getObjectContent());
                            }

                            InputStream inputStream = ZipCompression.UpZip(file.getAbsolutePath());

                            // Lines are appended, so the data list accumulates across fetches and
                            // is never replaced.
                            telemetryView.dataList.addAll(ZipCompression.streamToStringList(inputStream));

                            handler.post(new Runnable() {
                                public void run() {

                                    // The views are checked because onDestroyView may have run
                                    // before this runnable executes.
                                    if (ecgBitEntity != null && ecgBitEntity.minCsvKey != null && tv_time != null && circle_progress_normal != null) {
                                        // The key is split on underscores: part 3 is the data time
                                        // passed to DateUtil, and part 4 is the battery level as
                                        // an integer.
                                        String[] fn = ecgBitEntity.minCsvKey.split("_");
                                        tv_time.setText("当前数据时间 " + DateUtil.StringToString(fn[3], DateUtil.DateStyle.YYYY_MM_DD_HH_MM));
                                        int power = Integer.valueOf(fn[4]);
                                        // The bands are up to 20, 21 to 50, and above 50. For
                                        // example, a power of 35 falls in the middle band and sets
                                        // the yellow color once.
                                        if (power <= 20) {
                                            if (!powerColor.equals("red")) {
                                                circle_progress_normal.setReachBarColor(Color.parseColor("#d9678d"));
                                                powerColor = "red";
                                            }
                                        } else if (power <= 50) {
                                            if (!powerColor.equals("yellow")) {
                                                circle_progress_normal.setReachBarColor(Color.parseColor("#f0deaa"));
                                                powerColor = "yellow";
                                            }
                                        } else if (!powerColor.equals("green")) {
                                            circle_progress_normal.setReachBarColor(Color.parseColor("#afe6cf"));
                                            powerColor = "green";
                                        }

                                        // The progress is updated on every fetch, even when the
                                        // color band has not changed.
                                        circle_progress_normal.setProgress(power);
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        // Exceptions are only printed; the timer keeps running and tries again
                        // after the interval.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


        /**
         * Replaced by a new Timer in onDestroyView, after the old one is cancelled.
         */
        private Timer mTimer = new Timer();

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // A trailing separator is added before comparing, so a base of /base does not accept
        // /base2/x as being inside it.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }


}
