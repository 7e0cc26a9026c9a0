/*
 * Shows details of the saved Bluetooth device: the connection icon, the user's conversation id,
 * the device name, and then status, time, versions and colour. initViewsAndEvents fills in what is
 * known locally and starts getDevice, an asynchronous POST whose reply sets the colour label. The
 * EventBus onEvent handlers update the connection icon, and the status, time, user id and version
 * fields, whenever a MairuiConnectEvent or a DeviceInfoEvent arrives.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.DeviceEntity;
import com.pellavex.heartpro.core.event.DeviceInfoEvent;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoActivity extends BaseActivity {
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.iv_connect)
    ImageView iv_connect;
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_device_status)
    TextView tv_device_status;
    @BindView(R.id.tv_color)
    TextView tv_color;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_software_version)
    TextView tv_software_version;
    @BindView(R.id.tv_hardware_version)
    TextView tv_hardware_version;

    @Override
    protected void initViewsAndEvents() {
        // The icon starts from the App's current connection state, and MairuiConnectEvent keeps it
        // current afterwards.
        if (App.getInstance().isConnect()) {
            iv_connect.setImageResource(R.drawable.ic_connected);
        } else {
            iv_connect.setImageResource(R.drawable.ic_not_connect);
        }
        tv_phone.setText(UserData.getInstance(context).getConversationId());
        SPUtil sp = new SPUtil(context);
        // The saved Bluetooth name also serves as the device number sent to the server.
        String deviceNo = sp.getBluetoothName();
        tv_device_name.setText(deviceNo);
        getDevice(deviceNo);
    }

    /**
     * 设备连接状态变化
     */
    public void onEvent(MairuiConnectEvent event) {
        // Uses the same two icons as the initial check, chosen by the event's connect flag.
        if (event.connect) {
            iv_connect.setImageResource(R.drawable.ic_connected);
        } else {
            iv_connect.setImageResource(R.drawable.ic_not_connect);
        }
    }

    public void onEvent(DeviceInfoEvent event) {
        if (event != null) {
            // DateUtil reformats the event's time into the YYYY_MM_DD_HH_MM_SS style before it is
            // displayed.
            tv_time.setText(DateUtil.StringToString(event.time, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS));
            tv_user_id.setText(event.userId);
            // Only status 0 gets the first label; every other value shows the second.
            tv_device_status.setText(event.status == 0 ? "正常" : "异常");
            // A null or empty version leaves the label as it was, so an event without versions
            // does not erase earlier values.
            if (event.softwareVersion != null && !event.softwareVersion.equals("")) {
                tv_software_version.setText(event.softwareVersion);
            }
            if (event.hardwareVersion != null && !event.hardwareVersion.equals("")) {
                tv_hardware_version.setText(event.hardwareVersion);
            }
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "设备信息";
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true, unlike the other device screens here, and this is the only one of them
        // with onEvent handlers.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Posts the device number as the deviceNo form field. The reply only affects tv_color.
     * Failures are ignored here, and onFinish fills in a fallback instead.
     */
    void getDevice(String no) {
        RequestParams params = new RequestParams();
        params.put("deviceNo", no);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post("http://203.0.113.10/ecgMonitorMvc/ecgMonitor/deviceOfNo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The bytes are decoded with the platform's default charset.
                    String result = new String(bytes);
                    JSONObject jsonObject = new JSONObject(result);
                    // isNull is true both for a missing data key and for a JSON null, so either
                    // case skips parsing.
                    if (!jsonObject.isNull("data")) {
                        DeviceEntity device = JSON.parseObject(jsonObject.getString("data"), DeviceEntity.class);
                        // tv_color may already be null if the screen was torn down before the
                        // reply arrived. A colour other than the four listed leaves the label
                        // unchanged.
                        if (tv_color != null && device.deviceColor != null && !device.deviceColor.equals("")) {
                            switch (device.deviceColor) {
                                case "white":
                                    tv_color.setText("医疗白");
                                    break;
                                case "black":
                                    tv_color.setText("精英黑");
                                    break;
                                case "blue":
                                    tv_color.setText("宝贝蓝");
                                    break;
                                case "pink":
                                    tv_color.setText("丽人粉");
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure. The fallback applies only while
                // the label still reads 未获取, that is, when nothing above has set a colour.
                if (tv_color != null && tv_color.getText().toString().equals("未获取")) {
                    SPUtil sp = new SPUtil(context);
                    if (sp.getBluetoothName() != null) {
                        String name = "";
                        // A saved name containing KVA gets the first fallback label, and any other
                        // saved name gets the second. A null name leaves the label untouched.
                        if (sp.getBluetoothName().contains("KVA")) {
                            name = "彩色";
                        } else {
                            name = "医疗白";
                        }
                        tv_color.setText(name);
                    }
                }
            }
        });
    }
}
