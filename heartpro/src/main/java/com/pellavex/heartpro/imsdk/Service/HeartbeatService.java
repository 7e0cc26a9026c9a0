/*
 * Runs as a foreground service that keeps an ECG patch link, location tracking, step counting and
 * an IM socket heartbeat alive in the background. Patch and Chero SDK callbacks arrive on
 * MyHandler on the main looper. MyHandler decodes samples, posts EventBus events for the UI and
 * appends rows to per-minute CSV files that are queued for upload. The location listener and step
 * sensor keep the latest position and today's step count in fields, and those fields are copied
 * into every ECG row. WSHandler runs on its own HandlerThread and checks the socket every 3 s,
 * reconnecting it or sending a heartbeat. onStartCommand wires these parts together on
 * ACTION_SERVICE_INIT, and onDestroy tears them down and then starts the service again.
 */
package com.pellavex.heartpro.imsdk.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melnovio.cherosdk.ChSdkManager;
import com.melnovio.cherosdk.bluetooth.ChScanResult;
import com.melnovio.cherosdk.ecg.model.ChDetectionResult;
import com.melnovio.cherosdk.ecg.model.ChEcgSmoothedData;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.iss.electrocardiogram.util.BluetoothUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mindray.ecgpatch.Calculation;
import com.mindray.ecgpatch.DeviceOperation;
import com.mindray.ecgpatch.Results;
import com.mindray.ecgpatch.acc.AccDataAnalyze;
import com.mindray.ecgpatch.acc.pedo_msg;
import com.mindray.ecgpatch.mrwear_status;
import com.quintic.libqpp.QppApi;
import com.quintic.libqpp.iQppCallback;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.bean.HttpEntity.LocationEntity;
import com.pellavex.heartpro.core.db.CacheFileDataBase;
import com.pellavex.heartpro.core.event.CheroEvent;
import com.pellavex.heartpro.core.event.EcgEvent;
import com.pellavex.heartpro.core.event.HrEvent;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.ReConnectEvent;
import com.pellavex.heartpro.core.event.StepEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.HttpUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.HeartbeatMessage;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.receiver.MyBroadcastReceiver;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Work is split across two loopers: MyHandler runs on the main looper for device traffic, and
 * WSHandler runs on a dedicated HandlerThread for the socket check.
 */
public class HeartbeatService extends Service {
    private static final String TAG = HeartbeatService.class.getSimpleName();
    public static final String ACTION_CONNECT_BLE = "com.jalnovel.pellavex.ACTION_CONNECT_BLE";
    public static final String ACTION_DISCONNECT_BLE = "com.jalnovel.pellavex.ACTION_DISCONNECT_BLE";
    public static final String ACTION_SERVICE_INIT = "com.jalnovel.pellavex.ACTION_SERVICE_INIT";
    public static final String ACTION_UPLOAD_FILE = "com.jalnovel.pellavex.ACTION_UPLOAD_FILE";
    public static final String ACTION_CONNECT_CHERO = "com.jalnovel.pellavex.ACTION_CONNECT_CHERO";
    /**
     * These what-codes drive MyHandler's self-rescheduling loops. MSG_SDK runs the patch
     * algorithms and MSG_VIEW does the one-second result pass that MSG_SDK triggers. MSG_CMD polls
     * for outgoing commands. They share one switch with the ChSdkManager codes, so they must not
     * collide with them.
     */
    private static final int MSG_SDK = 0x7b;
    private static final int MSG_VIEW = 0x159;
    private static final int MSG_CMD = 0xea;
    /**
     * The 666 loop reads this timestamp to judge whether the socket has gone quiet; a gap of 32 s
     * or more forces a reconnect.
     */
    public static long last_messagetime = 0;

