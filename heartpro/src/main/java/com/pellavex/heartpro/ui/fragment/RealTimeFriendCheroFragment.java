/*
 * Shows the live heart data of one related account: name, role and avatar from the static
 * relativeEntity, an ECG strip drawn by TelemetryViewUtilCheroFriend, a heart-rate arc and a power
 * ring. Once the views are bound, initViewsAndEvents fills them and starts a one-second Timer.
 * About once a minute its task asks the server for the account's latest ECG record, downloads and
 * unzips its CSV file, appends the lines to the telemetry view's dataList and posts time and power
 * updates to the handler. Heart rate and state text arrive separately through EventBus, the static
 * isOut flag follows visibility, pause and pause events, and the chosen ECG zoom is persisted.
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
import com.iss.electrocardiogram.context.view.TelemetryViewUtilCheroFriend;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.FileUtils;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.OkHttpUtils;
import com.white.progressview.CircleProgressView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.bean.HttpEntity.EcgBitEntity;
import com.pellavex.heartpro.bean.HttpEntity.RelativeEntity;
import com.pellavex.heartpro.core.event.CheroFriendHrEvent;
import com.pellavex.heartpro.core.event.FriendPuaseEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.json.JSONObject;

/*
 *Description:实时数据
 *
 */
public class RealTimeFriendCheroFragment extends BaseFragment {

    /**
     * Latest record accepted by the timer task. It is static, cleared on each view setup, and read
     * by the posted update to derive time and power.
     */
    public static EcgBitEntity ecgBitEntity;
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
     * Created on each view setup; the timer task only fetches while this view and its dataList
     * exist.
     */
    public TelemetryViewUtilCheroFriend telemetryView;

    int hr;

    UserData userData;
    /**
     * Both detail targets open DeviceUserInfoActivity with the same extras apart from flag: 0 from
     * the power ring and 1 from the avatar. power is the ring's current progress and phone comes
     * from relativeEntity. The home icon instead posts a change to the first tab tag.
     */
    @Override
    @OnClick({R.id.circle_progress_normal, R.id.iv_head,  R.id.iv_patch_home})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.circle_progress_normal:
                intent = new Intent(mContext, DeviceUserInfoActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("power", circle_progress_normal.getProgress());
                intent.putExtra("phone", relativeEntity.relativePhone);
                mContext.startActivity(intent);
                break;
            case R.id.iv_head:
                intent = new Intent(mContext, DeviceUserInfoActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("power", circle_progress_normal.getProgress());
                intent.putExtra("phone", relativeEntity.relativePhone);
                mContext.startActivity(intent);
                break;
            case R.id.iv_patch_home:
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                break;

        }
    }

    /**
     * Must be assigned before the view is set up, since initViewsAndEvents, onClick and the timer
     * task dereference it without a null check.
     */
    public static RelativeEntity relativeEntity;

