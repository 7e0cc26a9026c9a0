package com.pellavex.heartpro.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.support.util.common.T;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索附近的小白贴（迈瑞贴片），选中一个后保存并连接
 */
public class SearchDeviceFragment extends BaseFragment {
    private static final long SCAN_PERIOD = 10000;
    BluetoothAdapter mBluetoothAdapter;
    RadioGroup radio_group;
    Button bt_search;
    final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    BluetoothDevice selected;
    final Handler handler = new Handler();

    public static SearchDeviceFragment newInstance() {
        return new SearchDeviceFragment();
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addDevice(device);
                    }
                });
            }
        }
    };

    @Override
    protected void initViewsAndEvents() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        radio_group = (RadioGroup) getView().findViewById(R.id.radio_group);
        bt_search = (Button) getView().findViewById(R.id.bt_search);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId >= 0 && checkedId < devices.size()) {
                    selected = devices.get(checkedId);
                    bt_search.setText("连接");
                }
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected == null) {
                    scan();
                } else {
                    SPUtil sPUtil = new SPUtil(context);
                    sPUtil.setBluetoothName("" + selected.getName());
                    sPUtil.setBluetoothAddr("" + selected.getAddress());
                    sPUtil.setType("Mindray");
                    App.getInstance().connentBluetooth();
                    App.getInstance().readyGoHealthTrip(context);
                }
            }
        });
    }

    void scan() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            T.showShort(context, "请打开蓝牙");
            return;
        }
        devices.clear();
        radio_group.removeAllViews();
        bt_search.setText("搜索中...");
        bt_search.setEnabled(false);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (bt_search != null) {
                    bt_search.setEnabled(true);
                    if (devices.isEmpty()) {
                        bt_search.setText("开始搜索设备");
                        T.showShort(context, "没有发现设备，请确保设备电量充足");
                    }
                }
            }
        }, SCAN_PERIOD);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (mBluetoothAdapter != null)
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        super.onDestroy();
    }

    void addDevice(BluetoothDevice device) {
        if (device.getName() == null || devices.contains(device) || radio_group == null) {
            return;
        }
        devices.add(device);
        RadioButton rb = new RadioButton(context);
        rb.setId(devices.size() - 1);
        rb.setText(device.getName());
        radio_group.addView(rb);
        bt_search.setEnabled(true);
        bt_search.setText("请选择设备");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_search_device;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return "搜索小白贴";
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
}
