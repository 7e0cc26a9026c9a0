/*
 * Wraps one CrBleScanner in a process-wide singleton, registers itself as that scanner's listener,
 * and relays its scan events to the SDK callback obtained from ChSdkManager. Every event is posted
 * to the Handler passed to start, so callbacks run on that handler's thread, and until start has
 * supplied a handler, events are dropped. Scan results are converted by CrPatchUtils and passed on
 * only when their subtype is the dralafen custom subtype.
 */
package com.melnovio.cherosdk.bluetooth.scan;

import android.content.Context;
import android.os.Handler;

import com.melnovio.cherosdk.ChSdkManager;
import com.melnovio.cherosdk.bluetooth.ChScanResult;
import com.melnovio.cherosdk.tool.CrPatchUtils;

import java.util.List;

public class CrScanManager  implements IScanResultListener {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile  CrScanManager sInstance = null;

    private Context mContext = null;
    private CrBleScanner mScanner = null;
    private Handler mWorkerHandler  = null;


    private List<IScanResultListener> mListeners = null;

    private CrScanManager(Context context){
        mContext = context;
        mScanner = CrBleScanner.createScanner(mContext);
        mScanner.setLisener(this);
        // Scan time starts at 0, and start replaces it with the caller's value before each scan.
        mScanner.setScanTime(0);
    }


    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static CrScanManager getInstance(Context context){
        if(sInstance == null){
            synchronized (CrScanManager.class){
                if(sInstance == null){
                    sInstance = new CrScanManager(context);
                }
            }
        }

        return sInstance;
    }

    public void change2LowPowerScanMode(){
        if(mScanner != null){
            mScanner.change2LowPowerScanMode();
        }
    }

    public void change2BlanceScanMode(){
        if(mScanner != null){
            mScanner.change2BlanceScanMode();
        }
    }
    public void change2HighPowerScanMode(){
        if(mScanner != null){
            mScanner.change2HighPowerScanMode();
        }
    }
    public void start(long time, Handler handler){
        // Stored before startLeScan so that events raised while the scan starts already have a
        // handler to post to.
        mWorkerHandler = handler;
        if (mScanner != null){
            mScanner.setScanTime(time);
            mScanner.startLeScan();
        }
    }

    public void stop(){
        if(mScanner != null){
            mScanner.stopLeScan();
        }
    }

    public void forceStop(){

    }

    public void release(){

    }

    /**
     * Conversion and filtering run on the handler's thread, not on the scanner's callback thread.
     */
    @Override
    public void onResult(final ScanResult result) {

        if(mWorkerHandler != null){
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(result != null){
                        ChScanResult data = CrPatchUtils.createPatchData(mContext,result);
                        // Results whose conversion returns null, or whose subtype differs, are
                        // discarded; accepted ones get their name overwritten before delivery.
                        if(data != null && data.subType == ChScanResult.CheroDeviceSubTypeCustom_dralafen){
                            data.name = "dralafen";
                            ChSdkManager.getInstance().getCallback().onScanResult(data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStartScan() {
        if(mWorkerHandler != null){
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChSdkManager.getInstance().getCallback().onScanStart();
                }
            });
        }
    }

    @Override
    public void onStopScan() {
        if(mWorkerHandler != null){
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChSdkManager.getInstance().getCallback().onScanStop();
                }
            });
        }
    }

    @Override
    public void onFailed(final int code) {
        if(mWorkerHandler != null){
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChSdkManager.getInstance().getCallback().onScanFail(code);
                }
            });
        }
    }
}
