/*
 * Runs a background service that links an ECG patch over Bluetooth LE, feeds its raw bytes into
 * the native EcgPatchSDK and publishes the results. init() opens the SDK and a per-session text
 * file, then connects. bluetoothConnectHandler reacts to link status; on success it configures the
 * patch and starts MindraySdkThread. That thread ticks sdkHandle every 500 ms, which runs the SDK,
 * drains wave samples and sends one message per sample to handlerView. handlerView reports heart
 * rate once per 50 samples through EventBus, a file line and an optional HTTP post, while a
 * step-detector listener keeps a per-day step count.
 */
package com.jalnovel.pellavex.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.LogUtil;
import com.pellavex.heartpro.core.event.EcgEvent;
import com.pellavex.heartpro.core.event.HrEvent;
import com.pellavex.heartpro.core.event.StepEvent;
import com.iss.electrocardiogram.context.HrPageActivity;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.iss.electrocardiogram.util.BluetoothUtil;
import com.iss.electrocardiogram.util.CommUtil;
import com.iss.electrocardiogram.util.DataUtil;
import com.pellavex.heartpro.core.util.DateUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mindray.ecgpatch.Calculation;
import com.mindray.ecgpatch.DeviceOperation;
import com.mindray.ecgpatch.Results;
import com.quintic.libqpp.QppApi;
import com.quintic.libqpp.iQppCallback;
import com.wingsofts.cardiograph.CardiographView;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.data.CacheFileDataBase;
import com.jalnovel.pellavex.sp.UserData;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MairuiService extends Service {
    /**
     * Static handle to the current instance, set in onCreate and read by getInstance and the step
     * listener; it is null until the service is created.
     */
    static MairuiService newInstence;
    /**
     * Appended to the external storage root to form the folder where init() creates per-session
     * heart-rate files.
     */
    public static final String DATA_DIR = "/MindrayEcgPatch/";
    public boolean isConnect;
    public boolean isInit;

    public static MairuiService getInstance() {
        return newInstence;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private String TAG = this.getClass().getName();
    private String ServiceName = "com.jalnovel.pellavex.service.MairuiService";
    String path = Environment.getExternalStorageDirectory()+DATA_DIR;
    /**
     * Keeps MindraySdkThread's loop alive; it is set true only after the patch is configured on
     * connect, and cleared on connect failure, on disconnect and in onDestroy.
     */
    private boolean sdkThreadRunning = false;
    private SensorManager mSensorManager;
    private Sensor mStepDetector;
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A step detector reports 1.0 for each detected step, so only that value is counted.
            if (event.values[0] == 1.0) {
                // The key includes the current date from DateUtil, so each day has its own counter
                // in UserData.
                String k = "step_" + DateUtil.getDate(new Date());
                int step = UserData.getInstance(newInstence).getInt(k);
                step++;
                UserData.getInstance(newInstence).save(k, step);
                LogUtil.log.e(" mDetector:" + step);
                EventBus.getDefault().post(new StepEvent(step));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    static {
        // Loads the native EcgPatchSDK library once, when the class is first loaded and before any
        // SDK object is built.
        System.loadLibrary("EcgPatchSDK");
    }

    DeviceOperation deviceInterface;
    Calculation calcInterface;
    Results resultInterface;
    /**
     * Returns without doing anything when no Bluetooth address is saved, leaving isInit false and
     * the SDK objects null, the same check connentBluetooth makes.
     */
    public void init() {
        String address = new SPUtil(this).getBluetoothAddr();
        if (address == null || address.equals("")) {
            return;
        }
        isInit = true;
        deviceInterface = new DeviceOperation();
        calcInterface = new Calculation();
        resultInterface = new Results();

        deviceInterface.OpenMRWearEcgPatch();
        File pathFile = new File(path);
        if(!pathFile.exists()){
            pathFile.mkdirs();
        }
        // Asks MyApplication to upload the "realtime" files before this session's new file is
        // created and registered below.
        MyApplication.getInstance().uploadHrFile("realtime");
        // Each session writes to a new file named with the current millisecond time, so earlier
        // sessions' files are never appended to.
        hrSaveFile = new File(path + "EcgPatch_HR_"
                + System.currentTimeMillis() + ".txt");
        // Records the new file in the cache database under the "realtime" tag, with the current
        // time and the saved phone value.
        cacheFileDb.updateCacheData(hrSaveFile.getAbsolutePath(), "realtime", System.currentTimeMillis(), 0, UserData.getInstance(this).getString("phone"), 0, "", "");
        try {
            if (!hrSaveFile.exists()) {
                hrSaveFile.createNewFile();
            }
            // Opened in append mode; if opening fails the stream stays null and handlerView skips
            // its file writes.
            hrSaveFileOutStream = new FileOutputStream(hrSaveFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Every chunk received from the patch sets bleFlag, which sdkHandle requires before it
        // sends commands back, and is pushed into the SDK as 20 bytes.
        QppApi.setCallback(new iQppCallback() {

            @Override
            public void onQppReceiveData(BluetoothGatt mBluetoothGatt,
                                         String UUIDForNotifyOrIndicateChar, byte[] datas) {
                bleFlag = 1;
                deviceInterface.SendDataIntoSDK(datas, 20);
            }
        });
        // Connection starts last, so data arriving through the callback above finds
        // deviceInterface already built.
        connentBluetooth();
    }

    private File hrSaveFile;
    private FileOutputStream hrSaveFileOutStream;
    Time cur_time;
    private Thread sdkThread;

    private int SetWaveValueDisplay(short value1, short value2) {
        int value;
        value = CommUtil.appReceiver(value1);
        value = 150 * value / 1000;
        return value;
    }

    /**
     * SDK 通知UI刷新
     */
    Handler sdkHandle = new Handler() {

        // Runs on each tick from MindraySdkThread: the SDK first processes buffered data and runs
        // its algorithm, then outbound commands are sent and new wave samples are drained.
        public void handleMessage(Message msg) {
            calcInterface.RunMRWearEcgPatchData();
            calcInterface.RunMRWearEcgPatchAlg();
            byte param;
            byte res;
            param = (byte) 1;
            res = (byte) resultInterface.GetMRWearEcgDeviceStatus(param);

            // The zeroed 20-byte buffer is filled by the SDK with command data, and the returned
            // length is cast to byte.
            byte[] buf = new byte[20];
            int i;
            for (i = 0; i < 20; i++) {
                buf[i] = 0;
            }

            byte len;
            len = (byte) deviceInterface.GetCommandDataFromSDK(buf, 20);
            // Commands go to the patch only when the SDK produced some and at least one chunk has
            // arrived from the patch.
            if (len > 0 && 1 == bleFlag) {
                QppApi.qppSendData1(BluetoothUtil.mBluetoothGatt, buf);
            }
            int bInd;

            Short value1 = new Short((short) 0);
            Short value2 = new Short((short) 0);
            int hr1 = 0;
            int hr2 = 0;
            // Reads samples until GetMRWearEcgWave stops returning 1, so one tick can forward zero
            // or many samples.
            while (true) {
                bInd = resultInterface.GetMRWearEcgWave(value1, value2);
                if (bInd == 1) {
                    // Raw samples are kept for postHr; handlerView clears these lists only after a
                    // post.
                    viList.add((int) value1);
                    vi2List.add((int) value2);
                    // Each sample is integer-divided by CardiographView.mSGridWidth before it is
                    // captured or posted.
                    hr1 = value1 / CardiographView.mSGridWidth;
                    hr2 = value2 / CardiographView.mSGridWidth;
                    // While write30sData is set, the scaled samples go to DataUtil's lists and to
                    // a '#'-separated string instead of an EcgEvent, so no live waveform events
                    // are posted during that capture.
                    if(DataUtil.write30sData){
                        DataUtil.hr30sDataList1.add(hr1);
                        DataUtil.hr30sDataList2.add(hr2);
                        DataUtil.hr30sSB.append(hr1).append("#");
                    }else {
                        EventBus.getDefault().post(new EcgEvent(hr1,hr2));
                    }
                    // One message per sample drives handlerView's counter.
                    Message msg1 = Message.obtain();
                    msg.obj = value1;
                    handlerView.sendMessage(msg1);
                } else {
                    // 如果循环第一次即退出，说明buf中没有有效的心电波形，显示面板不更新
                    break;
                }
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Starts at 0 and is set to 1 by the QPP callback when data first arrives; nothing in this
     * class sets it back to 0.
     */
    private byte bleFlag = 0;
    /**
     * 连接蓝牙成功
     */
    Handler bluetoothConnectHandler = new Handler() {

        // Status arrives either as a text in msg.obj or as what == -1 for a disconnect; the checks
        // are independent.
        public void handleMessage(Message msg) {
            LogUtil.log.e(msg.obj.toString());
            // A connect-failure text only stops the SDK loop; no reconnect is attempted here.
            if ("蓝牙连接失败".equals(msg.obj)) {
                sdkThreadRunning = false;
            }
            if ("蓝牙连接成功".equals(msg.obj)) {
                isConnect = true;

                cur_time = new Time();
                cur_time.setToNow();
                // Fresh SDK objects replace those made in init(), so each successful connection
                // starts the SDK from a new state.
                deviceInterface = new DeviceOperation();
                calcInterface = new Calculation();
                resultInterface = new Results();
                deviceInterface.OpenMRWearEcgPatch();
                sdkThread = new Thread(new MindraySdkThread());
                byte[] buf = new byte[1];
                buf[0] = 0;
                // Commands are sent in a fixed sequence before the thread starts: two one-byte
                // settings, a six-byte value, the saved phone number as eight bytes and the
                // current time.
                deviceInterface.SendCMDToPatch(3, 1, buf);
                buf[0] = 1;
                deviceInterface.SendCMDToPatch(4, 1, buf);

                byte customer[] = {88,105,110,121,117,110};
                deviceInterface.SendCMDToPatch(0, 6,customer );

                String phoneNo = userData.getString("phoneNo");
                deviceInterface.SendCMDToPatch(1, 8,
                        phoneNo.getBytes());
                // Byte 0 stays 0; bytes 1 to 7 hold second, minute, hour, day of month, month,
                // year and weekday.
                byte[] timestring = new byte[8];
                timestring[1] = (byte) cur_time.second;
                timestring[2] = (byte) cur_time.minute;
                timestring[3] = (byte) cur_time.hour;
                timestring[4] = (byte) cur_time.monthDay;
                // Time.month counts from 0, so 1 is added to send months as 1 to 12.
                timestring[5] = (byte) (cur_time.month + 1);
                // Only the year's offset from 2000 is sent, as one byte.
                timestring[6] = (byte) (cur_time.year - 2000);
                timestring[7] = (byte) cur_time.weekDay;
                deviceInterface.SendCMDToPatch(2, 8, timestring);
                // Set before start() so the loop condition is already true when the thread first
                // runs.
                sdkThreadRunning = true;
                sdkThread.start();
            }
            if ("服务发现成功".equals(msg.obj)) {
            }
            // A disconnect stops the SDK loop, shows the status on HrPageActivity if it exists,
            // and immediately tries to reconnect.
            if (msg.what == -1) {
                isConnect = false;
                sdkThreadRunning = false;
                if(HrPageActivity.getInstance()!=null){
                    HrPageActivity.getInstance().textView_ok.setText("蓝牙断开连接");

                }
                connentBluetooth();
            }

            super.handleMessage(msg);
        }

    };
    List<Integer> viList = new ArrayList<Integer>();
    List<Integer> vi2List = new ArrayList<Integer>();
    @SuppressLint("HandlerLeak")
    Handler handlerView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            // Each wave sample adds 20, so the block below runs once per 50 samples: after 49
            // samples the counter holds 980, and the 50th reaches 1000 and resets it to 0.
            timeCounter+=20;
            if(timeCounter>=1000){

                timeCounter = 0;
                // Heart rate, arr, battery (status parameter 0) and lead status (parameter 1) are
                // read from the SDK once per block.
                int hr = resultInterface.GetMRWearEcgHR();
                int arr = resultInterface.GetMRWearEcgArr();
                byte param = 0;
                int bat = resultInterface.GetMRWearEcgDeviceStatus(param);
                // A battery status of 255 is reported as 100.
                if(bat==255){
                    bat = 100;
                }
                byte param1 = 1;
                int ecg_lead_stat = resultInterface.GetMRWearEcgDeviceStatus(param1);

                /**
                 * 更新UI
                 */
                long timestamp = System.currentTimeMillis();
                // Keys are unquoted, so each line follows the JSON-like format written here rather
                // than strict JSON.
                String ll = "{timestamp:"+timestamp
                        +",hr:"+hr
                        +",arr:"+arr
                        +"}\n";
                EventBus.getDefault().post(new HrEvent(timestamp,hr,arr,bat,ecg_lead_stat));
                // Keeps DataUtil.hr60m at no more than 3600 entries by dropping the oldest first;
                // the trim always runs, but only positive heart rates are added.
                if(DataUtil.hr60m.size()>=3600){
                    DataUtil.hr60m.remove(0);
                }
                if(hr>0){
                    DataUtil.hr60m.add(hr);
                }
                // Samples collected since the last post are sent with this hr and arr and then
                // cleared, but only while sport or 30-second recording is on.
                if(DataUtil.writeSportData||DataUtil.write30sData){
                    postHr(viList, vi2List, hr, arr);
                    viList.clear();
                    vi2List.clear();
                }
                // Each line is flushed immediately, so it reaches the file without waiting for
                // close.
                try {
                    if (hrSaveFileOutStream != null) {
                        hrSaveFileOutStream.write(ll.getBytes());
                        hrSaveFileOutStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
			super.handleMessage(msg);
		}
	};
    private int timeCounter = 0;
	AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the step listener, which reads UserData through newInstence, never sees it
        // null.
        newInstence = this;
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // A rate of 0 requests the fastest delivery from the step detector.
        mSensorManager.registerListener(mSensorEventListener, mStepDetector, 0);
        init();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; incoming
        // intents are not used.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSensorManager.unregisterListener(mSensorEventListener);
        // Ends MindraySdkThread's loop, which exits after its current sleep.
        sdkThreadRunning = false;
        if (hrSaveFileOutStream != null) {
            try {
                hrSaveFileOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bu != null) {
            bu.disconnect();
            bu.close();
        }
        // The service starts itself again while being destroyed, then requests the realtime file
        // upload.
        Intent localIntent = new Intent();
        localIntent.setClass(this, MairuiService.class); // 销毁时重新启动Service
        this.startService(localIntent);
        MyApplication.getInstance().uploadHrFile("realtime");
    }
    public BluetoothUtil bu;

    /**
     * Returns when no address is saved; otherwise drops any existing link and connects, with
     * bluetoothConnectHandler receiving the status messages.
     */
    public void connentBluetooth() {
        String address = new SPUtil(this).getBluetoothAddr();
        if (address == null || address.equals("")) {
            return;
        }
        bu = BluetoothUtil.initBluetoothUtil(this);
        // A missing adapter only shows a toast, and the code still goes on to the connect calls.
        if (BluetoothUtil.bluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
        }
        bu.disconnect();
        bu.close();
        bu.connect(this, address, bluetoothConnectHandler);
    }

    /**
     * Created during construction, as is userData below, before onCreate runs.
     */
    CacheFileDataBase cacheFileDb = new CacheFileDataBase(this);
    UserData userData = UserData.getInstance(this);
    /**
     * Builds one batch for upload: hr and arr as strings, the raw sample lists, the conversation
     * id from UserData and a timestamp.
     */
    void postHr(List ecg,List ecg2,int hr,int arr){
        Map<String,Object> m = new HashMap<>();
        m.put("convId",UserData.getInstance(this).getString("consultConvId"));
        m.put("arr",arr+"");
        m.put("hrr",hr+"");
        m.put("ecg",ecg);
        m.put("ecg2",ecg2);
        m.put("timestamp",System.currentTimeMillis()+"");
        Map<String,String> m2 = new  HashMap<>();
        m2.put("identitys","ecgData");
        m2.put("conversation","ecgData");
        m2.put("sender","ecgData");
        m2.put("messageCode","ecgData");
        m2.put("durable","false");
        // The inner map is serialized to a JSON string stored as a field, and the outer map is
        // serialized again as the "data" form parameter, so the content is JSON inside JSON.
        m2.put("messageContent", JSON.toJSONString(m));
        System.out.println(m2.toString());
        String url = "http://203.0.113.10:8081/ecgDataMvc/mqtt/sendEcgData";
        RequestParams params = new RequestParams();
        params.put("data",JSON.toJSONString(m2));
        System.out.println(params);

        // The request runs asynchronously, and both handlers are empty, so neither outcome changes
        // any state.
        client.post(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
    /**
     * Posts the saved phone value as the account together with the given file id; the response is
     * ignored.
     */
    void saveFileId(String fileId){
        String url = "http://203.0.113.10:8081/mindrayMvc/mindrayFile/addMindrayFile";
        RequestParams params = new RequestParams();
        params.put("account",UserData.getInstance(this).getString("phone"));
        params.put("fileNo",fileId);
        client.post(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    public class MindraySdkThread implements Runnable {
        @Override
        public void run() {
            // Ticks sdkHandle every 500 ms until sdkThreadRunning turns false; an interrupt is
            // logged and the loop continues.
            while (sdkThreadRunning) {
                try {
                    Thread.sleep(500);
                    Message message = new Message();
                    message.what = 1;
                    sdkHandle.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
