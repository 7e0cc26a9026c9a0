/*
 * Finds and connects a Chero device. Pressing bt_search with nothing selected starts an SDK scan
 * through ChSdkManager. Scan and connection progress arrive as CheroEvent messages in onEvent,
 * which drive the rotating animations, the button text and the result list. Each device found for
 * the first time becomes a radio button; later results for the same mac only update its rssi,
 * tracked through mIndexMap. Pressing the button after choosing a device saves its name, address
 * and type with SPUtil and hands it to App to connect. A connected message then calls
 * readyGoHealthTrip.
 */
package com.pellavex.heartpro.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnovio.cherosdk.ChSdkManager;
import com.melnovio.cherosdk.bluetooth.ChScanResult;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.event.CheroEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.ui.activity.ConnectDeviceCheroActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 首次发现新设备的页面
 */
public class SearchDeviceCheroFragment extends BaseFragment {


    /**
     * The arguments bundle is set but empty; the fragment reads nothing from it.
     */
    public static SearchDeviceCheroFragment newInstance() {
        SearchDeviceCheroFragment fragment = new SearchDeviceCheroFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchDeviceCheroFragment() {
        // Required empty public constructor
    }

    @BindView(R.id.radio_group)
    RadioGroup radio_group;

    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.iv_planet)
    ImageView iv_planet;
    @BindView(R.id.iv_planet2)
    ImageView iv_planet2;
    @BindView(R.id.ll_search)
    View ll_search;
    @BindView(R.id.ll_result)
    View ll_result;
    @BindView(R.id.bt_search)
    Button bt_search;

    @Override
    @OnClick(R.id.bt_search)
    public void onClick(View v) {
        // The same button either scans or connects, depending on whether a radio button has set
        // mCurSelectedResult.
        switch (v.getId()) {
            case R.id.bt_search:
                if (mCurSelectedResult == null) {
                    // Starts a scan with an argument of 10000; results come back later through
                    // onEvent, not from this call.
                    ChSdkManager.getInstance().startScan(10000);
                } else {

                    SPUtil sPUtil = new SPUtil(mContext);
                    // The stored name matches the radio button label built in onScanResult:
                    // "dralafen" plus pid.
                    sPUtil.setBluetoothName("dralafen" + mCurSelectedResult.pid);
                    // Appending "" turns the mac into a String, so a null mac would be saved as
                    // the text "null".
                    sPUtil.setBluetoothAddr(mCurSelectedResult.mac + "");
                    sPUtil.setType("Chero");
                    Log.e("", "mac " + mCurSelectedResult.mac);
                    // App must receive the selected result before connectChero is called.
                    App.getInstance().mCurSelectedResult = mCurSelectedResult;
                    App.getInstance().connectChero();
                }
                break;
        }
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

    private static final int REQUEST_ENABLE_BT = 1;

    private BluetoothAdapter mBluetoothAdapter;

    private Handler mHandler;


    @BindView(R.id.iv_patch)
    ImageView iv_patch;

    @Override
    protected void initViewsAndEvents() {
        // When BLE is unsupported this only shows a toast; setup still continues below.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        }
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, so the result panel stays visible and
        // mHandler stays null.
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            // If Bluetooth is off, this asks the user to enable it with request code
            // REQUEST_ENABLE_BT, and setup carries on without waiting for the answer.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
            // Already paired devices are only logged here; they are not added to the list.
            Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();//获取已经配对设备
            Log.e("", "获取已经配对devices" + devices.size());
            for (BluetoothDevice bluetoothDevice : devices) {
                Log.e("", "已经配对的蓝牙设备：");
                Log.e("", bluetoothDevice.getName());
                Log.e("", bluetoothDevice.getAddress());
            }

            // The result panel stays hidden until onScanResult finds the first device.
            ll_result.setVisibility(View.GONE);
            mHandler = new Handler();

            iv_patch.setImageResource(R.drawable.ic_chero2x);
        }

    }

