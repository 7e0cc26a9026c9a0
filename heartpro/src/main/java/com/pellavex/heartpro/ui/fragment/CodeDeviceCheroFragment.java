/*
 * Binds a Chero device by its six-digit number: the user types it on a pop-up keypad or a QR
 * result supplies it, then a ChSdkManager scan of SCAN_PERIOD starts. Scan and connection messages
 * arrive as CheroEvent on the event bus; onEvent matches each result's pid against the entered
 * number, saves name, address and type in SPUtil, asks App to connect, and toggles the progress
 * bar, status text, failure icon and retry link as the scan progresses. deviceNo and chScanResult
 * are shared between the input paths and the event handler, so deviceNo must be set before a scan
 * can match anything.
 */
package com.pellavex.heartpro.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnovio.cherosdk.ChSdkManager;
import com.melnovio.cherosdk.bluetooth.ChScanResult;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.lnyp.pswkeyboard.OnPasswordInputFinish;
import com.lnyp.pswkeyboard.widget.PopKeyboard2;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.event.CheroEvent;
import com.pellavex.heartpro.core.event.QRcodeResultEvent;
import com.pellavex.heartpro.ui.activity.ConnectDeviceCheroActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;
import com.zxing.activity.CaptureActivity;

/**
 * 扫码绑定Chero设备
 */
public class CodeDeviceCheroFragment extends BaseFragment {
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.iv_fail)
    ImageView iv_fail;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_retry)
    TextView tv_retry;
    @BindView(R.id.tv_scan)
    TextView tv_scan;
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
    @BindView(R.id.root)
    View root;

    String deviceNo;

    @Override
    @OnClick({R.id.ll_num, R.id.tv_scan, R.id.tv_retry})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_num:
                showKeyboard();
                break;
            case R.id.tv_retry:
                // With deviceNo still null, results never match and the scan ends showing the
                // not-found state.
                ChSdkManager.getInstance().startScan(SCAN_PERIOD);
                break;
            case R.id.tv_scan:
                readyGo(CaptureActivity.class);
                break;
        }
    }

    public static CodeDeviceCheroFragment newInstance() {
        CodeDeviceCheroFragment fragment = new CodeDeviceCheroFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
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

    @Override
    public void onDetach() {
        super.onDetach();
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

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Scan length passed to every startScan call in this class.
     */
    private static final long SCAN_PERIOD = 10000;

    @Override
    protected void initViewsAndEvents() {
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        }

        // Initializes a Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        }

        mHandler = new Handler();

        // tvList must be filled before showKeyboard or a QR result writes into it; both index its
        // six slots directly.
        tvList[0] = num1;
        tvList[1] = num2;
        tvList[2] = num3;
        tvList[3] = num4;
        tvList[4] = num5;
        tvList[5] = num6;

        tv_scan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Status views start hidden and only appear once scan messages arrive.
        progress_bar.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
        tv_retry.setVisibility(View.GONE);
        iv_fail.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set when a scan result matches deviceNo and reset on MSG_SCAN_START; MSG_SCAN_STOP reads
     * null as no device found.
     */
    ChScanResult chScanResult;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_code_device;
    }

    /**
     * 子类重写此方法，返回 true 可在此界面中使用 EventBus
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Six digit slots in display order, filled index by index by the keypad and the QR handler.
     */
    TextView[] tvList = new TextView[6];

    public void showKeyboard() {
        // The keypad writes into tvList and returns the full entry on completion; that string
        // becomes deviceNo and starts a scan.
        PopKeyboard2 popDaKa = new PopKeyboard2(getActivity(), tvList, new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                deviceNo = password;
                ChSdkManager.getInstance().startScan(SCAN_PERIOD);
            }
        });
        // root anchors the pop-up, which is shown at the bottom center of the window.
        popDaKa.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 仅在设备连接页的当前页签为本页时处理扫描和连接消息
     */
    public void onEvent(CheroEvent event) {
        // Events are dropped unless tabHost exists, the current tab is the one at
        // mTextviewArray[9], and the connect screen's page index is 2.
        if (HomeActivity.tabHost == null || !HomeActivity.tabHost.getCurrentTabTag().equals(HomeActivity.ConValue.mTextviewArray[9]) || ConnectDeviceCheroActivity.currIndex != 2) {
            return;
        }

        switch (event.msg.what) {
            case ChSdkManager.MSG_SCAN_RESULT: {
                // 扫描到设备
                ChScanResult result = (ChScanResult) event.msg.obj;
                // contains tests whether the pid appears anywhere in the entered number, so
                // deviceNo 123456 matches pid 3456 as well as 123456; each matching result
                // overwrites the saved device and reconnects.
                if (deviceNo != null && deviceNo.contains(result.pid)) {
                    chScanResult = result;
                    SPUtil sPUtil = new SPUtil(mContext);
                    // The stored name is "dralafen" followed by the pid.
                    sPUtil.setBluetoothName("dralafen" + result.pid);
                    sPUtil.setBluetoothAddr("" + result.mac);
                    sPUtil.setType("Chero");

                    App.getInstance().mCurSelectedResult = result;
                    App.getInstance().connectChero();
                }
            }
            break;
            case ChSdkManager.MSG_SCAN_FAIL: {
                // 扫描出错
                Log.e("scan", "scan error " + event.msg.arg1);
            }
            break;
            case ChSdkManager.MSG_SCAN_START:
                // 开始扫描
                chScanResult = null;
                progress_bar.setVisibility(View.VISIBLE);
                tv_status.setText("搜索中...");
                tv_status.setVisibility(View.VISIBLE);
                iv_fail.setVisibility(View.GONE);
                tv_retry.setVisibility(View.GONE);
                break;
            case ChSdkManager.MSG_SCAN_STOP: {
                // 扫描结束
                if (chScanResult == null) {
                    // The null checks let a stop message that arrives after the unbinder cleared
                    // the views pass without touching them.
                    if (progress_bar != null) progress_bar.setVisibility(View.GONE);
                    if (tv_status != null) tv_status.setText("未发现设备");
                    if (iv_fail != null) iv_fail.setVisibility(View.VISIBLE);
                    if (tv_retry != null) tv_retry.setVisibility(View.VISIBLE);
                }
            }
            break;
            case ChSdkManager.MSG_CONNECTED: {
                // 连接成功
                tv_status.setText("连接成功");
                App.getInstance().readyGoHealthTrip(context);
            }
            break;
            case ChSdkManager.MSG_CONNECTING:
                // 开始连接
                tv_status.setText("连接中...");
                break;
            default:
                break;
        }
    }

    /**
     * 取扫码结果的后6位作为设备号
     */
    public void onEventMainThread(QRcodeResultEvent event) {
        String result = event.result;
        // Needs more than six characters, so a code of exactly six is rejected; for example
        // "ABC1234567" yields "234567", and each character fills one slot before the scan starts.
        if (result != null && result.length() > 6) {
            String str = result.substring(result.length() - 6, result.length());
            if (str.length() == 6) {
                for (int i = 0; i < tvList.length; i++) {
                    tvList[i].setText("" + str.substring(i, i + 1));
                }

                deviceNo = str;
                ChSdkManager.getInstance().startScan(SCAN_PERIOD);
            } else {
                T.show(context, "未能识别设备号");
            }

        } else {
            T.show(context, "未能识别设备号");
        }
    }
}
