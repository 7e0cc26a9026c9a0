/*
 * Guides the user to connect a Bluetooth LE heart device. A six-character device code comes from a
 * QR scan result event or from a popup keyboard and fills six digit views; then a scan is started
 * and stopped after ten seconds. Scan results are moved to the UI thread, and the first device
 * whose name contains the code is saved to preferences; scanning then stops and the app-level
 * connection is started. A connect event then shows success and forwards after one second. One
 * Handler carries both the token-tagged scan-stop runnable and an untagged connect-timeout
 * runnable, while mScanning and tv_tips' text and visibility serve as shared state for these
 * delayed checks.
 */
package com.pellavex.heartpro.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.lnyp.pswkeyboard.OnPasswordInputFinish;
import com.lnyp.pswkeyboard.widget.PopKeyboard;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.QRcodeResultEvent;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.functions.Action1;

/**
 * 引导界面
 */
@TargetApi(18)
public class HealthTripGuideActivity extends BaseActivity {

    @BindView(com.sun.support.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.tv_no_device)
    TextView tv_no_device;
    @BindView(R.id.num1)
    TextView num1;
    @BindView(R.id.num2)
    TextView num2;
    @BindView(R.id.num3)
    TextView num3;
    @BindView(R.id.num4)
    TextView num4;
    @BindView(R.id.num5)
    TextView num5;
    @BindView(R.id.num6)
    TextView num6;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "连接设备";
    }

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;
    public static int currentIndex = -1;
    private static final int REQUEST_ENABLE_BT = 1;
    // 扫描10秒之后就停止扫描
    private static final long SCAN_PERIOD = 10000;
    /**
     * The scan-stop runnable is posted with this token, so
     * removeCallbacksAndMessages(mScanStopToken) cancels only that runnable and leaves the
     * connect-timeout runnable queued.
     */
    private final Object mScanStopToken = new Object();
    /**
     * Set from the QR result or the keyboard before every scan; addDevice matches device names
     * against it.
     */
    String deviceNo;

    /**
     * Index i holds the view for character i of the code. The array is filled in
     * initViewsAndEvents and handed to PopKeyboard, which writes typed digits into these views.
     */
    TextView[] tvList = new TextView[6];


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             final byte[] scanRecord) {
            Log.e("", "device" + device.getAddress() + " name:" + device.getName());
            // addDevice reads and writes mScanning and updates views, so each result is handed to
            // the UI thread before it is processed.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    addDevice(device, rssi);
                }
            });
        }
    };


    /**
     * 按钮点击
     */
    @Override
    @OnClick({R.id.ll_num, R.id.tv_scan, R.id.iv_backtop, R.id.tv_no_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backtop:
                scrollView.scrollTo(0, 0);
                break;
            case R.id.tv_no_device:
                readyGo(VipBuyActivity.class);
                break;
            case R.id.ll_num:
                // Any running scan is stopped first, and the tip switches to the enter-code prompt
                // before the keyboard opens.
                scanLeDevice(false);
                showKeyboard();
                break;
            case R.id.tv_scan:
                readyGo(CaptureActivity.class);
                break;

        }
    }

    /**
     * 二维码数据处理
     */
    public void onEventMainThread(QRcodeResultEvent result) {
        String qrcodeResult = result.result;

        // More than six characters are required, so a six-character result is rejected here too.
        if (qrcodeResult == null || qrcodeResult.length() <= 6) {
            T.show(context, "未能识别设备号");
            return;
        }
        // Takes the last six characters, e.g. "SN-AB123456" yields "123456".
        String deviceNo = qrcodeResult.substring(qrcodeResult.length() - 6, qrcodeResult.length());

        if (deviceNo.length() == 6) {
            for (int i = 0; i < tvList.length; i++) {
                // Writes one character into each digit view, e.g. '1' into num1 through '6' into
                // num6.
                tvList[i].setText("" + deviceNo.substring(i, i + 1));
            }
            this.deviceNo = deviceNo;
            scanLeDevice(true);
        } else {
            T.show(context, "未能识别设备号");
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending scan stop and stops an active scan so the LE callback is not left
        // registered after the activity is gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(mScanStopToken);
        if (mScanning && mBluetoothAdapter != null) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        super.onDestroy();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
    protected int getContentViewLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setHomeButton(); //显示导航按钮
        tv_scan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_no_device.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //先判断当前系统是否支持ble
        if (Build.VERSION.SDK_INT < 18) {
            finish();
            T.showShort(this, "此功能只在Android4.3以上系统可用");
        }

        // Created on the UI thread, so its runnables run on the main thread and may touch views.
        mHandler = new Handler();

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Initializes Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The array is populated only when an adapter exists; otherwise the activity is
            // finishing and tvList keeps null entries.
            tvList[0] = num1;
            tvList[1] = num2;
            tvList[2] = num3;
            tvList[3] = num4;
            tvList[4] = num5;
            tvList[5] = num6;

        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    /**
     * 判断GPS或网络定位是否打开
     */
    public static final boolean isGpsEnable(Context context) {

        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));


        // The result is true when either the GPS provider or the network location provider is
        // enabled.
        boolean isProviderEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean isNetEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        if (isProviderEnabled || isNetEnabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // The keyboard fills tvList as the user types, and the completion callback stores the code
        // and starts a fresh scan.
        PopKeyboard popKeyboard = new PopKeyboard(this, tvList, new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String deviceNo) {
                HealthTripGuideActivity.this.deviceNo = deviceNo;
                scanLeDevice(true);
            }
        });
        // Anchored to root so the popup sits at the bottom centre of the screen.
        popKeyboard.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 蓝牙连接成功
     */
    public void onEventMainThread(MairuiConnectEvent event) {
        // Only a successful connection is acted on; an event with connect false leaves the screen
        // unchanged.
        if (event.connect) {

            // Unregistering stops later connect events from repeating the success flow and the
            // navigation.
            EventBus.getDefault().unregister(this);  //反注冊eventbus
            //隐藏进度条 跳转到首页
            progress_bar.setVisibility(View.GONE);

            Drawable img = getResources().getDrawable(R.drawable.ic_patch_success);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv_tips.setCompoundDrawables(img, null, null, null);

            tv_tips.setText("蓝牙连接成功");
            tv_tips.setVisibility(View.VISIBLE);

            // The one-second delay keeps the success tip visible before leaving the screen.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.getInstance().readyGoHealthTrip(context);
                }
            }, 1000);
            // Moves the connected device's name to the front of the stored list: for [A, B, C] and
            // name B the result is [B, A, C], and a name not in the list is simply prepended.
            String deviceNos = UserData.getInstance(context).getString("mindrayDeviceNoList");
            String deviceName = new SPUtil(mContext).getBluetoothName();
            List<String> list = Util.stringsToList(deviceNos);
            list.remove(deviceName);
            list.add(0, deviceName);
            Constants.setDeviceNoList(Util.listToString(list));
        }

    }


    /**
     * 开始或停止扫描蓝牙设备
     */
    private void scanLeDevice(final boolean enable) {
        //判断蓝牙是否打开
        if (!mBluetoothAdapter.isEnabled()) {
            //请求打开蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The enable request only opens the system prompt; the method continues and starts
            // scanning without waiting for its result.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        // The permission request is asynchronous and only shows a warning toast on refusal; the
        // scan below starts whatever the answer is.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (!aBoolean) {
                    T.showShort(context, "定位权限被拒绝可能无法搜索心电设备");
                }

            }
        });


        // Clears any earlier stop timer, so repeated calls restart the ten-second window instead
        // of an older timer ending the new scan early.
        mHandler.removeCallbacksAndMessages(mScanStopToken);
        if (enable) {
            // 在指定的时间停止scanning
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    // tv_tips is still GONE only when no matching device was found, because
                    // addDevice makes the connecting tip visible. So a failure is shown only for a
                    // scan that found nothing.
                    if (tv_tips != null && tv_tips.getVisibility() == View.GONE) {//界面是否销毁
                        Drawable img = getResources().getDrawable(R.drawable.ic_patch_fail);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        tv_tips.setCompoundDrawables(img, null, null, null);
                        tv_tips.setText("连接设备失败");
                        if (progress_bar != null) {
                            progress_bar.setVisibility(View.GONE);
                        }
                        tv_tips.setVisibility(View.VISIBLE);
                        // Tapping the failure tip starts a new ten-second scan.
                        tv_tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scanLeDevice(true);
                            }
                        });
                    }
                }
            }, mScanStopToken, SystemClock.uptimeMillis() + SCAN_PERIOD);

            // The flag is set before startLeScan so results that arrive at once pass the gate in
            // addDevice.
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);

            if (tv_tips != null) {
                // Hiding the tip is what arms the GONE check in the stop runnable above.
                tv_tips.setVisibility(View.GONE);
            }
            if (progress_bar != null) {
                progress_bar.setVisibility(View.VISIBLE);
            }
        } else {
            // Stopping without a code means the user is about to type one, so the tip becomes the
            // enter-code prompt.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);


            if (progress_bar != null) {
                progress_bar.setVisibility(View.GONE);
            }
            if (tv_tips != null) {

                Drawable img = getResources().getDrawable(R.drawable.ic_patch_success);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tv_tips.setCompoundDrawables(img, null, null, null);

                tv_tips.setText("请输入设备码");
                tv_tips.setVisibility(View.VISIBLE);
            }
        }
    }


    private void addDevice(BluetoothDevice device, int rssi) {
        // A false mScanning drops results queued after a stop; unnamed devices cannot match a
        // code.
        if (!mScanning || device.getName() == null) {
            return;
        }
        // This is a substring match, e.g. code "123456" matches the name "ECG123456".
        if (device.getName().contains(deviceNo)) {
            if (tv_tips != null) {

                tv_tips.setCompoundDrawables(null, null, null, null);

                tv_tips.setText("正在连接蓝牙");
                tv_tips.setVisibility(View.VISIBLE);
            }
            SPUtil util = new SPUtil(mContext);
            // The name saved here is later read back when a connect event arrives, to reorder the
            // stored device list.
            util.setBluetoothName("" + device.getName());
            util.setBluetoothAddr("" + device.getAddress());

            // The scan is stopped before connecting, and the flag is cleared so further queued
            // results are ignored.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            App.getInstance().connentBluetooth();

            //连接蓝牙超时判断
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The text is still the connecting message only if no connect event replaced
                    // it within ten seconds, so only then is a timeout shown.
                    if (tv_tips != null && tv_tips.getText().toString().equals("正在连接蓝牙")) {
                        Drawable img = getResources().getDrawable(R.drawable.ic_patch_fail);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        tv_tips.setCompoundDrawables(img, null, null, null);
                        tv_tips.setText("连接超时");
                        if (progress_bar != null) {
                            progress_bar.setVisibility(View.GONE);
                        }
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scanLeDevice(true);
                            }
                        });
                    }
                }
            }, SCAN_PERIOD);
        }
    }
}
