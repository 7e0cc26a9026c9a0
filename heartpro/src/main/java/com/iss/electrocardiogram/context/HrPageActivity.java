/*
 * Shows a live heart-rate and ECG screen for a Bluetooth patch: it connects to a stored device
 * address, feeds each QppApi notification into the native patch SDK objects, and drains wave
 * samples from them. Each sample is either buffered in DataUtil's 30-second lists or posted as an
 * EcgEvent, which this activity's own EventBus handler draws into the telemetry view. A per-sample
 * counter in handlerView fires every 50th sample to read heart rate, arrhythmia code, battery and
 * lead state, post an HrEvent and build the upload message. Step counts come from the phone's step
 * detector and are stored per date in UserData. Sport mode and the 30-second capture share static
 * flags in DataUtil with other screens.
 */
package com.iss.electrocardiogram.context;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.iss.electrocardiogram.context.view.TelemetryViewUtil;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.iss.electrocardiogram.util.BluetoothUtil;
import com.iss.electrocardiogram.util.CommUtil;
import com.iss.electrocardiogram.util.DataUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mindray.ecgpatch.Calculation;
import com.mindray.ecgpatch.DeviceOperation;
import com.mindray.ecgpatch.Results;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quintic.libqpp.QppApi;
import com.quintic.libqpp.iQppCallback;
import com.wingsofts.cardiograph.CardiographView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.event.EcgEvent;
import com.pellavex.heartpro.core.event.HrEvent;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.core.event.ShowHideEvent;
import com.pellavex.heartpro.core.event.StepEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.FindDeviceActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class HrPageActivity extends NYBaseActivity {

    @ViewInject(R.id.textView_value)
    TextView textView_value;
    @ViewInject(R.id.imageView_back)
    TextView imageView_back;
    @ViewInject(R.id.textView_ok)
    public TextView textView_ok;
    @ViewInject(R.id.tv_tab_left)
    TextView tv_tab_left;
    @ViewInject(R.id.tv_tab_right)
    TextView tv_tab_right;
    @ViewInject(R.id.ll_loading)
    LinearLayout ll_loading;
    @ViewInject(R.id.ll_tab_bg)
    LinearLayout ll_tab_bg;
    @ViewInject(R.id.tv_step)
    TextView tv_step;
    @ViewInject(R.id.tv_sport)
    TextView tv_sport;
    @ViewInject(R.id.tv_km)
    TextView tv_km;
    @ViewInject(R.id.textView_state)
    TextView textView_state;
    @ViewInject(R.id.tv_share)
    TextView tv_share;
    @ViewInject(R.id.tv_power)
    TextView tv_power;
    @ViewInject(R.id.imageView_more)
    ImageView imageView_more;
    @ViewInject(R.id.textView_title)
    TextView textView_title;
    @ViewInject(R.id.tv_30s)
    TextView tv_30s;
    @ViewInject(R.id.tv_fullname)
    TextView tv_fullname;
    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.page_1)
    ImageView page_1;
    @ViewInject(R.id.page_2)
    ImageView page_2;
    @ViewInject(R.id.page_3)
    ImageView page_3;
    @ViewInject(R.id.tv_yue)
    TextView tv_yue;
    @ViewInject(R.id.userInfoViewPager)
    ViewPager userInfoViewPager;
    /**
     * Built when the activity is constructed; DATA_DIR is a compile-time constant, so it is
     * already set even though it is declared further down.
     */
    String path = Environment.getExternalStorageDirectory() + DATA_DIR; // 文件存放的位置
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance
     * is alive.
     */
    static HrPageActivity newInstence;
    public BluetoothUtil bu;
    public boolean isConnect;
    /**
     * Decides what onDestroy posts in ShowHideEvent: the back arrow sets it false, while the
     * minimise button and back key leave it true.
     */
    boolean mainShowEcg = true;
    AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Loads the native library behind the Calculation, DeviceOperation and Results calls,
        // before any instance can use them.
        System.loadLibrary("EcgPatchSDK");
    }

    public static HrPageActivity getInstance() {
        return newInstence;
    }

    /**
     * Called through EventBus by method name; connentBluetooth posts a false event first, so the
     * loading bar shows until the connect handler reports success.
     */
    public void onEvent(MairuiConnectEvent temp) {
        if (temp.connect) {
            ll_loading.setVisibility(View.INVISIBLE);
            textView_ok.setText("蓝牙已连接");
        } else {
            ll_loading.setVisibility(View.VISIBLE);
            textView_ok.setText("蓝牙断开连接");
        }

    }

    /**
     * Wave samples reach the chart only while isOut is true, which is between onResume and
     * onPause; samples posted while paused are dropped here.
     */
    public void onEvent(EcgEvent temp) {
        if (isOut) {
            telemetryView.addOrGet(temp.vi, 0, false);
        }
    }

    public void onEvent(StepEvent temp) {
        setStep(temp.step);
    }

    /**
     * Only 0 (lead on) and 1 (lead off) change the labels; any other value leaves both texts as
     * they were, and nothing happens before textView_ok is injected.
     */
    public void setLeadStatus(int leadStatus) {

        if (textView_ok != null) {
            if (leadStatus == 0) {
                textView_ok.setText("导联连接");
                textView_state.setText("");

            } else if (leadStatus == 1) {
                textView_ok.setText("导联脱落");
                textView_state.setText("信号无效");

            }
        }


    }

    /**
     * Distance assumes 65 cm per step: 2000 steps give 2000*65/100000 = 1.3, shown as "1.3km", and
     * "#.##" drops trailing zeros and keeps at most two decimals.
     */
    void setStep(int temp) {
        tv_step.setText(temp + "步");
        DecimalFormat df = new DecimalFormat("#.##");
        float km = temp * 65f / 100000f;
        tv_km.setText(df.format(km) + "km");
    }

    /**
     * Fired by handlerView every 50th wave sample, with battery already mapped so that 255 reads
     * as 100.
     */
    public void onEvent(HrEvent temp) {
        int hrValue = temp.hrValue;
        int arrValue = temp.arrValue;
        int power = temp.power;
        tv_power.setText(power + "%");
        String s = "{timestamp:" + temp.timestamp + ",hr:" + hrValue + ",arr:" + arrValue + "}\n";
        setHRValue(hrValue);
        setLeadStatus(temp.leadStatus);
        // Codes 1 to 10 are alarms; 0 (noise) and 11 (normal beat) are neither uploaded nor
        // flagged in the state text.
        if (arrValue > 0 && arrValue < 11) {
            postArr(arrValue);
            textView_state.setText("警报！" + getArrValue(arrValue));
        }

    }

    /**
     * Sport tag chosen in TagActivity; kept so the analysis screen can be opened with the same
     * type when sport mode is stopped.
     */
    String tag;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only result code 98 starts sport mode, and it then expects data to carry a "tag" extra;
        // clearing hrSport and hrSportArr before raising writeSportData starts a new sport record
        // from empty.
        switch (resultCode) {
            case 98:
                tag = data.getExtras().getString("tag");
                tv_sport.setText("停止运动");

                DataUtil.hrSport.clear();
                DataUtil.hrSportArr = null;
                DataUtil.writeSportData = true;
                DataUtil.sport_start_date = System.currentTimeMillis();


                break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key instead of finishing: it shows the floating view and triggers the
        // minimise button, which opens HomeActivity while this activity, and its Bluetooth link,
        // stays alive.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 退到后台
            EventBus.getDefault().post(new ShowHideEvent(true));
            tv_share.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private MyAdapter adapter;

    @Override
    @OnClick({R.id.imageView_back, R.id.imageView_more, R.id.tv_tab_left, R.id.tv_tab_right, R.id.tv_30s, R.id.tv_share, R.id.tv_sport, R.id.iv_head, R.id.tv_yue})
    public void clickImpl(View v) {
        // Clearing mainShowEcg before finish makes onDestroy post ShowHideEvent(false); the
        // connection is also dropped here.
        if (v == imageView_back) {
            mainShowEcg = false;
            this.finish();
            this.disconnectBluetooth();
        } else if (v == tv_tab_left) {
            ll_tab_bg.setBackgroundResource(R.drawable.tab_two_left);
            tv_tab_left.setTextColor(Color.WHITE);
            tv_tab_right.setTextColor(getResources().getColor(R.color.main_color));
            userInfoViewPager.setCurrentItem(0);


        } else if (v == tv_tab_right) {
            ll_tab_bg.setBackgroundResource(R.drawable.tab_two_right);
            tv_tab_left.setTextColor(getResources().getColor(R.color.main_color));
            tv_tab_right.setTextColor(Color.WHITE);
            userInfoViewPager.setCurrentItem(1);
        } else if (v == tv_30s) {
            // isConnectDevice opens the device search screen when not connected; a 30-second
            // capture is refused while sport mode is writing data.
            if (isConnectDevice()) {
                if (DataUtil.writeSportData) {
                    Toast.makeText(activity, "请先停止运动模式", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, EventActivity.class);
                    activity.startActivity(intent);
                }
            }
        } else if (v == tv_share) {
            mainShowEcg = true;
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else if (v == tv_sport) {

            // Toggles sport mode: when active it stops writing, uploads the "sport" file and opens
            // the analysis with the saved tag; otherwise it asks for a tag, and onActivityResult
            // with code 98 starts the mode.
            if (isConnectDevice()) {
                if (DataUtil.writeSportData) {
                    //如果是运动界面
                    tv_sport.setText("开始运动");
                    DataUtil.writeSportData = false;
                    App.getInstance().uploadHrFile("sport");
                    Intent intent = new Intent(this, SportanalyzeActivity.class);
                    intent.putExtra("type", tag);
                    startActivity(intent);
                    DataUtil.sport_end_date = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(activity, TagActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        } else if (v == iv_head) {
            Intent intent = new Intent(activity, AgeSexActivity.class);
            intent.putExtra("edit", true);
            startActivity(intent);
        } else if (v == tv_yue) {
            // Posts a fixed booking text through the chat event with -1 as its second value, then
            // opens the home screen.
            EventBus.getDefault().post(new SentTextMsgEvent("我想预约康复治疗师", -1));
            Intent intent = new Intent(activity, HomeActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        // Teardown undoes each registration made in onCreate and initMairuiSDK: the static
        // instance, EventBus, the sensor listener, the device link and the QppApi callback.
        super.onDestroy();
        newInstence = null;
        EventBus.getDefault().post(new ShowHideEvent(mainShowEcg));
        EventBus.getDefault().unregister(this);
        // Resets the shared DataUtil.type to 0 when this screen closes.
        DataUtil.type = 0;
        if (telemetryView != null) {
            telemetryView.removeCallback();
        }
        mSensorManager.unregisterListener(mSensorEventListener);
        disconnectBluetooth();
        QppApi.setCallback(null);

    }

    private SensorManager mSensorManager;

    private Sensor mStepDetector;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_page);
        newInstence = this;

        // 获得传感器的类型，这里获得的类型是步行检测
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Each step detector event carries 1.0 in values[0]; counting happens in
        // mSensorEventListener.
        mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // 注册事件监听器
        mSensorManager.registerListener(
                mSensorEventListener,
                mStepDetector,
                SensorManager.SENSOR_DELAY_FASTEST);
        // The age and sex prompt opens at most once: only when the flag is unset and no birthday
        // is stored, and the flag is saved straight after.
        if (!UserData.getInstance(activity).getBoolean("isAlertAgeSex") && UserData.getInstance(activity).getString("birthday").equals("")) {
            Intent intent = new Intent(this, AgeSexActivity.class);
            startActivity(intent);
            UserData.getInstance(activity).save("isAlertAgeSex", true);
        }
        // Registering before init and before connecting lets the MairuiConnectEvent posted by
        // connentBluetooth reach this activity's own handler.
        EventBus.getDefault().register(this);
        init();

        // isConnect is still false on a fresh instance, so a new activity normally starts a
        // connection here.
        if (!isConnect) {
            ll_loading.setVisibility(View.VISIBLE);
            connentBluetooth();
        } else {
            ll_loading.setVisibility(View.INVISIBLE);
        }

    }

    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            float[] e = event.values;

            // Read, increment and save the count stored under today's "step_" key, then post it so
            // setStep updates the labels; a new date starts a new key, so the count restarts
            // daily.
            if (e[0] == 1) { // 每检测到一步记一次
                String key = "step_" + DateUtil.getDate(new Date());
                int step = UserData.getInstance(newInstence).getInt(key);
                step++;
                UserData.getInstance(newInstence).save(key, step);
                EventBus.getDefault().post(new StepEvent(step));

            }

        }

    };

    /**
     * Returns false and opens the device search screen when no link is up; callers skip their
     * action in that case.
     */
    boolean isConnectDevice() {
        boolean flag = true;
        if (!isConnect) {
            Intent intent = new Intent(this, FindDeviceActivity.class);
            startActivity(intent);
            flag = false;
        }
        return flag;
    }

    /**
     * Casts toward zero, so 72.9 shows "72"; zero or negative rates show "___".
     */
    public void setHRValue(final double value) {
        int t = (int) value;
        textView_value.setText(t <= 0 ? "___" : t + "");
    }

    @Override
    public void getIntentInData() {
    }

    private ArrayList<View> viewList = new ArrayList<View>();

    /**
     * Restores state that outlives the activity: the sport button label from
     * DataUtil.writeSportData and today's step count from UserData.
     */
    @Override
    public void initValue() {
        if (DataUtil.writeSportData) {
            tv_sport.setText("停止运动");
        }
        setStep(UserData.getInstance(activity).getInt("step_" + DateUtil.getDate(new Date())));
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setText("最小化 ");
        tv_fullname.setText(UserData.getInstance(this).getString("fullname"));
        if (!"".equals(UserData.getInstance(this).getString("headImage"))) {
            ImageLoader.getInstance().displayImage(UserData.getInstance(this).getString("headImage"), iv_head);
        }

        // The telemetry view must exist before setUserInfoViewPagerData, which adds its view as a
        // pager page.
        telemetryView = new TelemetryViewUtil(this, "ch1");
        setUserInfoViewPagerData();
        adapter = new MyAdapter();
        userInfoViewPager.setAdapter(adapter);
        userInfoViewPager.setOnPageChangeListener(new MyPageChangeListener());
        userInfoViewPager.setOffscreenPageLimit(3);
    }


    private TelemetryViewUtil telemetryView;


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume discards any half-filled 30-second capture and turns capture off, so
        // EcgEvents resume; the first list is cleared inside a lock on itself.
        synchronized (DataUtil.hr30sDataList1) {
            DataUtil.hr30sDataList1.clear();
        }
        DataUtil.hr30sDataList2.clear();
        DataUtil.hr30sSB = new StringBuffer();
        DataUtil.write30sData = false;
        DataUtil.hr30sHRList.clear();
        // Enables drawing in onEvent(EcgEvent) until onPause clears it.
        isOut = true;
    }

    @Override
    protected void onPause() {
        isOut = false;
        super.onPause();
    }

    int supCurrentItem = 0;

    /**
     * 页面切换时更新指示点
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * The selected position gets the page_1 dot and the other two get page_2; positions above
         * 2 leave the dots unchanged.
         */
        public void onPageSelected(int arg0) {
            supCurrentItem = arg0;
            if (arg0 == 0) {
                page_1.setImageResource(R.drawable.page_1);
                page_2.setImageResource(R.drawable.page_2);
                page_3.setImageResource(R.drawable.page_2);
            } else if (arg0 == 1) {
                page_1.setImageResource(R.drawable.page_2);
                page_2.setImageResource(R.drawable.page_1);
                page_3.setImageResource(R.drawable.page_2);
            } else if (arg0 == 2) {
                page_1.setImageResource(R.drawable.page_2);
                page_2.setImageResource(R.drawable.page_2);
                page_3.setImageResource(R.drawable.page_1);
            }
        }

    }

    /**
     * Pages are the views in viewList, returned as their own keys, so isViewFromObject compares by
     * identity.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(viewList.get(arg1));
            return viewList.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    private void setUserInfoViewPagerData() {
        viewList.add(telemetryView.getView());
    }

    public boolean isOut = false;

    /**
     * Sends the alarm with the stored phone as account, the current time in milliseconds and the
     * arrhythmia code; the response handlers do nothing with the result.
     */
    void postArr(int arr) {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(activity).getString("phone"));
        params.put("eventAttribute", "{}");
        params.put("createTime", System.currentTimeMillis());
        params.put("type", arr);
        client.post("http://203.0.113.10:8081/ecgDataMvc/ecgData/addAbnormalEvent", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            }
        });
    }

    private Thread sdkThread;
    private boolean sdkThreadRunning = false;

    /**
     * Scales the value returned by CommUtil.appReceiver by 150/1000 with integer division, so 100
     * becomes 15 and 7 becomes 1.
     */
    private int SetWaveValueDisplay(short value1, short value2) {
        int vi = CommUtil.appReceiver(value1);
        return vi * 150 / 1000;
    }

    /**
     * reconnect is cleared before disconnecting so a failure message handled afterwards does not
     * call connentBluetooth again.
     */
    public void disconnectBluetooth() {
        if (null != bu) {
            reconnect = false;
            bu.disconnect();
        }
    }

    /**
     * 连接蓝牙
     */
    public void connentBluetooth() {
        // Posting a disconnected event first shows the loading bar while the attempt runs.
        Log.e("connentBluetooth", "connentBluetooth");
        EventBus.getDefault().post(new MairuiConnectEvent(false));
        String bluetoothAddr = new SPUtil(this).getBluetoothAddr();
        // Nothing happens without a stored device address; the toast for a missing adapter does
        // not stop the connect attempt.
        if (bluetoothAddr != null && !bluetoothAddr.equals("")) {
            bu = new BluetoothUtil(this);
            if (bu.bluetoothAdapter == null) {
                Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
            }
            // A new BluetoothUtil is disconnected and closed before connecting, and its result
            // arrives as a text message in bluetoothConnectHandler.
            bu.disconnect();
            bu.close();
            bu.connect(this, bluetoothAddr, bluetoothConnectHandler);
            reconnect = true;
        }
    }

    /**
     * Set to 1 once the first notification arrives; command bytes from the SDK are only sent back
     * while it is 1.
     */
    private byte bleFlag = 0;

    public class MindraySdkThread implements Runnable {

        /**
         * Asks sdkHandle to run the SDK every 500 ms while sdkThreadRunning is true; clearing the
         * flag ends the loop after the current sleep.
         */
        public void run() {
            while (sdkThreadRunning) {
                Log.e("bluetooth", "MindraySdkThread");
                try {
                    Thread.sleep(500);
                    Message msg = new Message();
                    msg.what = 1;
                    sdkHandle.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Defaults to true and is cleared only by disconnectBluetooth, so connection failures keep
     * retrying until a deliberate disconnect.
     */
    public boolean reconnect = true;

    /**
     * 处理蓝牙连接结果
     */
    Handler bluetoothConnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results come as fixed text in msg.obj; on failure the link is marked down and the
            // attempt is repeated unless reconnect was cleared.
            if ("蓝牙连接失败".equals(msg.obj)) {
                sdkThreadRunning = false;
                isConnect = false;
                EventBus.getDefault().post(new MairuiConnectEvent(isConnect));

                if (reconnect) {
                    connentBluetooth();
                }
            }
            if ("蓝牙连接成功".equals(msg.obj)) {
                isConnect = true;
                EventBus.getDefault().post(new MairuiConnectEvent(isConnect));
                // The SDK objects must be created and opened before any SendCMDToPatch call, so
                // this runs first on each successful connection.
                initMairuiSDK();
                byte[] data_ecg = new byte[]{0};
                deviceInterface.SendCMDToPatch(3, 1, data_ecg);
                byte[] data_store = new byte[]{1};
                deviceInterface.SendCMDToPatch(4, 1, data_store);


                //数据文件目录设置
                byte cmd_name[] = new byte[]{0x58, 0x49, 0x4E, 0x59, 0x55, 0x4E, 0x4C, 0x53};//名字
                // Each SendCMDToPatch call passes a command code, a length and a data buffer; here
                // code 0 takes the name bytes above with length 6.
                deviceInterface.SendCMDToPatch(0, 6, cmd_name);
                // The stored phone number becomes the data directory bytes for command code 1,
                // sent with length 8.
                String userId = userData.getString("phoneNo");//手机号
                byte data_dir[] = userId.getBytes();
                deviceInterface.SendCMDToPatch(1, 8, data_dir);

                //时间设置
                cur_time = new Time();
                cur_time.setToNow();
                // Clock buffer for command code 2: byte 0 is zero, then second, minute, hour, day
                // of month, month raised from Time's 0-based value to 1-based, the year minus
                // 2000, and the weekday.
                byte[] timestring = new byte[8];
                timestring[0] = 0;
                timestring[1] = (byte) cur_time.second;
                timestring[2] = (byte) cur_time.minute;
                timestring[3] = (byte) cur_time.hour;
                timestring[4] = (byte) cur_time.monthDay;
                timestring[5] = (byte) (cur_time.month + 1);
                timestring[6] = (byte) (cur_time.year - 2000);
                timestring[7] = (byte) (cur_time.weekDay);
                deviceInterface.SendCMDToPatch(2, 8, timestring);

            }
            if ("服务发现成功".equals(msg.obj)) {

            }
            super.handleMessage(msg);
        }
    };

    public static final String DATA_DIR = "/MindrayEcgPatch/";
    Calculation calcInterface;
    DeviceOperation deviceInterface;
    Results resultInterface;
    Time cur_time;
    int power;
    /**
     * Raw, unscaled wave values gathered since the last upload; handlerView sends them through
     * postHr and then clears the list.
     */
    List<Integer> viList = new ArrayList<Integer>();
    int hrValue;
    /**
     * Read with App.context when the activity is constructed.
     */
    UserData userData = UserData.getInstance(App.context);

    /**
     * Creates new SDK objects on every call, so the state of the previous connection is not reused
     * after a reconnect.
     */
    void initMairuiSDK() {
        deviceInterface = new DeviceOperation();
        calcInterface = new Calculation();
        resultInterface = new Results();

        deviceInterface.OpenMRWearEcgPatch();//盟锐SDK连接初始化

        /** QPP回调接口 */
        QppApi.setCallback(new iQppCallback() {
            @Override
            public void onQppReceiveData(BluetoothGatt mBluetoothGatt, String qppUUIDForNotifyChar, byte[] qppData) {
            /** 处理QPP服务端notify*/

                bleFlag = 1;//数据正在透传

                // Each notification is handed to the SDK with a fixed length of 20 bytes.
                deviceInterface.SendDataIntoSDK(qppData, 20); //每次发送20个数据

                try {
                    // Runs the SDK's data step, then its algorithm step, on the bytes just fed in.
                    calcInterface.RunMRWearEcgPatchData();
                    calcInterface.RunMRWearEcgPatchAlg();
                    //获取导联
                    byte lead_stat = (byte) resultInterface
                            .GetMRWearEcgDeviceStatus((byte) 1);

                    byte[] RespBuffer = new byte[20];
                    for (int i = 0; i < 20; i++)
                        RespBuffer[i] = 0x00;
                    // Command bytes the SDK wants sent back are copied into the zeroed 20-byte
                    // buffer and written through the application's GATT link only when there are
                    // some.
                    byte send_len = (byte) deviceInterface
                            .GetCommandDataFromSDK(RespBuffer, 20);
                    if (send_len > 0 && 1 == bleFlag) {
                        QppApi.qppSendData1(App.getInstance().bu.mBluetoothGatt, RespBuffer);

                    }

                    Short result1 = new Short((short) 0);
                    Short result2 = new Short((short) 0);
                    // Drains every wave sample the SDK has ready; each is scaled by the chart grid
                    // width, then either stored for the 30-second capture or posted as an
                    // EcgEvent, never both.
                    while (resultInterface.GetMRWearEcgWave(result1, result2) == 1) {
                        viList.add(Integer.valueOf(result1));
                        int vi2 = result2 / CardiographView.mSGridWidth;
                        int vi = result1 / CardiographView.mSGridWidth;
                        if (DataUtil.write30sData) {
                            DataUtil.hr30sDataList1.add(vi);
                            DataUtil.hr30sDataList2.add(vi2);
                            DataUtil.hr30sSB.append(vi).append("#");
                        } else {
                            EventBus.getDefault().post(new EcgEvent(vi, vi2));
                        }

                        // One message per sample drives the counter in handlerView, so the
                        // periodic readout is paced by the number of samples.
                        Message msg = Message.obtain();

                        handlerView.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // Any exception from the SDK calls is printed and the rest of this
                    // notification is skipped.
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Runs the same SDK pass and sample drain as the QppApi callback, triggered by
     * MindraySdkThread messages rather than by incoming data.
     */
    Handler sdkHandle = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("bluetooth", "sdkHandle");
            try {
                calcInterface.RunMRWearEcgPatchData();
                calcInterface.RunMRWearEcgPatchAlg();
                byte lead_stat = (byte) resultInterface
                        .GetMRWearEcgDeviceStatus((byte) 1);
                byte[] RespBuffer = new byte[20];
                for (int i = 0; i < 20; i++)
                    RespBuffer[i] = 0x00;
                byte send_len = (byte) deviceInterface
                        .GetCommandDataFromSDK(RespBuffer, 20);
                if (send_len > 0 && 1 == bleFlag) {
                    QppApi.qppSendData1(App.getInstance().bu.mBluetoothGatt, RespBuffer);
                }

                Short result1 = new Short((short) 0);
                Short result2 = new Short((short) 0);

                while (resultInterface.GetMRWearEcgWave(result1, result2) == 1) {

                    //先将数据存起来，等1s时间到以后统一发送
                    viList.add(Integer.valueOf(result1));
                    int vi2 = result2 / CardiographView.mSGridWidth;
                    int vi = result1 / CardiographView.mSGridWidth;
                    if (DataUtil.write30sData) {
                        DataUtil.hr30sDataList1.add(vi);
                        DataUtil.hr30sDataList2.add(vi2);
                        DataUtil.hr30sSB.append(vi).append("#");
                    } else {
                        EventBus.getDefault().post(new EcgEvent(vi, vi2));

                    }


                    Message msg1 = Message.obtain();
                    msg.obj = result1;
                    handlerView.sendMessage(msg1);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.handleMessage(msg);
        }
    };
    private int timeCounter = 0;

    @SuppressLint("HandlerLeak")
    Handler handlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Adds 20 per wave sample, so the 50th sample brings the counter to 1000, which runs
            // the readout block and resets it to 0.
            timeCounter = timeCounter + 20;
            if (timeCounter >= 1000) {
                timeCounter = 0;
                hrValue = resultInterface.GetMRWearEcgHR();
                int arrValue = (resultInterface.GetMRWearEcgArr());

                byte batt = 0;
                byte lead = 1;

                power = resultInterface
                        .GetMRWearEcgDeviceStatus(batt);
                // A battery reading of 255 is shown as 100 percent.
                power = power == 255? 100: power;
                int leadStatus = resultInterface.GetMRWearEcgDeviceStatus(lead);
                long timestamp = System.currentTimeMillis();
                EventBus.getDefault().post(new HrEvent(timestamp, hrValue, arrValue, power, leadStatus));
                if (App.context != null) {
                    // The low-battery chat message is queued once when power is 1 to 5; any other
                    // reading, including 0, clears the flag so the next drop into that range warns
                    // again.
                    if (power > 0 && power <= 5) {
                        if (!SpDataUtils.getInstance(App.context).getBoolean("powerNotice")) {
                            BaseMessage baseMessage = new BaseMessage();
                            baseMessage.setConversation(UserData.getInstance(App.context)
                                    .getConversationId());
                            baseMessage.setComand("sendConversationMessage");
                            baseMessage.setIdentitys("");
                            baseMessage.setDurable("false");
                            baseMessage.setSender("system");
                            baseMessage.setMessageContent("心电贴电量低，请及时充电！！");
                            baseMessage.setMessageCode("system");
                            MsgService.getInstance().enqueue(baseMessage);
                            SpDataUtils.getInstance(App.context).save("powerNotice", true);
                        }
                    } else {
                        SpDataUtils.getInstance(App.context).save("powerNotice", false);
                    }
                }

                // The list is cleared only after postHr returns; if it throws, the samples stay
                // and go out with the next upload.
                try {
                    postHr(viList, null, hrValue, arrValue);
                    viList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Wraps the readings in a JSON string that becomes the messageContent of an envelope with
     * fixed "ecgData" fields, then passes it to postHrHttp with the same timestamp.
     */
    void postHr(List ecg, List ecg2, int hr, int arr) {
        long timestamp = System.currentTimeMillis();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("convId", UserData.getInstance(this).getConversationId());
        data.put("arr", arr + "");
        data.put("hrr", hr + "");
        // Values are joined by Util.listToString; the ecg2 field is always sent as an empty
        // string.
        data.put("ecg", Util.listToString(ecg));
        data.put("ecg2", "");
        data.put("timestamp", timestamp + "");
       // Steps and distance are recomputed from today's stored count with the same 65 cm per step
       // used by setStep.
       int step = UserData.getInstance(newInstence).getInt("step_" + DateUtil.getDate(new Date()));
       DecimalFormat df = new DecimalFormat("#.##");
       float km = step * 65f / 100000f;

        data.put("mindrayDeviceNo", new SPUtil(newInstence).getBluetoothName());
        // Battery percentage from the last readout in handlerView.
        data.put("electricity", power);
        data.put("connectStatus", "normal");
       data.put("waring", getArrValue(arr));
       data.put("kilometres", df.format(km));
       data.put("steps", step);
        Map<String, Object> data2 = new HashMap<String, Object>();
        data2.put("identitys", "ecgData");
        data2.put("conversation", "ecgData");
        data2.put("sender", "ecgData");
        data2.put("messageCode", "ecgData");
        data2.put("durable", "false");
        data2.put("messageContent", JSON.toJSONString(data));

        System.out.println(data2.toString());
        String json = JSON.toJSONString(data2);

        postHrHttp(timestamp + "", json);

    }

    /**
     * Maps codes 0 to 11 to alarm labels; any other code gives an empty string, which is also what
     * postHr sends as the warning in that case.
     */
    public static String getArrValue(int arrValue) {
        String arr_str = "";
        switch (arrValue) {
            case 0:
                arr_str = "噪声";
                break;
            case 1:
                arr_str = "极度心动过缓";
                break;
            case 2:
                arr_str = "极度心动过速";
                break;
            case 3:
                arr_str = "心脏暂停";
                break;
            case 4:
                arr_str = "室上性心动过缓";
                break;
            case 5:
                arr_str = "室上性心动过速";
                break;
            case 6:
                arr_str = "房颤";
                break;
            case 7:
                arr_str = "室速";
                break;
            case 8:
                arr_str = "室颤/室速";
                break;
            case 9:
                arr_str = "停搏";
                break;
            case 10:
                arr_str = "其他心律失常";
                break;
            case 11:
                arr_str = "正常心搏";
                break;
            default:
                break;
        }

        return arr_str;
    }

    void postHrHttp(String timestamp, String json) {
    }

}