    /**
     * Created once on ACTION_SERVICE_INIT and quit in onDestroy; its looper backs wsHandler.
     */
    private HandlerThread myHandlerThread;
    private WSHandler wsHandler;
    /**
     * Created when the patch reports service discovery. MSG_CMD, MSG_VIEW and the QPP receive
     * callback then use it to pass bytes to and from the patch SDK.
     */
    DeviceOperation deviceInterface;
    /**
     * The location CSV writer chain is kept open across location callbacks. All three fields are
     * nulled together when a new day's file is created, so they are reopened against that file.
     */
    FileOutputStream locationSaveFileOutStream;
    /**
     * The Chero writer chain is replaced each time saveCheroFile creates a new per-minute file.
     */
    FileOutputStream cheroSaveFileOutStream;
    OutputStreamWriter locationdayCsvFileOutSW = null;
    BufferedWriter locationdayCsvFileBW = null;
    OutputStreamWriter cheroFileOutSW = null;
    BufferedWriter cheroFileBW = null;
    /**
     * Created lazily on the first accepted location and reused after that.
     */
    NYDaoUtil locationDaoUtil;
    /**
     * Buffers wave samples between one-second MSG_VIEW passes. It is written out to the ECG row
     * and then cleared.
     */
    private List<Integer> viList = new ArrayList<>();
    CacheFileDataBase cdb = new CacheFileDataBase(this);
    AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Holds the latest accepted position. ECG and Chero rows copy its latitude and longitude, so
     * rows written before the first fix use whatever a freshly constructed entity holds.
     */
    LocationEntity locationEntity = new LocationEntity();
    /**
     * This is the baseline for the movement filter. It only changes when an update is accepted.
     */
    AMapLocation last_amapLocation;
    /**
     * Stays false until one POST succeeds, so a failed post is retried on the next accepted
     * update. After one success, no further positions are posted while this instance lives.
     */
    boolean isSendLocation;
    private MyHandler myHandler;
    public AMapLocationClient mLocationClient = null;
    /**
     * Called by the location client about once a minute (see location()). Each accepted fix is
     * posted on EventBus, appended to the day's CSV, saved through the DAO and, until one post
     * succeeds, sent to the server.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                // A non-zero error code means the fix failed; only the log in the else branch
                // runs.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();// 获取纬度
                    amapLocation.getLongitude();// 获取经度
                    amapLocation.getAccuracy();// 获取精度信息
                    Log.i(TAG, "Amap Location:" + amapLocation.getAddress());
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    amapLocation.getCountry();// 国家信息
                    amapLocation.getProvince();// 省信息
                    amapLocation.getCity();// 城市信息
                    amapLocation.getDistrict();// 城区信息
                    amapLocation.getStreet();// 街道信息
                    amapLocation.getStreetNum();// 街道门牌号信息
                    amapLocation.getCityCode();// 城市编码
                    amapLocation.getAdCode();// 地区编码
                    // This drops fixes that are too close to the last accepted one. For example,
                    // moving 6 units and then 6 more gives 6 against the baseline (dropped) and
                    // then 12 against the same baseline (accepted). Slow drift therefore still
                    // adds up because the baseline does not move on drops.
                    if (last_amapLocation != null) {
                        double distance = Util.getDistance(amapLocation.getLatitude(), amapLocation.getLongitude(), last_amapLocation.getLatitude(), last_amapLocation.getLongitude());
                        if (distance < 10) {
                            return;
                        }
                    }
                    last_amapLocation = amapLocation;
                    // A fresh entity is built for each accepted fix, so objects already posted or
                    // saved keep their own values.
                    locationEntity = new LocationEntity();
                    locationEntity.latitude = amapLocation.getLatitude();
                    locationEntity.longitude = amapLocation.getLongitude();
                    locationEntity.timestamp=System.currentTimeMillis();
                    EventBus.getDefault().post(locationEntity);

                    try {
                        // The directory is created on demand, because createNewFile below would
                        // throw an IOException if it were missing.
                        File pathFile = new File(Constants.LOCATION_FILE_DIR_PATH);
                        if (!pathFile.exists()) {
                            pathFile.mkdirs();
                        }
                        // One file per conversation id per day, named with the yyyyMMdd date.
                        // After midnight the name changes, so the next fix lands in the new branch
                        // below.
                        App.getInstance().locationSaveFile = new File(Constants.LOCATION_FILE_DIR_PATH + UserData.getInstance(HeartbeatService.this.getApplicationContext()).getConversationId() + "_" + DateUtil.DateToString(new Date(), "yyyyMMdd") + ".csv");
                        // A missing file means the day has changed or this is the first run. The
                        // old writer chain points at the previous file, so it is closed and nulled
                        // to make the checks below reopen it.
                        if (!App.getInstance().locationSaveFile.exists()) {
                            App.getInstance().locationSaveFile.createNewFile();
                            HttpUtil.closeQuietly(locationdayCsvFileBW);
                            locationSaveFileOutStream = null;
                            locationdayCsvFileOutSW = null;
                            locationdayCsvFileBW = null;
                        } else {
                            // The day's file already exists, so every other .csv in the folder is
                            // queued for upload. This runs on each accepted fix after the first
                            // one of the day.
                            uploadLocationFiles();
                        }
                        // The stream is opened in append mode, so a restarted service adds to
                        // today's rows instead of truncating them.
                        if (locationSaveFileOutStream == null) {
                            locationSaveFileOutStream = new FileOutputStream(App.getInstance().locationSaveFile, true);
                        }
                        if (locationdayCsvFileOutSW == null) {
                            locationdayCsvFileOutSW = new OutputStreamWriter(locationSaveFileOutStream);
                        }
                        if (locationdayCsvFileBW == null) {
                            locationdayCsvFileBW = new BufferedWriter(locationdayCsvFileOutSW);
                        }

                        // Each row holds the wall-clock millis, latitude and longitude, separated
                        // by tabs. It is flushed at once so a crash loses at most the current row.
                        if (locationdayCsvFileBW != null) {
                            locationdayCsvFileBW.append(System.currentTimeMillis() + "\t" +
                                    amapLocation.getLatitude() + "\t" +
                                    amapLocation.getLongitude());
                            locationdayCsvFileBW.newLine();
                            locationdayCsvFileBW.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (locationDaoUtil == null) {
                        locationDaoUtil = new NYDaoUtil<>(getApplicationContext(), LocationEntity.class);
                    }
                    locationDaoUtil.saveBindingId(locationEntity);
                    if (!isSendLocation) {
                        // The account comes from the stored "phone" value; longitude and latitude
                        // come from this fix.
                        RequestParams params = new RequestParams();
                        params.put("account", UserData.getInstance(getApplicationContext()).getString("phone"));
                        params.put("longitude", amapLocation.getLongitude());
                        params.put("latitude", amapLocation.getLatitude());
                        client.post("http://203.0.113.10:8081/gpsMvc/gps/addGps", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                isSendLocation = true;
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            }
                        });
                    }

                } else {
                    //定位失败
                    Log.e(TAG, "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Every start re-posts the foreground notification and re-arms the alarm, then dispatches on
     * the intent action. An intent with no action skips the dispatch and returns the default
     * result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() ");

        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(this, HomeActivity.class); //点击后跳转的界面

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher)) // 设置下拉列表中的图标(大图标)
                .setContentTitle("心卫士") // 设置下拉列表里的标题
                .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                .setContentText("正在运行") // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        Notification notification = builder.build(); // 获取构建好的Notification
        // Promoting the service to the foreground with notification id 888 lets it keep running
        // while the app is in the background.
        this.startForeground(888, notification);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 2分钟后向MyBroadcastReceiver发送广播
        int Minutes = 2 * 60 * 1000;
        // The alarm fires at the current elapsed realtime plus 120000 ms. Elapsed realtime keeps
        // counting in deep sleep, and the WAKEUP type wakes the device to deliver it.
        long triggerAtTime = SystemClock.elapsedRealtime() + Minutes;
        Intent i = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        // It uses the same request code and intent each time, so every start replaces the pending
        // alarm instead of adding one. It fires once and is not repeating.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);

        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            Log.i(TAG, "intent action : " + intent.getAction());
            switch (intent.getAction()) {
                case ACTION_CONNECT_BLE:
                    connectBluetooth();
                    break;
                case ACTION_DISCONNECT_BLE:
                    disconnectBluetooth();
                    break;
                case ACTION_UPLOAD_FILE:
                    uploadFiles();
                    break;
                case ACTION_CONNECT_CHERO:
                    connectChero();
                    break;
                case ACTION_SERVICE_INIT:
                    // The thread and WSHandler are created only once, so repeated INIT intents
                    // reuse them.
                    if (myHandlerThread == null) {
                        myHandlerThread = new HandlerThread(HeartbeatService.class
                                .getSimpleName(), android.os.Process.THREAD_PRIORITY_AUDIO);
                        myHandlerThread.start();
                    }
                    if (wsHandler == null)
                        wsHandler = new WSHandler(this, myHandlerThread.getLooper());
                    // Removing any queued 666 before sending a new one keeps a single 3-second
                    // socket loop running, even when INIT arrives again.
                    wsHandler.removeMessages(666);
                    wsHandler.sendEmptyMessage(666);
                    // location() destroys any existing client before building a new one, so
                    // repeated INIT does not stack location clients.
                    location();
                    connectBluetooth();
                    String appid = "YOUR_APP_ID";
                    String appkey = "YOUR_APP_KEY";
                    // connectBluetooth may already have created myHandler; if it returned early,
                    // the handler is created here so the Chero SDK still gets one.
                    if (myHandler == null) {
                        myHandler = new MyHandler(this, getMainLooper());
                    }
                    // From here on, the Chero SDK reports scan, connect and data messages through
                    // myHandler on the main looper.
                    ChSdkManager.getInstance().init(myHandler, getApplicationContext(), appid, appkey);

                    mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                    // TYPE_STEP_COUNTER reports a running total; the listener turns it into
                    // day-based deltas.
                    mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                    mSensorManager.registerListener(mSensorEventListener, mStepDetector, SensorManager.SENSOR_DELAY_FASTEST);
                    // Today's count is restored from the date-keyed value, so a restart continues
                    // the count instead of starting from zero.
                    String key = "step_" + DateUtil.getDate(new Date());
                    step = UserData.getInstance(getApplicationContext()).getInt(key);
                    break;
            }
            // START_STICKY asks the system to recreate the service after it is killed.
            return START_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDestroy() {
        // This releases the sensor, location client, socket loop and open files. It then sends
        // ACTION_SERVICE_INIT back to this service, which builds everything again.
        super.onDestroy();

        Log.i(TAG, "onDestroy");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        if (wsHandler != null) {
            // Pending 666 messages are removed before the looper quits, so none is delivered to a
            // service that is shutting down.
            wsHandler.removeCallbacksAndMessages(null);
        }
        if (myHandlerThread != null) {
            myHandlerThread.quit();
        }
        HttpUtil.closeQuietly(locationdayCsvFileBW);
        HttpUtil.closeQuietly(cheroFileBW);
        Intent intent = new Intent(this, HeartbeatService.class);
        intent.setAction(HeartbeatService.ACTION_SERVICE_INIT);
        startService(intent);
    }

    /**
     * Connecting to a Chero device takes two calls. With no selected scan result, this starts a
     * scan. The MSG_SCAN_RESULT case stores the matching result and calls this method again, and
     * the second call stops the scan and connects. It does nothing when already connected.
     */
    public void connectChero() {
        if (ChSdkManager.getInstance().isConnected()) {
            Log.i(TAG, "connectChero 已是连接");
        } else {
            if (spUtil == null) {
                spUtil = new SPUtil(getApplicationContext());
            }
            String bluetoothAddr = spUtil.getBluetoothAddr();
            // This only runs when an address is stored and the saved type is exactly "Chero".
            // connectBluetooth uses the opposite test, so only one of the two methods acts for a
            // given saved type.
            if (bluetoothAddr == null || bluetoothAddr.equals("") || !spUtil.getType().equals("Chero")) {
                Log.e(TAG, "bluetooth address is null");
            } else {
                // The other patch link and any Chero session are torn down before a new Chero
                // connection is attempted.
                disconnectBluetooth();
                ChSdkManager.getInstance().disConnect();
                if (App.getInstance().mCurSelectedResult == null) {
                    ChSdkManager.getInstance().startScan(-1);
                } else {
                    ChSdkManager.getInstance().stopScan();
                    ChSdkManager.getInstance().connect(App.getInstance().mCurSelectedResult);
                }
            }
        }
    }

