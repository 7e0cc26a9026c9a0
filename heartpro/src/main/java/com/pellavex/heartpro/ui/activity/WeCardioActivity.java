/*
 * Configures a Bluetooth LE helper to stream ECG data and draws that data on a running trace laid
 * over a grid. The helper is given mHandler, and each message with code 88 carries a byte array
 * that is turned into line data and pushed to the running view's listener. Grid and trace are
 * sized from the screen width before data arrives. A background thread posts a message every
 * second and logs the latest bytes until onDestroy interrupts it.
 */
package com.pellavex.heartpro.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.remedical.ble.bluetooth;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.widgets.ECGGridView;
import com.pellavex.heartpro.core.widgets.ECGRuningView;
import com.pellavex.heartpro.core.widgets.ECGRuningViewListener;
import com.pellavex.heartpro.core.widgets.StringUtils;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WeCardioActivity extends BaseActivity {
    /**
     * Same size and scale arguments as the running view, but it is given no listener, so it never
     * receives data.
     */
    ECGGridView ecgGridView;
    /**
     * Latest ECG packet, replaced by each code-88 message; pollThread reads it from its own
     * thread.
     */
    byte[] ecgBytes;
    private RelativeLayout relativeLayout;
    private ECGRuningView ecg;
    private bluetooth blue = new bluetooth();
    /**
     * Screen width in pixels, set in setInitView.
     */
    private int x;
    /**
     * Screen height in pixels minus 50.
     */
    private int y;
    /**
     * Pixel size of one grid cell: the usable width divided into 100 cells.
     */
    private float gridsize;
    /**
     * Shared by the handler, which feeds it data, and the running view, which is bound to it in
     * setInitView.
     */
    private ECGRuningViewListener mECGRuningViewListener = new ECGRuningViewListener();
    private List<byte[]> pendingPackets = new ArrayList<>();
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wecardio;
    }

    @Override
    protected void initViewsAndEvents() {
        // 00002902 is the standard Bluetooth Client Characteristic Configuration descriptor UUID.
        // The helper reports back through mHandler, whose case 88 takes the incoming bytes.
        blue.setmContext(this);
        blue.setmHandler(mHandler);
        blue.setCCC(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        blue.setHRP_SERVICE(UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"));
        blue.setHEART_RATE_MEASUREMENT_CHARAC(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"));
        blue.StartECG();
        // Runs until onDestroy interrupts it.
        pollThread.start();
        setInitView();
        setBluetooth();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "WeCardio";
    }

    private void setInitView(){
        relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
        //获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        x = metrics.widthPixels;// 屏幕宽度（像素）
        y= metrics.heightPixels-50;
        relativeLayout.setMinimumHeight(x);
        relativeLayout.setMinimumWidth(y);
        // The width minus a 20 dp margin, split into 100 cells. For example, if 20 dp is 60 px on
        // a 1080-pixel-wide screen, this gives 1020 / 100 = 10.2 before getFloatRetention.
        gridsize= StringUtils.getFloatRetention((metrics.widthPixels-StringUtils.dip2px(this, 20.0F))/100.0F);
        ecg = (ECGRuningView) findViewById(R.id.eCGRuningView1);
        ecgGridView = (ECGGridView) findViewById(R.id.eCGRuningView);
        StringUtils.setViewInit(ecg,"I",20,mECGRuningViewListener,this,x,y,gridsize,10,10,20,20,1800,10);
        StringUtils.setViewInit(ecgGridView,"I",20,null,this,x,y,gridsize,10,10,20,20,1800,10);
    }
    private void setBluetooth(){
        blue.setmContext(this);
        blue.setmHandler(mHandler);
        blue.setCCC(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        blue.setHRP_SERVICE(UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"));
        blue.setHEART_RATE_MEASUREMENT_CHARAC(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"));
        blue.StartECG();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            switch (msg.what) {
                // Reads the byte array stored under the bundle key and passes it to the listener
                // as converted line data. A code-99 message from pollThread falls through to
                // default and does nothing.
                case 88:
                    b = msg.getData();
                    ecgBytes = b.getByteArray("com.siso.ble.hrpservice.bslval");
                    mECGRuningViewListener.setData(StringUtils.ECGLineDataInit(ecgBytes,2,1800),200);
                    break;
                default:
                    break;
            }
        }
    };
    Thread pollThread = new Thread() {
        @Override
        public void run() {
            // Interrupting the thread while it is not sleeping still stops it, because the set
            // interrupt flag makes the next sleep throw at once.
            for (;;) {
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
                if(ecgBytes!=null){
                    for (byte bb : ecgBytes) {
                        Log.e("bb",""+(int) bb);
                    }
                    Log.e("bb","_______________"+ecgBytes.length);
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the poll loop through its InterruptedException path.
        pollThread.interrupt();
        blue.displayData();
    }
}
