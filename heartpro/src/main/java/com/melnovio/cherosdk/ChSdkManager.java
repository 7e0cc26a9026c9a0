package com.melnovio.cherosdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnovio.cherosdk.bluetooth.ChScanResult;
import com.melnovio.cherosdk.ecg.model.ChDetectionResult;
import com.melnovio.cherosdk.ecg.model.ChEcgSmoothedData;
import com.melnovio.cherosdk.ecg.model.ChHeartRate;

import java.util.UUID;

/**
 * 智柔贴片 SDK 的入口：扫描、连接、开始/停止监测。结果以消息发给 init 时传入的 Handler：
 * 256 扫描失败（arg1 为错误码），257 扫描到设备（obj 为 ChScanResult），258 开始扫描，259 扫描结束，
 * 513 已连接，514 已断开，515 连接中，1025 软件版本，1537 固件版本，1538 型号（obj 为字符串），
 * 监测中：770 平滑后的心电（ChEcgSmoothedData），771 心率（ChHeartRate），772 分析结果（ChDetectionResult），1281 电量（Integer）。
 * 贴片的数据服务 DATA_SERVICE 在 DATA_NOTIFY 上通知：0x01 加若干 16 位心电采样，0x02 加心率、异常心搏代码、电量
 */
public class ChSdkManager {
    public static final int MSG_SCAN_FAIL = 256, MSG_SCAN_RESULT = 257, MSG_SCAN_START = 258, MSG_SCAN_STOP = 259;
    public static final int MSG_CONNECTED = 513, MSG_DISCONNECTED = 514, MSG_CONNECTING = 515;
    public static final int MSG_SOFTWARE_VERSION = 1025, MSG_FIRMWARE_VERSION = 1537, MSG_MODEL_NUM = 1538;
    public static final int MSG_ECG_SMOOTHED = 770, MSG_HEART_RATE = 771, MSG_DETECTION = 772, MSG_BATTERY = 1281;
    public static final UUID DATA_SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA_NOTIFY = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");

    /**
     * SDK 内部的回调，转成给应用的消息
     */
    public interface SdkCallback {
        void onScanResult(ChScanResult result);

        void onScanStart();

        void onScanStop();

        void onScanFail(int code);

        void onConnected();

        void onConnecting();

        void onDisConneted();

        void onSoftwareVersion(String version);

        void onFirmwareVersion(String version);

        void onModelNum(String model);
    }

    private static ChSdkManager instance;
    private Handler appHandler;
    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private ChScanResult connected;
    private boolean isConnected;
    private boolean monitoring;
    private boolean scanning;
    private String softwareVersion;

    private final SdkCallback callback = new SdkCallback() {
        @Override public void onScanResult(ChScanResult result) { send(MSG_SCAN_RESULT, 0, result); }
        @Override public void onScanStart() { send(MSG_SCAN_START, 0, null); }
        @Override public void onScanStop() { send(MSG_SCAN_STOP, 0, null); }
        @Override public void onScanFail(int code) { send(MSG_SCAN_FAIL, code, null); }
        @Override public void onConnected() { send(MSG_CONNECTED, 0, null); }
        @Override public void onConnecting() { send(MSG_CONNECTING, 0, null); }
        @Override public void onDisConneted() { send(MSG_DISCONNECTED, 0, null); }
        @Override public void onSoftwareVersion(String version) { softwareVersion = version; send(MSG_SOFTWARE_VERSION, 0, version); }
        @Override public void onFirmwareVersion(String version) { send(MSG_FIRMWARE_VERSION, 0, version); }
        @Override public void onModelNum(String model) { send(MSG_MODEL_NUM, 0, model); }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ChScanResult r = new ChScanResult();
            r.device = result.getDevice();
            r.name = result.getDevice().getName();
            r.mac = result.getDevice().getAddress();
            // 贴片上印的设备号是广播名末尾的数字
            r.pid = r.name != null && r.name.matches(".*\\d{6}") ? r.name.substring(r.name.length() - 6) : r.mac;
            r.rssi = result.getRssi();
            r.type = ChScanResult.PATCH_TYPE_ECG;
            callback.onScanResult(r);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
            callback.onScanFail(errorCode);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
                callback.onConnected();
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                monitoring = false;
                callback.onDisConneted();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(DATA_SERVICE);
            if (service != null && service.getCharacteristic(DATA_NOTIFY) != null) {
                g.setCharacteristicNotification(service.getCharacteristic(DATA_NOTIFY), true);
                BluetoothGattDescriptor d = service.getCharacteristic(DATA_NOTIFY).getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (d != null) {
                    d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(d);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] p = c.getValue();
            if (!DATA_NOTIFY.equals(c.getUuid()) || p == null || p.length == 0) {
                return;
            }
            if (p[0] == 1 && monitoring) {
                ChEcgSmoothedData data = new ChEcgSmoothedData();
                data.values = new int[(p.length - 1) / 2];
                for (int i = 0; i < data.values.length; i++) {
                    data.values[i] = (short) ((p[1 + 2 * i] << 8) | (p[2 + 2 * i] & 0xff));
                }
                send(MSG_ECG_SMOOTHED, 0, data);
            } else if (p[0] == 2 && p.length >= 4) {
                send(MSG_BATTERY, 0, Integer.valueOf(p[3] & 0xff));
                if (monitoring) {
                    ChHeartRate hr = new ChHeartRate();
                    hr.heartRate = p[1] & 0xff;
                    send(MSG_HEART_RATE, 0, hr);
                    ChDetectionResult result = new ChDetectionResult();
                    result.heartRate = hr.heartRate;
                    result.abnormalbeat = new int[]{p[2] & 0xff};
                    send(MSG_DETECTION, 0, result);
                }
            }
        }
    };

    public static synchronized ChSdkManager getInstance() {
        if (instance == null) {
            instance = new ChSdkManager();
        }
        return instance;
    }

    public void init(Handler handler, Context context, String appId, String appKey) {
        this.appHandler = handler;
        this.context = context.getApplicationContext();
    }

    public SdkCallback getCallback() {
        return callback;
    }

    private void send(int what, int arg1, Object obj) {
        if (appHandler != null) {
            Message m = appHandler.obtainMessage(what, arg1, 0, obj);
            appHandler.sendMessage(m);
        }
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    /**
     * 扫描 period 毫秒，小于 0 时一直扫描到 stopScan
     */
    public void startScan(long period) {
        BluetoothLeScanner s = scanner();
        if (s == null) {
            callback.onScanFail(-1);
            return;
        }
        stopScan();
        main.removeCallbacksAndMessages(null);
        scanning = true;
        s.startScan(scanCallback);
        callback.onScanStart();
        if (period > 0) {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, period);
        }
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothLeScanner s = scanner();
        if (s != null) {
            s.stopScan(scanCallback);
        }
        callback.onScanStop();
    }

    public void connect(ChScanResult result) {
        if (result == null || result.device == null || context == null) {
            return;
        }
        disConnect();
        connected = result;
        softwareVersion = null;
        callback.onConnecting();
        gatt = result.device.connectGatt(context, false, gattCallback);
    }

    public void disConnect() {
        monitoring = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        if (isConnected) {
            isConnected = false;
            callback.onDisConneted();
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void startMonitor() {
        monitoring = isConnected;
    }

    public void stopMonitor() {
        monitoring = false;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    /**
     * 贴片的软件版本，未读到时为已选设备广播里的版本号
     */
    public String getVersion() {
        if (softwareVersion != null) {
            return softwareVersion;
        }
        return connected == null ? "" : String.valueOf(connected.version);
    }
}
