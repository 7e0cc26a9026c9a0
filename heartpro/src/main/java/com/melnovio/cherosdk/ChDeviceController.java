/*
 * Manages the connection to one BLE device described by a ChScanResult and turns GattListener
 * events into SDK callbacks and overridable hooks. Connect, disconnect and reconnect work goes
 * through the subclass's postRunableInThread. GattListener posts its state changes as messages to
 * a main-looper handler, and handleConnectMsg routes each one to a hook. The isWork flag is set by
 * connect and cleared by disConnect and release. It decides whether a dropped link is reconnected
 * and whether the timed scan cycle keeps running. Once connected, RSSI is read every 5 seconds,
 * and device-information characteristics are decoded as text for the callback.
 */
package com.melnovio.cherosdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.CallSuper;

import com.melnovio.cherosdk.bluetooth.ChBleData;
import com.melnovio.cherosdk.bluetooth.ChScanResult;
import com.melnovio.cherosdk.bluetooth.GattListener;
import com.melnovio.cherosdk.bluetooth.scan.ChBgScanTask;
import com.melnovio.cherosdk.tool.CrLog;

import java.io.UnsupportedEncodingException;

/**
 *
 * 说明:
 * <p/>
 * 处理连接 业务逻辑
 * <p/>
 *
 */
public abstract class ChDeviceController implements ChBgScanTask.CrScannerObserver {

    protected Context mContext;
    protected ChScanResult mScanResult;
    protected GattListener listener;
    protected boolean autoConnected;
    /**
     * 主线程handler
     */
    protected Handler mHandler;
    /**
     * 工作线程handler
     */
    protected Handler mWorkHandler;

    private HandlerThread mWorkerThread;
    private boolean isWork;

    public void setAutoConnected(boolean isAuto){
        this.autoConnected = isAuto;
    }

    public ChDeviceController(Context context, final ChScanResult OCGScanData) {
        this.mContext = context;
        this.mScanResult = OCGScanData;
        // initHandler must run before setHandler below, or the listener would receive a null
        // handler and its state messages would have nowhere to go.
        listener = new GattListener(context, OCGScanData);
        initHandler(Looper.getMainLooper());
        listener.setHandler(mHandler);
        // 工作线程
        mWorkerThread = new HandlerThread("cheroSdkThread");
        mWorkerThread.start();
        // getLooper waits until the started thread has prepared its looper, so this handler is
        // bound to the worker thread. In the shown code it is only used by release to drop pending
        // tasks.
        mWorkHandler = new Handler(mWorkerThread.getLooper());
    }

    private void startWork() {
        isWork = true;
    }

    private void stopWork() {
        isWork = false;
    }

    public ChScanResult getScanResult() {
        return mScanResult;
    }

    /**
     * 连接状态
     */
    public boolean isConnected() {
        return listener.isConnected();
    }