    /**
     * This connects the non-Chero patch at the stored address. It returns at once if the app
     * already reports a connection. The order matters: disconnectBluetooth nulls myHandler, so the
     * handler check has to come after it to get a fresh handler for the new connection.
     */
    private void connectBluetooth() {
        if (App.getInstance().isConnect()) {
            return;
        }
        // Subscribers are told the patch is disconnected before the reconnect starts. The default
        // branch of MyHandler posts true again once the link comes up.
        EventBus.getDefault().post(new MairuiConnectEvent(false));
        if (spUtil == null) {
            spUtil = new SPUtil(getApplicationContext());
        }
        String bluetoothAddr = spUtil.getBluetoothAddr();
        if (bluetoothAddr == null || bluetoothAddr.equals("") || spUtil.getType().equals("Chero")) {
            Log.e(TAG, "bluetooth address is null");
        } else {
            // An open Chero session is closed first so the two device types are not connected at
            // the same time.
            if (ChSdkManager.getInstance().isConnected()) {
                ChSdkManager.getInstance().disConnect();
            }
            disconnectBluetooth();
            if (App.getInstance().bu == null) {
                App.getInstance().bu = new BluetoothUtil(getApplicationContext());
            }
            // This only shows a toast; the connect call below is still made.
            if (App.getInstance().bu.bluetoothAdapter == null) {
                Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
            }

            if (myHandler == null) {
                myHandler = new MyHandler(this, getMainLooper());
            }
            // Connection results come back as messages on myHandler. Service discovery then starts
            // the patch SDK loops in MyHandler's default branch.
            App.getInstance().bu.connect(this, bluetoothAddr, myHandler);
            Log.i(TAG, "+++ connectBluetooth() +++ ");
        }

    }