    public static RealTimeFriendCheroFragment newInstance() {
        RealTimeFriendCheroFragment fragment = new RealTimeFriendCheroFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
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

    /**
     * A cancelled Timer cannot schedule again, so a fresh one replaces it for the next
     * initViewsAndEvents; the telemetry view's callback is released first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (telemetryView != null) {
            telemetryView.removeCallback();
        }
        mTimer.cancel();
        mTimer = new Timer();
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
        tv_state.setText("");
        // Appending "" turns a null name or role into the text "null" instead of throwing.
        tv_fullname.setText(relativeEntity.getFullname() + "");
        tv_role.setText(relativeEntity.getRole() + "");
        if (!StringUtils.isEmpty(relativeEntity.headImage)) {
            ImageLoader.getInstance().displayImage(relativeEntity.headImage, iv_head);
        }
        userData = UserData.getInstance(context);
        telemetryView = new TelemetryViewUtilCheroFriend(context, "");
        ll_ecg.addView(telemetryView.getView());
        initZoom();
        int widthPx = DimenUtil.from(context).getWidthPx();
        // The heart background is a square of widthPx*3/4.5; for example, a width of 1080 px gives
        // 720 px.
        int bgwh = (int) (widthPx * 3 / 4.5);
        iv_heart_bg.setLayoutParams(new FrameLayout.LayoutParams(bgwh, bgwh, Gravity.CENTER));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
        // The arc sits centred at the top of that square with a top margin of bgwh*0.065/2, e.g.
        // 720 gives 23 px.
        lp.setMargins(0, (int) (bgwh * 0.065 / 2), 0, 0);
        colorArcProgressBar.setLayoutParams(lp);
        // Resetting both makes the first tick, which runs at once, fetch a fresh record instead of
        // waiting out the minute or showing the previous one.
        timestemp = 0;
        ecgBitEntity = null;
        mTimer.schedule(new MyTimerTask(), 0, 1000);
    }

    public static boolean isShowCurrent;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isShowCurrent = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();


        // isOut becomes true only when the last visibility hint was true and the host's current
        // tab is the tag at index 7 of mTextviewArray.
        if (isShowCurrent && (HomeActivity.ConValue.mTextviewArray[7]).equals(HomeActivity.tabHost.getCurrentTabTag())) {
            isOut = true;
        }

    }
    public static boolean isOut = false;

    @Override
    public void onPause() {
        // On pause, isOut is reset and the ECG drawing is cleared; onResume or a FriendPuaseEvent
        // with show set can raise it again.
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

    /**
     * Name of the colour last applied to the power ring, so the bar colour is only reset when the
     * power band changes.
     */
    String powerColor = "";

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; the timer task posts its
     * view updates through it.
     */
    Handler handler = new Handler();

    /**
     * Stored values 1, 2 and 5 select their buttons, and a missing or any other value falls back
     * to the 1 button. The listener is attached after that initial check, so restoring the choice
     * does not write it back.
     */
    void initZoom() {
        int zoom = SpDataUtils.getInstance(context).getInt("ecg_zoom");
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
        rb_zoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedButon = (RadioButton) group.findViewById(checkedId);
                // Each button's tag must be a numeric string; it is parsed and saved as the new
                // ecg_zoom.
                String tag = checkedButon.getTag().toString();
                SpDataUtils.getInstance(context).save("ecg_zoom", Integer.valueOf(tag));
            }
        });
    }

    /**
     * A true show flag sets isOut; false clears it and wipes the ECG drawing, as onPause does.
     */
    public void onEvent(FriendPuaseEvent event) {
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

    /**
     * Delivered on the main thread. The arc only changes when the rate differs from what it shows,
     * and the null checks skip updates once the views are unbound.
     */
    public void onEventMainThread(CheroFriendHrEvent event) {
        Log.e("FriendHrEvent", "FriendHrEvent " + event.hrValue);

        if (colorArcProgressBar != null && colorArcProgressBar.getHrValues() != event.hrValue) {
            setHRValue(event.hrValue);
        }
        if (tv_state != null) {
            tv_state.setText("-  " + event.arrValue + "  -");
        }

    }

    /**
     * Fractions are truncated, e.g. 72.9 is shown as 72.
     */
    public void setHRValue(double value) {
        int hr = (int) value;
        if (colorArcProgressBar != null) {
            colorArcProgressBar.setCurrentValues(hr);
        }
    }

    /**
     * Runs every second on the Timer's own thread, so the blocking request and file work happen
     * here, and only view changes go through handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (telemetryView != null && telemetryView.dataList != null) {
                // Fetches when more than 59 s have passed since the last attempt. With one-second
                // ticks that is about every 60 s, and a timestemp of 0 forces the first tick to
                // fetch.
                if (System.currentTimeMillis() - timestemp > 59 * 1000) {
                    try {
                        // Stamped before the request, so a failed attempt also waits a minute
                        // instead of retrying each second.
                        timestemp = System.currentTimeMillis();
                        Response response = OkHttpUtils
                                .post()
                                .tag(this)
                                .url("http://203.0.113.10:8081/appMvc/transform/chero/cheroLeastOnlineEcgBitOfAccount")
                                .addParams("account", relativeEntity.relativePhone)
                                .build()
                                .execute();
                        String result = response.body().string();
                        JSONObject json = new JSONObject(result);
                        // A null data field means there is no record, and nothing changes.
                        if (!json.isNull("data")) {
                            EcgBitEntity entity2 = JSON.parseObject(json.getString("data"), EcgBitEntity.class);
                            // The key comes from the response, so its resolved path must lie
                            // inside the upload directory before the record is accepted. Otherwise
                            // the IOException is caught below and ecgBitEntity keeps its previous
                            // value.
                            File file = new File(Constants.UPLOAD_FILE_DIR_PATH + entity2.minCsvKey);
                            if (!isInUploadDir(file)) {
                                throw new IOException("Invalid csv key: " + entity2.minCsvKey);
                            }
                            ecgBitEntity = entity2;
                            // A file that already exists is reused as the cached copy instead of
                            // being fetched again from the object store.
                            if (!file.exists()) {
                                GetObjectRequest getObjectRequest = new GetObjectRequest(ecgBitEntity.minCsvBucketName, ecgBitEntity.minCsvKey);
                                GetObjectResult getObjectResult = App.oss.getObject(getObjectRequest);
                                FileUtils.writeFile(file, getObjectResult.getObjectContent());
                            }

                            InputStream inputStream = ZipCompression.UpZip(file.getAbsolutePath());
                            List<String> dataList = ZipCompression.streamToStringList(inputStream);
                            // New lines are appended to the earlier ones, never replacing them.
                            telemetryView.dataList.addAll(dataList);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ecgBitEntity != null && ecgBitEntity.minCsvKey != null && tv_time != null && circle_progress_normal != null) {
                                        // The key's underscore-separated fields carry the data:
                                        // index 3 is a time string reformatted for display, and
                                        // index 4 is the integer power.
                                        String[] fn = ecgBitEntity.minCsvKey.split("_");
                                        tv_time.setText("当前数据时间 " + DateUtil.StringToString(fn[3], DateUtil.DateStyle.YYYY_MM_DD_HH_MM));
                                        int power = Integer.valueOf(fn[4]);
                                        // Power bands are up to 20 red, 21 to 50 yellow and above
                                        // 50 green; for example, 35 gives a yellow ring filled to
                                        // 35.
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
                                        } else {
                                            if (!powerColor.equals("green")) {
                                                circle_progress_normal.setReachBarColor(Color.parseColor("#afe6cf"));
                                                powerColor = "green";
                                            }
                                        }
                                        circle_progress_normal.setProgress(power);
                                    }
                                }
                            });

                        }
                    } catch (IOException e) {
                        // Failures are only logged, and the next attempt waits for the next
                        // minute.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the base stops a sibling directory whose name merely starts with the
     * base name from matching.
     */
    private static boolean isInUploadDir(File file) throws IOException {
        String basePath = new File(Constants.UPLOAD_FILE_DIR_PATH).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Time of the last fetch attempt in milliseconds; 0 means none yet.
     */
    long timestemp = 0;
    /**
     * Replaced after cancel in onDestroyView so that scheduling works again on the next view.
     */
    private Timer mTimer = new Timer();
}
