/*
 * Lets the user enter a six-character device number, either on a pop-up keypad that fills six
 * digit views or from a QR scan result event, and then runs a Bluetooth LE scan for a device whose
 * name contains that number. scanLeDevice starts the scan and posts a timeout on the handler. Scan
 * results are moved to the UI thread and checked in addDevice, which saves the matched device to
 * shared preferences, cancels the timeout and stops the scan before asking App to connect.
 * initViewsAndEvents must run first, because it sets up the adapter, handler and tvList that every
 * later step uses.
 */
package com.pellavex.heartpro.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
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

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.lnyp.pswkeyboard.OnPasswordInputFinish;
import com.lnyp.pswkeyboard.widget.PopKeyboard2;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.event.QRcodeResultEvent;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;
import com.zxing.activity.CaptureActivity;

public class CodeDeviceFragment extends BaseFragment {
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

    /**
     * The six digit views in display order, filled in initViewsAndEvents; the keypad and the QR
     * handler both write digits through this array, so index i is the i-th character.
     */
    TextView[] tvList = new TextView[6];
    @BindView(R.id.root)
    View root;

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;

    private static final int REQUEST_ENABLE_BT = 1;
    // Stops scanning after 10 seconds.
    private static final long SCAN_PERIOD = 10000;


    /**
     * The number last entered or scanned; addDevice accepts a device only if its name contains
     * this string, so it must be set before a scan reports devices.
     */
    String deviceNo;

    public static CodeDeviceFragment newInstance() {

        CodeDeviceFragment fragment = new CodeDeviceFragment();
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_code_device;
    }



    @Override
    public String getPageName() {
        return "";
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

    @Override
    protected void initViewsAndEvents() {
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Only a toast is shown; execution continues, so the rest of setup still runs on
            // devices without BLE.
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        }

        // Initializes a Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            // A null adapter is kept; scanLeDevice and addDevice both return early on null, so the
            // screen stays usable but never scans.
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        }

        // Handler() binds to the looper of the current thread, so the scan timeout posted on it
        // runs on the thread that set up the views.
        mHandler=new Handler();

        tvList[0]=num1;
        tvList[1]=num2;
        tvList[2]=num3;
        tvList[3]=num4;
        tvList[4]=num5;
        tvList[5]=num6;

        tv_scan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // All status views start hidden and only appear once a scan starts.
        progress_bar.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
        tv_retry.setVisibility(View.GONE);
        iv_fail.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.ll_num, R.id.tv_retry, R.id.tv_scan})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_num:
                showKeyboard();
                break;
            case R.id.tv_retry:
                // Retry reuses the deviceNo from the previous attempt; tv_retry is only made
                // visible after a scan has timed out.
                scanLeDevice(true);
                break;
            case R.id.tv_scan:
                readyGo(CaptureActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The keypad writes typed digits into tvList and calls inputFinish with the full entry. That
     * entry becomes deviceNo and starts a scan at once. It is anchored at the bottom centre of
     * root.
     */
    public void showKeyboard(){
        final PopKeyboard2 popDaKa = new PopKeyboard2(getActivity(), tvList, new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String psw) {
                deviceNo=psw;
                scanLeDevice(true);
            }
        });
        popDaKa.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }



    private void scanLeDevice(final boolean enable) {
        if (mBluetoothAdapter == null) {
            return;
        }
        // Asking the user to enable Bluetooth does not stop this method; the scan below is still
        // started while the request is showing.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.removeCallbacksAndMessages(null);
            // If no matching device arrives within SCAN_PERIOD, this stops the scan and switches
            // the status views to the failed state with a retry link.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);

                    // The timeout can fire after the views have been unbound, which leaves these
                    // fields null, so each view is checked before use.
                    if(progress_bar!=null)
                    progress_bar.setVisibility(View.GONE);
                    if(tv_status!=null)
                    tv_status.setText("连接失败");
                    if(iv_fail!=null)
                    iv_fail.setVisibility(View.VISIBLE);
                    if(tv_retry!=null)
                    tv_retry.setVisibility(View.VISIBLE);
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);

            // Switches the status area to the connecting state and hides any earlier failure
            // views.
            progress_bar.setVisibility(View.VISIBLE);
            tv_status.setText("连接中...");
            tv_status.setVisibility(View.VISIBLE);
            iv_fail.setVisibility(View.GONE);
            tv_retry.setVisibility(View.GONE);
        } else {
            // Cancelling the timeout first keeps it from showing the failure state after the scan
            // has been stopped on purpose.
            mHandler.removeCallbacksAndMessages(null);
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);

            progress_bar.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            iv_fail.setVisibility(View.GONE);
            tv_retry.setVisibility(View.GONE);
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    Log.e("","device"+device.getAddress()+" name:"+device.getName());
                    // Results are passed to the UI thread so addDevice touches the handler and
                    // state there. A result that arrives after the fragment has left its activity
                    // is dropped.
                    if (getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addDevice(device,rssi);
                        }
                    });
                }
            };


    /**
     * Matches by substring: with deviceNo "123456", a device named "HR-123456" is accepted and an
     * unnamed device is skipped. On a match it stores the name, address and type, then cancels the
     * timeout so the failure state never shows. It stops the scan and hands the connection to App.
     */
    private void addDevice(BluetoothDevice device,int rssi) {

        if(mBluetoothAdapter == null)
            return;

        if(device.getName()!=null&&device.getName().contains(deviceNo)) {

            SPUtil sPUtil=new SPUtil(mContext);
            sPUtil.setBluetoothName(""+device.getName());
            sPUtil.setBluetoothAddr(""+device.getAddress());
            sPUtil.setType(""+"Mindray");

            //扫描到该设备停止扫描，连接
            mHandler.removeCallbacksAndMessages(null);
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);

            App.getInstance().connentBluetooth();

        }
    }

    /**
     * Uses the last six characters of a scan result longer than six; for "ABC123456" the number is
     * "123456". A result of six or fewer characters, or a null one, only shows the "unrecognised"
     * toast.
     */
    public void onEventMainThread(QRcodeResultEvent event){
        String result=event.result;
        if(result!=null&&result.length()>6){
            String no=result.substring(result.length()-6,result.length());
            if(no.length()==6){
                for(int i=0;i<tvList.length;i++){
                    // Writes one character into each digit view so the scanned number is shown
                    // just as if it had been typed.
                    tvList[i].setText(""+no.substring(i,i+1));
                }

                // Sets deviceNo before starting the scan, so addDevice matches against the scanned
                // number.
                deviceNo=no;

                scanLeDevice(true);

            }else
            T.show(context,"未能识别设备号");
        }else{
            T.show(context,"未能识别设备号");
        }
    }
}