    /**
     * 请求 连接设备(处理连接断开问题)
     */
    public void connect() {

        CrLog.i("[SDK Manager] connect device delay 500..");
        // 延时(500ms) 后在工作线程连接
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postRunableInThread(new Runnable() {
                    @Override
                    public void run() {
                        CrLog.i("[SDK Manager] start connect device..");
                        // isWork is set before listener.connect, so a disconnect reported while
                        // connecting already triggers a reconnect in onDisConnected.
                        startWork();
                        listener.connect();
                    }
                });
            }
        }, 500);
    }

    /**
     * 请求断开设备
     */
    public void disConnect() {
        CrLog.i("[SDK Manager] disconnect device entry...");
        postRunableInThread(new Runnable() {
            @Override
            public void run() {
                CrLog.i("[SDK Manager] start disconnect device");
                // isWork is cleared before disconnecting, so the STATE_DISCONNECTED that follows
                // is reported to the callback without starting a reconnect.
                stopWork();
                listener.disconnect();
            }
        });
    }

    /***
     * 释放资源
     */
    @CallSuper
    public void release() {
        if (mWorkHandler != null) {
            // Pending worker tasks, such as a queued reconnect, are dropped before the looper
            // quits.
            mWorkHandler.removeCallbacksAndMessages(null);
        }
        if (mWorkerThread != null) {
            mWorkerThread.quit();
        }
        stopScan();
        // stopWork comes before listener.disconnect so the resulting disconnect event does not
        // reconnect. Removing MSG_READRSSI ends the 5-second RSSI loop. Unlike disConnect, this
        // disconnect runs directly on the calling thread.
        stopWork();
        mHandler.removeMessages(MSG_READRSSI);
        listener.disconnect();
    }

    /**
     * 初始化 蓝牙回调Handler
     */
    private void initHandler(Looper looper) {
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                handleConnectMsg(msg);
            }
        };
    }

    /**
     * 处理回调消息
     */
    private void handleConnectMsg(Message msg) {

        // GattListener state codes and MSG_READRSSI share this one switch, so MSG_READRSSI must
        // not equal any GattListener state value.
        switch (msg.what) {
            case GattListener.STATE_DISCONNECTED: {
                onDisConnected();
            }
            break;
            case GattListener.STATE_CONNECTING: {
                onConnecting();
            }
            break;
            case GattListener.STATE_CONNECTED: {
                onConnected();
            }
            break;
            case GattListener.STATE_SERVICES_DISCOVERED: {
                onServiceDiscovered(msg);
            }
            break;
            case GattListener.STATE_CHARACTERISTIC_READ: {
                onRead(msg);
            }
            break;
            case GattListener.STATE_CHARACTERISTIC_WRITE: {
                onWriteCompleted(msg);
            }
            break;
            case GattListener.STATE_CHARACTERISTIC_CHANGE: {
                onDataCome(msg);
            }
            break;
            case GattListener.STATE_READ_REMOTE_RSSI: {
                onRssi(msg);
            }
            break;
            case MSG_READRSSI: {
                requestReadRssi();
            }
            break;
            default:
                break;
        }
    }

    protected void onConnected() {
        // The device has been reached, so background scanning is stopped before the callback is
        // told and RSSI polling begins.
        stopScan();//停止扫描

        ChSdkManager.getInstance().getCallback().onConnected();
        requestReadRssi();
    }

    public final static int MSG_READRSSI = 0x0101;

    protected void requestReadRssi() {
        // Removing any queued poll first keeps a single pending MSG_READRSSI chain. For example,
        // onConnected's call and an already queued message cannot start two loops. When the link
        // is down, the loop ends without rescheduling.
        mHandler.removeMessages(MSG_READRSSI);
        if (isConnected()) {
            listener.readRssi();
            mHandler.sendEmptyMessageDelayed(MSG_READRSSI, 5000);
        }
    }

    protected void onConnecting() {
        ChSdkManager.getInstance().getCallback().onConnecting();
    }

    protected void onDisConnected() {
        //工作状态下 在工作线程重连
        CrLog.i("[SDK Manager] onDisConnected.. work state:" + isWork);
        ChSdkManager.getInstance().getCallback().onDisConneted();
        // isWork is tested here on the main thread and again inside the task. A disConnect running
        // between the two checks clears it, and the queued reconnect then does nothing.
        if (isWork) {
            postRunableInThread(new Runnable() {
                @Override
                public void run() {
                    if (isWork) {
                        CrLog.i("[SDK Manager] onDisConnected.. try autoConnect device");
                        listener.connect();//直接走重连
                    }
                }
            });
        }
    }

    @CallSuper
    protected void onServiceDiscovered(Message msg) {
        CrLog.i("[SDK Manager] on Service Discovered..");
    }

    protected void onWriteCompleted(Message msg) {
    }

    protected void onDataCome(Message msg) {
    }

    /**
     * Subclasses must call super to keep the software, hardware and model callbacks. Each branch
     * decodes the value as UTF-8 and trims it. A null value reaches the callback as null, and an
     * unmatched UUID produces no callback.
     */
    @CallSuper
    protected void onRead(Message msg) {
        ChBleData bleData = (ChBleData) msg.obj;
        if (bleData == null || bleData.characteristic == null) {
            return;
        }

        String stringValue = null;

        // process read sync event
        if (GattListener.CHARACTERISTIC_SOFTWARE_REVISION.equals(bleData.characteristic.getUuid())) {
            try {
                if (bleData.values != null) {
                    stringValue = new String(bleData.values, "utf-8");
                }
                if (stringValue != null) {
                    stringValue = stringValue.trim();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ChSdkManager.getInstance().getCallback().onSoftwareVersion(stringValue);
        } else if (GattListener.CHARACTERISTIC_HARDWARE_REVISION.equals(bleData.characteristic.getUuid())) {
            try {
                if (bleData.values != null) {
                    stringValue = new String(bleData.values, "utf-8");
                }
                if (stringValue != null) {
                    stringValue = stringValue.trim();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ChSdkManager.getInstance().getCallback().onFirmwareVersion(stringValue);
        } else if (GattListener.CHARACTERISTIC_MODEL_NUMBER.equals(bleData.characteristic.getUuid())) {
            try {
                if (bleData.values != null) {
                    stringValue = new String(bleData.values, "utf-8");
                }
                if (stringValue != null) {
                    stringValue = stringValue.trim();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ChSdkManager.getInstance().getCallback().onModelNum(stringValue);
        }
    }

    protected void onRssi(Message msg) {
    }

    /**
     * Every connect, disconnect and reconnect request goes through this method, so the subclass
     * decides which thread runs the listener calls.
     */
    public abstract void postRunableInThread(Runnable runnable);

    public abstract boolean isMonitor();

    public abstract void startMonitor();

    public abstract void stopMonitor();

    public abstract void reStart();

    private static final int MSG_RESTART_SCAN = 0x1001;
    private static final int MSG_REALLYSCAN = 0x1002;
    boolean isScan = false;
    long startScanTime;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the controller.
     * Construction on a thread without a looper throws.
     */
    private Handler scanHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESTART_SCAN:
                    reScan();
                    break;
                case MSG_REALLYSCAN:
                    reallyRescan();
                    break;
                default:
                    break;
            }
        }
    };

    /***
     * 开启注册扫描
     */
    private void startScan() {
        // Guarded by isScan, so repeated calls neither re-register the observer nor stack timers.
        // The observer is keyed by the device pid, and the first pause is scheduled 60 s after the
        // start.
        if (!isScan) {
            try {
                wakeUpAndUnlock();
            }catch (Exception e){
                CrLog.e(e);
            }catch (Error e){

            }
            startScanTime = System.currentTimeMillis();
            ChBgScanTask.getInstance(mContext).registerObserver(mScanResult.pid, this);
            ChBgScanTask.getInstance(mContext).change2HighPowerScanMode();
            ChBgScanTask.getInstance(mContext).start();
            scanHandler.removeMessages(MSG_RESTART_SCAN);
            scanHandler.sendEmptyMessageDelayed(MSG_RESTART_SCAN, 60 * 1000);
            isScan = true;

        }
    }


    /***
     * 停止扫描, 1分钟后重新打开
     */
    private void reScan() {
        // The cycle runs as follows: high-power scan from t=0, stop at 60 s, balanced scan from
        // 120 s until 1920 s, and a 60 s pause each time after that, while isScan and isWork both
        // hold.
        if (isScan && isWork) {
            ChBgScanTask.getInstance(mContext).stop();
            scanHandler.removeMessages(MSG_REALLYSCAN);
            scanHandler.sendEmptyMessageDelayed(MSG_REALLYSCAN, 60 * 1000);
        }
    }

    /***
     * 重新打开扫描,持续30分钟
     */
    private void reallyRescan() {
        if (isScan && isWork) {
            ChBgScanTask.getInstance(mContext).change2BlanceScanMode();
            log2File("restart scan highpower!");
            try {
                wakeUpAndUnlock();
            }catch (Exception e){

            }
            ChBgScanTask.getInstance(mContext).start();
            scanHandler.removeMessages(MSG_RESTART_SCAN);
            // Each restart re-arms the 30-minute timer that leads back to reScan.
            scanHandler.sendEmptyMessageDelayed(MSG_RESTART_SCAN, 30 * 60 * 1000);
        }
    }

    /***
     * 停止注册扫描
     */
    public void stopScan() {
        // Both timers are cleared together, so no pending step can restart the scan after this
        // call.
        isScan = false;
        scanHandler.removeMessages(MSG_RESTART_SCAN);
        scanHandler.removeMessages(MSG_REALLYSCAN);
        ChBgScanTask.getInstance(mContext).stop();
        ChBgScanTask.getInstance(mContext).unRegisterObserver(mScanResult.pid, this);
        log2File("stop scan!");
    }

    private void parseScan() {
        log2File("parse scan!");
        if (isScan) {
            ChBgScanTask.getInstance(mContext).stop();
        }
    }

    private void resumeScan() {
        if (isScan) {
            ChBgScanTask.getInstance(mContext).start();
        }
    }

    @Override
    public void onResult(ChScanResult result) {
        // The first result stops scanning, which also unregisters the observer, so later results
        // are ignored. The connect runs 100 ms later only if the device is still wanted and not
        // linked; with connect's own delay, the link attempt starts after about 600 ms.
        if (isScan && result != null) {
            long holdTime = System.currentTimeMillis() - startScanTime;//毫秒数
            stopScan();
            scanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isWork && !isConnected()) {
                        connect();
                    }
                }
            }, 100);
        }
    }

    private void log2File(String log) {
        CrLog.e(log);
    }

    public void wakeUpAndUnlock() {
        //获取电源管理器对象
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();// 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        // A wake lock is taken only when the screen is off. ACQUIRE_CAUSES_WAKEUP turns the screen
        // on at acquire time. Because the lock is not reference counted, the single release frees
        // it at once, and the 10 s timeout is only an upper bound.
        if (!screenOn) {
            //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是调试用的Tag
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
            wl.setReferenceCounted(false);
            //点亮屏幕
            wl.acquire(10000);
            //释放
            wl.release();
        }
    }
}