    /**
     * Clearing all messages on myHandler stops the self-rescheduling MSG_SDK and MSG_CMD loops,
     * and it also drops any pending Chero messages on that handler. The handler is then dropped so
     * the next connect builds a fresh one.
     */
    public void disconnectBluetooth() {
        Log.i(TAG, "+++ disconnectBluetooth() +++ ");

        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (App.getInstance().bu != null) {
            App.getInstance().bu.disconnect();
            App.getInstance().bu.close();
            App.getInstance().bu = null;
        }
    }

    static {
        // This loads the two native libraries when the class is initialised, before any handler
        // can create the patch SDK objects that use them.
        System.loadLibrary("EcgPatchSDK");
        System.loadLibrary("EcgPatchAccSDK");
    }

    /**
     * Handles messages from the patch link and the Chero SDK on the main looper. Its fields hold
     * the patch SDK objects and the state for the current per-minute ECG file.
     */
    static class MyHandler extends Handler {
        private WeakReference<HeartbeatService> service;
        /**
         * This is the time of the last MSG_VIEW pass; extra MSG_VIEW messages that arrive within
         * 1000 ms of it are ignored.
         */
        long timeCounter = 0;

        Time cur_time;
        Calculation calcInterface;
        Results resultInterface;
        int power;
        int leadStatus;
        int hrValue;
        AccDataAnalyze accInterface;
        pedo_msg accResult;
        /**
         * Set once the unbind command has been sent, so it is sent only once. It is cleared after
         * the patch reports bond state 0 and the link has been rebuilt.
         */
        boolean unbond = false;
        /**
         * Both values go into the ECG file name. They keep these defaults until a pass with
         * state-machine status 2 reads the real ones.
         */
        String patchVersion = "unknown";
        String patchState = "unnormal";
        FileOutputStream hrSaveFileOutStream;
        OutputStreamWriter dayCsvFileOutSW = null;
        BufferedWriter dayCsvFileBW = null;
        File hrSaveFile;
        /**
         * This is the start of the current minute file. When 60000 ms have passed since it,
         * MSG_VIEW opens a new file.
         */
        long prev_timestamp;