    /**
     * Starts three endless rotations, each around the view's own centre: iv_point turns clockwise
     * once every 3 s, iv_planet turns counter-clockwise once every 30 s, and iv_planet2 once every
     * 40 s.
     */
    void startAnim() {

        RotateAnimation rotate2 = new RotateAnimation(
                0f, 360f,//0度角开始，顺时针360度结束
                Animation.RELATIVE_TO_SELF, 0.5f, //以自身中心为旋转中心
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate2.setDuration(3000);//动画播放的时间 3000毫秒
        rotate2.setRepeatCount(Animation.INFINITE);//动画重复播放，-1为无限播放
        rotate2.setFillAfter(true);
        iv_point.startAnimation(rotate2);

        RotateAnimation rotate = new RotateAnimation(
                0f, -359f,//0度角开始，逆时针359度结束
                Animation.RELATIVE_TO_SELF, 0.5f, //以自身中心为旋转中心
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(30000);//动画播放的时间 30000毫秒
        rotate.setRepeatCount(Animation.INFINITE);//动画重复播放，-1为无限播放
        rotate.setFillAfter(true);
        iv_planet.startAnimation(rotate);

        RotateAnimation rotate3 = new RotateAnimation(
                0f, -359f,//0度角开始，逆时针359度结束
                Animation.RELATIVE_TO_SELF, 0.5f, //以自身中心为旋转中心
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate3.setDuration(40000);//动画播放的时间 40000毫秒
        rotate3.setRepeatCount(Animation.INFINITE);//动画重复播放，-1为无限播放
        rotate3.setFillAfter(true);
        iv_planet2.startAnimation(rotate3);


    }


    /**
     * The null checks let this run after the binder has cleared the image fields.
     */
    void stopAnim() {

        if (iv_point != null) {
            iv_point.clearAnimation();
        }
        if (iv_planet != null) {
            iv_planet.clearAnimation();
        }

        if (iv_planet2 != null) {
            iv_planet2.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_search_device;
    }


    /**
     * Returns true, and the class declares onEvent(CheroEvent) to receive messages from the Chero
     * SDK.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    private static final long SCAN_PERIOD = 10000;
    /**
     * Newest results go first; see onScanResult.
     */
    List<ChScanResult> mResults = new ArrayList<>();

    public void onEvent(CheroEvent event) {
        // Events are handled only when HomeActivity's current tab tag equals mTextviewArray[9] and
        // ConnectDeviceCheroActivity.currIndex is 1; otherwise they are dropped.
        if (HomeActivity.tabHost != null && HomeActivity.tabHost.getCurrentTabTag().equals(HomeActivity.ConValue.mTextviewArray[9])) {

            if (ConnectDeviceCheroActivity.currIndex == 1) {
                switch (event.msg.what) {
                    case ChSdkManager.MSG_CONNECTING:
                        bt_search.setText("连接中...");
                        break;
                    case ChSdkManager.MSG_CONNECTED:
                        bt_search.setText("连接成功");
                        // Once connected, App moves on with readyGoHealthTrip.
                        App.getInstance().readyGoHealthTrip(context);

                        break;
                    case ChSdkManager.MSG_SCAN_RESULT:
                        onScanResult((ChScanResult) event.msg.obj);
                        break;
                    case ChSdkManager.MSG_SCAN_FAIL:

                        Log.e("scan", "scan error " + event.msg.arg1);

                        break;
                    // Scan start spins the animations, disables the button and shows the search
                    // panel.
                    case ChSdkManager.MSG_SCAN_START:

                        startAnim();
                        bt_search.setText("搜索中...");
                        bt_search.setEnabled(false);
                        ll_search.setVisibility(View.VISIBLE);

                        break;

                    // If a scan ends with no results, the button is reset to start a new scan. If
                    // devices were found, the button keeps "连接设备", and whether it is enabled
                    // depends on the selection.
                    case ChSdkManager.MSG_SCAN_STOP:
                        stopAnim();
                        if (mResults.size() == 0) {
                            T.showShort(context, "没有发现设备，请确保设备电量充足");
                            if (bt_search != null) {
                                bt_search.setText("开始搜索设备");
                                bt_search.setEnabled(true);
                            }


                        }

                        break;
                }
            }
        }
    }

    /**
     * Null until the user checks a radio button; onClick uses this to decide between scanning and
     * connecting.
     */
    ChScanResult mCurSelectedResult;

    /**
     * Removes duplicates by mac. For example, if two results arrive with the same mac, the first
     * adds a radio button and the second only copies its rssi onto the stored entry.
     */
    public void onScanResult(final ChScanResult result) {
        ChScanResult r = mIndexMap.get(result.mac);
        if (r != null) {
            r.rssi = result.rssi;
        } else {
            // Inserted at index 0, while radio buttons are appended, so mResults and radio_group
            // hold the devices in opposite order.
            mResults.add(0, result);
            mIndexMap.put(result.mac, result);
            ll_search.setVisibility(View.GONE);
            ll_result.setVisibility(View.VISIBLE);
            bt_search.setText("连接设备");

            RadioButton radioButton = new RadioButton(context);
            // This label matches the Bluetooth name that onClick saves: "dralafen" followed by
            // pid.
            radioButton.setText("dralafen" + result.pid);
            int p = DimenUtil.dp2px(context, 10);
            radioButton.setPadding(0, p, 0, p);
            // A transparent button drawable hides the radio circle, so only the name text shows.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setTextAppearance(context, R.style.radio_button_device_name);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a button selects its own captured result and enables the connect
                    // action.
                    if (isChecked) {
                        mCurSelectedResult = result;
                        bt_search.setEnabled(true);
                    }
                }
            });

            radio_group.addView(radioButton);

            // After the first device is found, the button stays disabled until the user picks one,
            // and it stays enabled if a device was already picked.
            if (mCurSelectedResult != null) {
                bt_search.setEnabled(true);
            } else {
                bt_search.setEnabled(false);
            }


        }
    }

    /**
     * Maps each mac to the first result seen for it, covering the same entries as mResults.
     */
    private HashMap<String, ChScanResult> mIndexMap = new HashMap<>();

}
