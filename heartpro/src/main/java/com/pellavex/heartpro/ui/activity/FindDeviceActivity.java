/*
 * Finds the ECG device assigned to the user's account over Bluetooth LE, then saves its name and
 * address and moves on. Each onResume asks a server, by the phone number stored in UserData, for
 * the device name tied to the account. If a name comes back, scanLeDevice requests location
 * permission and runs a scan capped at SCAN_PERIOD. The scan callback switches to the UI thread,
 * and addDevice compares each advertised name with mindrayDeviceNo, turning btn_restart into a
 * next-step button on a match. mHandler, mScanning and mindrayDeviceNo are shared by the request
 * handler, the scan timeout and onPause, which cancels the timeout and stops an active scan.
 */
package com.pellavex.heartpro.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * TargetApi only silences lint for the API 18 LE scan calls; the runtime version check is in
 * initViewsAndEvents.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class FindDeviceActivity extends BaseActivity {
    @BindView(R.id.tv_device)
    TextView tv_device;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.btn_restart)
    Button btn_restart;
    @BindView(R.id.radar_progress_bar)
    ProgressBar radar_progress_bar;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from startLeScan until the timeout, the stop branch or onPause clears it. onPause
     * checks it so it only stops a scan that was started.
     */
    private boolean mScanning;
    private Handler mHandler;
    /**
     * Request code passed to startActivityForResult when the user is asked to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    // 10秒后停止查找搜索.
    private static final long SCAN_PERIOD = 10000;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    @Override
    public String getPageName() {
        return "连接设备";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_find_device;
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void initViewsAndEvents() {
        /*   判断设备在4.3或之上系统版本是否支持蓝牙*/
        if (Build.VERSION.SDK_INT < 18) {
            // API 18 is the first level where BluetoothAdapter.startLeScan exists.
            finish();
            T.showShort(this, "此功能只在Android4.3以上系统可用");
        } else if (Build.VERSION.SDK_INT >= 23) {
            // From API 23, LE scans return results only with location turned on. This is just a
            // warning, and the screen stays open.
            if (!isGpsEnable(this)) {
                T.showLong(this, "Android6.0以上系统若搜索不到设备，请在系统设置中打开GPS定位开关");
            }
        }

        // Created on the main thread, so the timeout runnable posted to it later also runs there
        // and may update views.
        mHandler = new Handler();

        // 检查设备是否支持BLE蓝牙.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Checked separately from the adapter below, since a device can have classic Bluetooth
            // without LE.
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // 初始化.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 检查设备上是否支持蓝牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 是否开启定位（GPS或网络定位）
     *
     * @param context
     * @return true 开启 , false 没有开启
     */
    public final static boolean isGpsEnable(final Context context) {
        // Returns true if either provider is on, so network location alone counts as enabled.
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen fetches the device name again and
        // restarts the scan that onPause stopped.
        getMindrayDeviceNo();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every callback cancels the pending SCAN_PERIOD timeout, so it cannot fire while
        // the activity is paused.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        // The flag is cleared first, so a second onPause does not stop the scan again.
        if (mScanning && mBluetoothAdapter != null) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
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


    /**
     * Name of the device registered to the account. addDevice matches advertised names against it,
     * and a null or empty value makes onFinish show the retry state.
     */
    String mindrayDeviceNo;

    void getMindrayDeviceNo() {
        RequestParams params = new RequestParams();
        // The server looks up the account by the phone number saved in UserData.
        params.put("phone", UserData.getInstance(context).getString("phone"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.11:8081/appMvc/accountOfPhone", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The spinner shows from the start of the request; onFinish hides it only when no
                // device name came back.
                radar_progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    JSONObject object = new JSONObject(result);
                    // Success is signalled by the absence of an "error" key; otherwise the error
                    // text is shown as a toast.
                    if (object.isNull("error")) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(object.getString("data"));
                        mindrayDeviceNo = obj.getString("mindrayDeviceNo");
                        // Scanning starts only when the account has a non-empty device name.
                        if (mindrayDeviceNo != null && !mindrayDeviceNo.equals("")) {
                            //检查蓝牙设备和定位权限
                            scanLeDevice(true);
                        }
                    } else {
                        Toast.makeText(context, object.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // A failed request, an error response and an empty name all reach this branch, and
                // its retry button reruns the whole request rather than only the scan.
                if (mindrayDeviceNo == null || mindrayDeviceNo.equals("")) {
                    if (radar_progress_bar != null)
                        radar_progress_bar.setVisibility(View.GONE);
                    if (empty != null)
                        empty.setVisibility(View.VISIBLE);
                    if (btn_restart != null) {
                        btn_restart.setVisibility(View.VISIBLE);
                        btn_restart.setText("重新搜索");
                        // Each call replaces the button's previous click listener instead of
                        // adding another one.
                        btn_restart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getMindrayDeviceNo();
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * With enable true it starts a scan lasting SCAN_PERIOD; with false it stops the scan and
     * shows btn_restart. Both callers in this class pass true.
     */
    private void scanLeDevice(final boolean enable) {
        // The enable prompt is launched without waiting for its result, so the permission request
        // below runs at once.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        // RxPermissions emits whether coarse location was granted; LE scans need this permission
        // from API 23.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {// 用户已经同意该权限
                    if (enable) {
                        // 一段时间后停止扫描
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // When the timeout fires, the empty and retry state appears only
                                // if tv_device is still blank. After a match, the next-step button
                                // stays.
                                mScanning = false;
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);

                                if (tv_device != null && tv_device.getText().toString().equals("")) {
                                    if (tv_tips != null)
                                        tv_tips.setVisibility(View.GONE);
                                    if (radar_progress_bar != null)
                                        radar_progress_bar.setVisibility(View.GONE);
                                    if (empty != null)
                                        empty.setVisibility(View.VISIBLE);
                                    if (btn_restart != null) {
                                        btn_restart.setVisibility(View.VISIBLE);
                                        // This retry restarts only the scan and reuses the device
                                        // name already fetched.
                                        btn_restart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                scanLeDevice(true);
                                            }
                                        });
                                    }
                                }


                            }
                        }, SCAN_PERIOD);

                        mScanning = true;

                        mBluetoothAdapter.startLeScan(mLeScanCallback);

                        // Hides any retry state left from an earlier attempt while the new scan
                        // runs.
                        empty.setVisibility(View.GONE);
                        btn_restart.setVisibility(View.GONE);

                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("正在寻找\n请等待");
                        radar_progress_bar.setVisibility(View.VISIBLE);

                    } else {
                        // btn_restart is shown again with whatever text and listener it last had.
                        mScanning = false;

                        //停止扫描
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        btn_restart.setVisibility(View.VISIBLE);
                        tv_tips.setVisibility(View.GONE);
                        radar_progress_bar.setVisibility(View.GONE);
                    }
                } else {
                    // When permission is denied, only this toast appears and no scan starts.
                    T.showShort(context, "蓝牙权限被拒绝无法搜索心电设备");
                }
            }
        });


    }


    /**
     * 设备搜索回调.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                // Called off the UI thread, possibly more than once for the same device. The work
                // is posted to the UI thread because addDevice changes views.
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    Log.e("", "device" + device.getAddress() + " name:" + device.getName());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addDevice(device, rssi);
                        }
                    });
                }
            };


    private void addDevice(final BluetoothDevice device, int rssi) {
        // Devices that advertise no name are skipped, because matching is by name only.
        if (device.getName() == null)
            return;
        // Exact, case-sensitive name match. Repeated reports of the matching device rewrite the
        // same views and replace the listener, and the scan keeps running until the timeout or
        // onPause.
        if (device.getName().equals(mindrayDeviceNo)) {
            radar_progress_bar.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            tv_tips.setText("发现设备\n请选择您的设备！");
            tv_tips.setTextColor(getResources().getColor(R.color.main_color));
            tv_tips.setVisibility(View.VISIBLE);
            tv_device.setText(device.getName());
            btn_restart.setText("下一步");
            btn_restart.setVisibility(View.VISIBLE);
            btn_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //将蓝牙信息保存在本地
                    SPUtil sPUtil = new SPUtil(mContext);
                    sPUtil.setBluetoothName(device.getName() + "");
                    sPUtil.setBluetoothAddr(device.getAddress() + "");
                    App.getInstance().readyGoHealthTrip(context);
                }
            });
        }
    }
}