        public MyHandler(HeartbeatService service, Looper looper) {
            super(looper);
            // The handler holds only a weak reference, so a pending message does not keep a
            // destroyed service alive.
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {

            HeartbeatService service = this.service.get();
            switch (msg.what) {
                // Runs the patch algorithms on the data fed in by the QPP callback. It drains
                // every wave pair the SDK has ready (the getter returns 1 while pairs remain),
                // triggers one result pass, and then reschedules itself 500 ms later.
                case MSG_SDK:
                    calcInterface.RunMRWearEcgPatchData();      //分析传感器发送的数据。
                    calcInterface.RunMRWearEcgPatchAlg();

                    Short val1 = new Short((short) 0);
                    Short val2 = new Short((short) 0);
                    while (resultInterface.GetMRWearEcgWave(val1, val2) == 1) {
                        service.setWaveValueDisplay(val1, val2);
                    }

                    Message m = Message.obtain();
                    m.what = MSG_VIEW;
                    m.obj = val1;
                    sendMessage(m);
                    // The loop keeps running until disconnectBluetooth clears the handler's
                    // messages.
                    sendEmptyMessageDelayed(MSG_SDK, 500);
                    break;
                case MSG_VIEW:
                    // MSG_SDK sends this about every 500 ms, but the 1000 ms gate lets roughly
                    // every second one through. For example, with passes at 0, 500 and 1000 ms,
                    // only the first and third do work.
                    if ((System.currentTimeMillis() - timeCounter) >= 1000) {
                        timeCounter = System.currentTimeMillis();
                        int resultupdateflag = 0;

                        resultupdateflag = resultInterface.GetResultUpdateFlag();
                        // This is a 60 * 8 * 6 = 2880-byte buffer for the sleep result read on the
                        // next line.
                        byte[] slpdata = new byte[60 * 8 * 6];
                        accInterface.GetResultFromProgram(accResult);
                        accInterface.GetSlpResultFromProgram(slpdata);
                        mrwear_status status1 = new mrwear_status();
                        resultInterface.GetMRWearStatus(status1);
                        // A non-zero flag means fresh results are ready: heart rate, arrhythmia
                        // code, battery and lead status. A zero flag goes to the bond-state check
                        // in the else branch.
                        if (resultupdateflag != 0) {
                            hrValue = resultInterface.GetMRWearEcgHR();
                            int arr = resultInterface.GetMRWearEcgArr();
                            byte[] timestring = new byte[8];
                            byte[] VendorID = new byte[8];
                            byte[] UserID = new byte[8];
                            byte[] UserInfo = new byte[4];
                            byte command = 0;
                            byte commandLead = 1;
                            power = resultInterface.GetMRWearEcgDeviceStatus(command);
                            // A reading of 255 is shown as 100, so anything that reads battery
                            // (the event, the low-battery check, the file name) sees 100.
                            if (power == 255) {
                                power = 100;
                            }
                            leadStatus = resultInterface.GetMRWearEcgDeviceStatus(commandLead);
                            int resultGet = 0;
                            int stateMachineStat = resultInterface.GetMRWearEcgStatus((byte) resultGet);
                            byte[] HardwareVer = new byte[12];
                            byte[] FirmwareVer = new byte[12];
                            // Only at state-machine status 2 does it read the patch time, IDs and
                            // versions, and re-send any ID that does not match this user.
                            if (2 == stateMachineStat) {
                                resultInterface.GetMRWearTime(timestring);
                                resultInterface.GetMRWearVendorID(VendorID, 8);
                                resultInterface.GetMRWearUserID(UserID, 8);
                                resultInterface.GetMRWearUserInfo(UserInfo, 4);
                                resultInterface.GetMRWearEcgFirmwareVersion(FirmwareVer, 12);
                                resultInterface.GetMRWearEcgHardwareVersion(HardwareVer, 12);

                                mrwear_status status = new mrwear_status();
                                resultInterface.GetMRWearStatus(status);
                                Log.e("patch_bond_state", " " + (int) status.patch_bond_state);

                                patchVersion = new String(FirmwareVer);
                                // The state is "normal" only when every IC state char is zero (see
                                // getPatchState).
                                patchState = service.getPatchState(status.patch_ic_state) ? "normal" : "unnormal";
                                // The patch time is rebuilt from bytes 6..1 with no zero padding.
                                // For example, bytes {_,9,7,14,5,3,24} give "2024-3-5 14:7:9".
                                String s = ("20" + timestring[6]) + "-" +
                                        timestring[5] + "-" +
                                        timestring[4] + " " +
                                        timestring[3] + ":" +
                                        timestring[2] + ":" +
                                        timestring[1];
                                String userId = UserData.getInstance(service).getString("phoneNo");
                                byte[] vendor = new byte[8];
                                vendor[0] = 'X';
                                vendor[1] = 'I';
                                vendor[2] = 'N';
                                vendor[3] = 'Y';
                                vendor[4] = 'U';
                                vendor[5] = 'N';
                                vendor[6] = 'L';
                                vendor[7] = 'S';
                                // The vendor ID is re-sent when the patch reports a different one.
                                if (!Arrays.equals(vendor, VendorID)) {
                                    service.deviceInterface.SendCMDToPatch(0, 8, vendor);
                                }
                                // The stored ID is compared as exactly 8 bytes. Arrays.copyOf cuts
                                // a longer id to its first 8 bytes, so an 11-character phone
                                // number compares on its first 8, and pads a shorter one with zero
                                // bytes. A mismatch re-sends the full id.
                                if (!Arrays.equals(UserID, Arrays.copyOf(userId.getBytes(), 8))) {
                                    service.deviceInterface.SendCMDToPatch(1, 8, userId.getBytes());
                                }

                            }
                            long timestamp = System.currentTimeMillis();
                            // Posted on every pass with fresh results, whatever the state-machine
                            // status.
                            EventBus.getDefault().post(new HrEvent(timestamp, hrValue, arr, power, leadStatus));
                            //电量不足提示
                            if (App.context != null) {
                                // Only a power value of 1–5 counts as low. The saved flag sends
                                // the system message once per low episode. Any other value,
                                // including 0, clears the flag so the next drop notifies again.
                                if (power > 0 && power <= 5) {
                                    if (!SpDataUtils.getInstance(App.context).getBoolean("powerNotice")) {
                                        BaseMessage message = new BaseMessage();
                                        message.setConversation(UserData.getInstance(App.context).getConversationId());
                                        message.setComand("sendConversationMessage");
                                        message.setIdentitys("");
                                        message.setDurable("false");
                                        message.setSender("system");
                                        message.setMessageContent("心电贴电量低，请及时充电！！");
                                        message.setMessageCode("system");
                                        MsgService.getInstance().enqueue(message);
                                        SpDataUtils.getInstance(App.context).save("powerNotice", true);
                                    }
                                } else {
                                    SpDataUtils.getInstance(App.context).save("powerNotice", false);
                                }
                            }
                            try {
                                // Every 60 s a new file path is built with the minute stamp,
                                // battery, firmware version and patch state in its name, and
                                // uploads are queued. Two rotations in the same minute give the
                                // same name, and writing then continues in the existing file.
                                if (timestamp - prev_timestamp >= 60000L) {
                                    if (service.spUtil == null) {
                                        service.spUtil = new SPUtil(service.getApplicationContext());
                                    }
                                    hrSaveFile = App.getInstance().hrSaveFile = new File(Constants.ECG_FILE_DIR_PATH + UserData.getInstance(service).getConversationId() + "_" + service.spUtil.getBluetoothName() + "_minEcgBit_" + DateUtil.DateToString(new Date(), "yyyyMMddHHmm") + "_" + power + "_" + patchVersion + "_" + patchState + "_Mrwear125.csv");
                                    Log.e("filename", hrSaveFile.getName() + "");
                                    prev_timestamp = timestamp;
                                    service.uploadFiles();
                                }

                                // The writer chain is only replaced when a new file is actually
                                // created. Otherwise the writer opened for the current file is
                                // kept.
                                if (!hrSaveFile.exists()) {
                                    boolean result = hrSaveFile.createNewFile();
                                    if (result) {
                                        HttpUtil.closeQuietly(dayCsvFileBW);
                                        hrSaveFileOutStream = new FileOutputStream(hrSaveFile);
                                        dayCsvFileOutSW = new OutputStreamWriter(hrSaveFileOutStream);
                                        dayCsvFileBW = new BufferedWriter(dayCsvFileOutSW);
                                    }
                                }
                                // This writes the samples buffered since the last pass together
                                // with the heart rate, arrhythmia code, steps, position, lead
                                // status and accelerometer result. The buffer is then cleared so
                                // each sample is written only once.
                                Util.listToStringBr(service.viList, hrValue, arr, service.step, service.locationEntity, leadStatus, accResult, dayCsvFileBW);
                                service.viList.clear();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without fresh results, the bond state is checked. A patch bonded
                            // (state 1) with this vendor ID but a different user ID is sent one
                            // unbind command.
                            mrwear_status status = new mrwear_status();
                            resultInterface.GetMRWearStatus(status);
                            Log.i(TAG, "patch_bond_state2 : " + (int) status.patch_bond_state);
                            if (status.patch_bond_state == 1) {
                                byte[] vendorId2 = new byte[8];
                                byte[] userIdBytes2 = new byte[8];
                                resultInterface.GetMRWearVendorID(vendorId2, 8);
                                resultInterface.GetMRWearUserID(userIdBytes2, 8);
                                byte[] vendor = new byte[8];
                                vendor[0] = 'X';
                                vendor[1] = 'I';
                                vendor[2] = 'N';
                                vendor[3] = 'Y';
                                vendor[4] = 'U';
                                vendor[5] = 'N';
                                vendor[6] = 'L';
                                vendor[7] = 'S';
                                if (Arrays.equals(vendor, vendorId2)) {
                                    String userId = UserData.getInstance(service).getString("phoneNo");
                                    if (!Arrays.equals(userIdBytes2, Arrays.copyOf(userId.getBytes(), 8))) {
                                        if (!unbond) {
                                            Log.i(TAG, "patch_bond_state2 : 解绑");
                                            // Command 7 carries the 16 bytes made of the patch's
                                            // vendor ID followed by its user ID, in that order.
                                            service.deviceInterface.SendCMDToPatch(7, 16, service.byteMerger(vendorId2, userIdBytes2));   //解绑
                                            unbond = true;
                                        }
                                    }
                                }
                            } else if (status.patch_bond_state == 0) {
                                if (unbond) {
                                    service.disconnectBluetooth();
                                    service.connectBluetooth();
                                    unbond = false;
                                }
                            }
                        }
                    }
                    break;
                // Polls the patch SDK every 50 ms for up to 20 bytes of outgoing command. Any
                // bytes returned are written to the patch over GATT. The buffer was zeroed first,
                // so unused bytes after read_len are 0.
                case MSG_CMD:
                    byte[] buf = new byte[20];
                    for (int i = 0; i < 20; i++) {
                        buf[i] = 0;
                    }
                    // The length is narrowed to a byte; only a positive value triggers a send.
                    byte read_len = (byte) service.deviceInterface.GetCommandDataFromSDK(buf, 20);

                    if (read_len > 0) {
                        byte[] temp = buf;
                        QppApi.qppSendData1(App.getInstance().bu.mBluetoothGatt, temp);
                    }
                    sendEmptyMessageDelayed(MSG_CMD, 50);
                    break;
                // These Chero SDK messages are only forwarded unchanged to subscribers as
                // CheroEvent.
                case ChSdkManager.MSG_SCAN_FAIL:
                case ChSdkManager.MSG_SCAN_START:
                case ChSdkManager.MSG_SCAN_STOP:
                case ChSdkManager.MSG_CONNECTED:
                case ChSdkManager.MSG_CONNECTING:
                case 769:
                case ChSdkManager.MSG_HEART_RATE:
                case 773:
                case 774:
                case ChSdkManager.MSG_SOFTWARE_VERSION:
                case ChSdkManager.MSG_FIRMWARE_VERSION:
                case ChSdkManager.MSG_MODEL_NUM:
                    EventBus.getDefault().post(new CheroEvent(msg));
                    break;
                // A scan result whose MAC equals the stored address is kept as the selected
                // device. connectChero then takes its connect branch, because a selected result
                // now exists.
                case ChSdkManager.MSG_SCAN_RESULT:
                    ChScanResult scanResult = (ChScanResult) msg.obj;
                    if (service.spUtil == null) {
                        service.spUtil = new SPUtil(service.getApplicationContext());
                    }
                    // The address is read again here without a null check, so this case relies on
                    // one being stored.
                    if (service.spUtil.getBluetoothAddr().equals(scanResult.mac)) {
                        App.getInstance().mCurSelectedResult = scanResult;
                        service.connectChero();
                    }
                    EventBus.getDefault().post(new CheroEvent(msg));
                    break;
                // Monitoring is stopped and marked off, so the first battery message after
                // reconnecting starts it again.
                case ChSdkManager.MSG_DISCONNECTED:
                    service.startMonitor = false;
                    ChSdkManager.getInstance().stopMonitor();
                    service.connectChero();
                    EventBus.getDefault().post(new CheroEvent(msg));
                    break;
                // The battery value goes into the Chero file name. The first battery report on a
                // connection also starts monitoring, and startMonitor keeps it from being started
                // twice.
                case ChSdkManager.MSG_BATTERY:
                    service.cheroPower = (int) msg.obj;
                    if (!service.startMonitor) {
                        ChSdkManager.getInstance().startMonitor();
                        service.startMonitor = true;
                    }
                    EventBus.getDefault().post(new CheroEvent(msg));
                    break;
                // Each smoothed batch is appended to the Chero file, one row per sample.
                case ChSdkManager.MSG_ECG_SMOOTHED:
                    ChEcgSmoothedData data = (ChEcgSmoothedData) msg.obj;
                    service.saveCheroFile(data.values);
                    EventBus.getDefault().post(new CheroEvent(msg));
                    break;
                // Only the latest detection result is kept; saveCheroFile reads its heart rate and
                // first abnormal-beat code.
                case ChSdkManager.MSG_DETECTION:
                    service.chDetectionResult = (ChDetectionResult) msg.obj;
                    EventBus.getDefault().post(new CheroEvent(msg));
                    break;
                // Connection status from the patch link arrives here as string payloads, which are
                // matched by exact text.
                default: {
                    if ("蓝牙连接失败".equals(msg.obj)) {
                        EventBus.getDefault().post(new MairuiConnectEvent(false));
                    }
                    if ("蓝牙连接成功".equals(msg.obj)) {
                        EventBus.getDefault().post(new MairuiConnectEvent(true));
                    }
                    // After service discovery, the patch SDK objects are built. The patch is then
                    // given the vendor ID, this user's ID, the current time and its transfer and
                    // storage settings, in that order. Finally the receive callback and the two
                    // polling loops are started.
                    if ("服务发现成功".equals(msg.obj)) {
                        EventBus.getDefault().post(new MairuiConnectEvent(true));
                        cur_time = new Time();
                        cur_time.setToNow();

                        service.deviceInterface = new DeviceOperation();
                        calcInterface = new Calculation();
                        resultInterface = new Results();
                        accInterface = new AccDataAnalyze();
                        accResult = new pedo_msg();

                        // The patch is opened and the accelerometer analysis is reset before any
                        // command is queued or data is fed in.
                        service.deviceInterface.OpenMRWearEcgPatch();
                        accInterface.InitializeProgram();
                        accInterface.ResetPedoResults();
                        accInterface.ResetSleepResults();


                        byte[] vendor = new byte[8];
                        vendor[0] = 'X';
                        vendor[1] = 'I';
                        vendor[2] = 'N';
                        vendor[3] = 'Y';
                        vendor[4] = 'U';
                        vendor[5] = 'N';
                        vendor[6] = 'L';
                        vendor[7] = 'S';
                        service.deviceInterface.SendCMDToPatch(0, 8, vendor);//厂商ID
                        String userId = UserData.getInstance(service).getString("phoneNo");


                        // The full id bytes are passed with a declared length of 8.
                        service.deviceInterface.SendCMDToPatch(1, 8, userId.getBytes());//用户ID

                        cur_time = new Time();
                        cur_time.setToNow();

                        byte[] timestring = new byte[8];
                        timestring[0] = 0;
                        timestring[1] = 0;
                        timestring[2] = 0;
                        timestring[3] = 0;
                        timestring[4] = 0;
                        timestring[5] = 0;
                        timestring[6] = 0;
                        timestring[7] = 0;
                        // Byte 0 stays 0; bytes 1..7 hold second, minute, hour, day, month, year
                        // minus 2000 and weekday. Time.month is 0-based, hence +1. For example, 5
                        // March 2024 14:07:09 gives {0,9,7,14,5,3,24,weekday}.
                        timestring[1] = (byte) cur_time.second;
                        timestring[2] = (byte) cur_time.minute;
                        timestring[3] = (byte) cur_time.hour;
                        timestring[4] = (byte) cur_time.monthDay;
                        timestring[5] = (byte) (cur_time.month + 1);
                        timestring[6] = (byte) (cur_time.year - 2000);
                        timestring[7] = (byte) cur_time.weekDay;
                        service.deviceInterface.SendCMDToPatch(2, 8, timestring);//时间戳

                        //心电数据实时传输设置
                        byte[] isRealTime = new byte[1];
                        isRealTime[0] = 0;
                        service.deviceInterface.SendCMDToPatch(3, 1, isRealTime);

                        //开启内存心电数据存储
                        byte[] isStore = new byte[1];
                        isStore[0] = 1;
                        service.deviceInterface.SendCMDToPatch(4, 1, isStore);

                        // Each QPP notification is handed to the SDK as a 20-byte block, and
                        // MSG_SDK later processes it.
                        QppApi.setCallback(new iQppCallback() {

                            @Override
                            public void onQppReceiveData(BluetoothGatt gatt, String qppUUIDForNotifyChar, byte[] data) {

                                service.deviceInterface.SendDataIntoSDK(data, 20);

                            }

                        });
                        // Both loops start only after the setup commands above are queued. MSG_CMD
                        // then sends those commands out in 50 ms steps.
                        sendEmptyMessageDelayed(MSG_SDK, 500);
                        sendEmptyMessageDelayed(MSG_CMD, 50);

                    }
                }
                break;
            }
            // The base handler is called for every message after the switch.
            super.handleMessage(msg);
        }

    }

    /**
     * Each pair is logged, its first value is buffered for the next ECG row, and both values are
     * posted for live display.
     */
    private void setWaveValueDisplay(short value1, short value2) {
        Log.i(TAG, "MWear data : " + value1 + ", " + value2);
        viList.add((int) value1);
        EventBus.getDefault().post(new EcgEvent(value1, value2));
    }

    /**
     * Returns true only when every char is zero; an empty array also gives true.
     */
    private boolean getPatchState(char[] patch_ic_state) {
        boolean normal = true;
        for (char stat : patch_ic_state) {
            if (stat != 0) {
                normal = false;
                break;
            }
        }
        return normal;
    }

    /**
     * Enqueues null on both the ECG and the Chero upload queues. It is called at each minute
     * rotation of either file.
     */
    public void uploadFiles() {
        UploadEcgFileService.getInstance().enqueue(null);
        UploadCheroFileService.getInstance().enqueue(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns a new array with bt1 followed by bt2. For example, two 8-byte IDs give 16 bytes,
     * with bt1 at indices 0–7.
     */
    public byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Any earlier client is stopped and destroyed first, so only one client reports to
     * mLocationListener.
     */
    private void location() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位间隔  1分钟 ,ms
        mLocationOption.setInterval(1000 * 60);
        //获取返回地址信息
        mLocationOption.setNeedAddress(true);
        // The options must be set before startLocation for the interval and address setting to
        // apply.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Every .csv in the location folder is queued for upload, except the file being written today,
     * which is compared by absolute path. A missing folder gives a null listing, and nothing is
     * queued.
     */
    public void uploadLocationFiles() {
        File folder = new File(Constants.LOCATION_FILE_DIR_PATH);
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                String name = f.getName();
                // The suffix is the text after the last dot. A name with no dot makes lastIndexOf
                // return -1, so the whole name is used and never equals "csv".
                String suffix = name.substring(name.lastIndexOf(".") + 1);
                System.out.println(suffix);
                if ("csv".equals(suffix)) {
                    if (App.getInstance().locationSaveFile == null || !f.getAbsolutePath().equals(App.getInstance().locationSaveFile.getAbsolutePath())) {
                        UploadLocationFileService.getInstance().enqueue(f);
                    }
                }
            }
        }
    }

    long prev_chero_timestamp;
    private SensorManager mSensorManager;
    private Sensor mStepDetector;
    private SPUtil spUtil;

    /**
     * Turns the cumulative counter into today's count. Each event reloads the stored value for
     * today's date key, adds the change since the previous raw reading, and saves the result back.
     * A new date starts from that day's stored value.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int step1 = (int) event.values[0];
            String key = "step_" + DateUtil.getDate(new Date());
            step = UserData.getInstance(getApplicationContext()).getInt(key);
            // No previous reading exists on the first event of a service instance, so it adds 1
            // instead of the raw total. For example, stored 100 with events 5000 and 5003 gives
            // 101 and then 104.
            if (prevStep == 0) {
                step++;
            } else {
                step += step1 - prevStep;
            }
            prevStep = step1;
            UserData.getInstance(getApplicationContext()).save(key, step);
            EventBus.getDefault().post(new StepEvent(step));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Today's step count is written into ECG and Chero rows; prevStep is the last raw counter
     * value, and 0 means none yet.
     */
    int step;
    int prevStep;
    /**
     * Set by the first MSG_BATTERY on a Chero connection and cleared on MSG_DISCONNECTED.
     */
    boolean startMonitor;
    int cheroPower;

    /**
     * Appends one Chero batch to the current per-minute file. Every 60 s it starts a new file
     * named with the minute stamp, battery level and device version, and queues uploads. Each
     * sample becomes a row that also carries the latest detection result, steps and position.
     */
    private void saveCheroFile(int[] values) {
        try {
            long timestamp = System.currentTimeMillis();
            // prev_chero_timestamp starts at 0, so the first call always builds a file path before
            // the exists check below uses it.
            if (timestamp - prev_chero_timestamp >= 60000L) {
                if (spUtil == null) {
                    spUtil = new SPUtil(getApplicationContext());
                }
                // The name reads mCurSelectedResult.version, so this path depends on a device
                // having been selected through a scan.
                App.getInstance().cheroSaveFile = new File(Constants.CHERO_FILE_DIR_PATH + UserData.getInstance(this).getConversationId() + "_" + spUtil.getBluetoothName() + "_minEcgBit" + "_" + DateUtil.DateToString(new Date(), "yyyyMMddHHmm") + "_" + cheroPower + "_" + App.getInstance().mCurSelectedResult.version + "_unknown" + "_Pellavex1x400.csv");
                prev_chero_timestamp = timestamp;
                uploadFiles();
            }
            // The old writer is closed and a new chain opened only when the file is newly created.
            // Otherwise rows go to the writer already open.
            if (!App.getInstance().cheroSaveFile.exists()) {
                boolean result = App.getInstance().cheroSaveFile.createNewFile();
                if (result) {
                    HttpUtil.closeQuietly(cheroFileBW);
                    cheroSaveFileOutStream = new FileOutputStream(App.getInstance().cheroSaveFile);
                    cheroFileOutSW = new OutputStreamWriter(cheroSaveFileOutStream);
                    cheroFileBW = new BufferedWriter(cheroFileOutSW);
                }
            }

            // Exceptions are caught per sample, so one failed write does not stop the rest of the
            // batch.
            for (int x : values) {
                try {
                    if (cheroFileBW != null) {
                        int code = 0;
                        int hr = 0;
                        // Without a detection result, hr and code stay 0, and code 0 maps to
                        // "normal".
                        if (chDetectionResult != null) {
                            hr = chDetectionResult.heartRate;
                            if (chDetectionResult.abnormalbeat != null && chDetectionResult.abnormalbeat.length > 0) {
                                code = chDetectionResult.abnormalbeat[0];
                            }
                        }
                        // The columns are sample, heart rate, beat label, steps, latitude and
                        // longitude, then three fixed "unknown" columns.
                        cheroFileBW.append(x + "\t" + hr + "\t" + cheroCode(code) + "\t" + step + "\t" + locationEntity.latitude + "\t" + locationEntity.longitude + "\t" + "unknown" + "\t" + "unknown" + "\t" + "unknown");
                        cheroFileBW.newLine();
                        cheroFileBW.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the first abnormal-beat code to a short label. Codes that are not listed map to
     * "normal" below 196 and "noise" from 196 up. For example, 57 gives "af", 10 gives "normal"
     * and 200 gives "noise".
     */
    private static String cheroCode(int code) {
        switch (code) {
            case 5:
                return "ve";
            case 9:
                return "sve";
            case 50:
                return "hrhigh";
            case 51:
                return "hrlow";
            case 52:
                return "pause";
            case 53:
                return "hrsi";
            case 54:
                return "vtgm";
            case 55:
                return "vbgm";
            case 56:
                return "vcpt";
            case 57:
                return "af";
            case 58:
                return "fp";
            case 65:
                return "stgm";
            case 66:
                return "sbgm";
            case 67:
                return "scpt";
            case 69:
                return "svt";
            case 70:
                return "mb";
            case 72:
                return "vt";
            default:
                return code<196?"normal":"noise";
        }
    }

    /**
     * The latest detection result from the Chero SDK, replaced on each MSG_DETECTION.
     */
    ChDetectionResult chDetectionResult;

    /**
     * Runs the socket check on the HandlerThread's looper. The 666 message reschedules itself
     * every 3 s, and ACTION_SERVICE_INIT makes sure only one is queued.
     */
    static class WSHandler extends Handler {
        private WeakReference<HeartbeatService> service;

        public WSHandler(HeartbeatService service, Looper looper) {
            super(looper);
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HeartbeatService service = this.service.get();

            switch (msg.what) {
                case 666:
                    try {
                        // Nothing is done while the active-logout flag is "1", but the loop still
                        // reschedules. This lets checks resume once the flag changes.
                        if (!IMConfig.getIsActiveLoginout().equals("1")) {
                            if (WebSocketClientUtils.getInstance().getWebSocketClient() != null
                                    && WebSocketClientUtils.getInstance().getWebSocketClient().isConnected()) {
                                // A connected socket that has received nothing for 32 s or more is
                                // reconnected. For example, last message 33 s ago leads to a
                                // reconnect, while 10 s ago falls through to the heartbeat check.
                                if ((System.currentTimeMillis() - last_messagetime) >= 32000) {
                                    WebSocketClientUtils.getInstance().disconnect();
                                    WebSocketClientUtils.getInstance().connect();
                                } else if ((System.currentTimeMillis() - service.heartbeat_time) >= 30000) {
                                    MsgService.getInstance().enqueue(new HeartbeatMessage());
                                    service.heartbeat_time = System.currentTimeMillis();
                                }
                            } else {
                                // No client, or a client that is not connected, leads to a connect
                                // attempt on every tick until one succeeds.
                                Log.i(TAG, "web socket connect");
                                WebSocketClientUtils.getInstance().connect();
                            }
                            // Posted on every tick where the user is not logged out, whichever
                            // branch ran above.
                            EventBus.getDefault().post(new ReConnectEvent(1));

                        }
                    } catch (Exception e) {
                        // Any failure is swallowed so that the reschedule below still runs and the
                        // loop never stops.
                        e.getMessage();
                    }
                    // The next check is queued 3000 ms after this one finishes.
                    sendEmptyMessageDelayed(666, 3000);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The wall-clock time of the last queued heartbeat. It starts at 0, so the first connected
     * tick sends one at once, unless the 32 s reconnect branch applies.
     */
    public long heartbeat_time;
}
