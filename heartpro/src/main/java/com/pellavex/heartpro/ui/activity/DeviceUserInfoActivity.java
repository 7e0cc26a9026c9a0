/*
 * Shows details of one person's monitoring patch on a device tab and a personal-info tab. The
 * intent extras give a tab flag, a battery level and a phone number. When that phone matches the
 * signed-in conversation id, the screen reads stored user data and live connection events.
 * Otherwise it reads a static entity held by one of two friend fragments and fetches the account
 * over HTTP. getDevice picks the patch image and color label from the SDK or from a server lookup,
 * and the onEvent handlers update battery, connection and device details.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melnovio.cherosdk.ChSdkManager;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.lnyp.pswkeyboard.widget.PopChangeDevice;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.bean.HttpEntity.DeviceEntity;
import com.pellavex.heartpro.core.event.DeviceInfoEvent;
import com.pellavex.heartpro.core.event.HrEvent;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendCheroFragment;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUserInfoActivity extends BaseActivity {
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_connect)
    TextView tv_connect;
    @BindView(R.id.tv_power)
    TextView tv_power;
    @BindView(R.id.iv_power)
    ImageView iv_power;
    @BindView(R.id.tv_percent)
    View tv_percent;
    @BindView(R.id.rb_device)
    RadioButton rb_device;
    @BindView(R.id.rb_user)
    RadioButton rb_user;
    @BindView(R.id.ll_device)
    View ll_device;
    @BindView(R.id.ll_user)
    View ll_user;
    @BindView(R.id.iv_none)
    View iv_none;
    @BindView(R.id.v_power_color)
    View v_power_color;
    @BindView(R.id.iv_patch)
    ImageView iv_patch;
    /**
     * power and flag come from the extras; setPowerUI overwrites originalWidth with a fixed 69dp
     * width each time it draws, so the size measured in onWindowFocusChanged does not size the
     * bar.
     */
    int originalWidth, originalHeight, power, flag;
    //用户信息
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    //设备信息
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_device_status)
    TextView tv_device_status;
    @BindView(R.id.tv_color)
    TextView tv_color;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_software_version)
    TextView tv_software_version;
    /**
     * Phone of the person shown; every own-versus-friend decision compares it with the signed-in
     * conversation id, and it stays null when the extra is absent.
     */
    String phone;


    /**
     * One handler for the four clickable views, dispatched by id; the binder wraps it in a
     * debouncing listener.
     */
    @OnClick({com.sun.support.R.id.iv_back, R.id.iv_close, R.id.rb_device, R.id.rb_user})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The device-change popup opens only when viewing the signed-in user's own device;
                // on a friend's screen initViewsAndEvents also swaps the close icon for a disabled
                // image.
                if (UserData.getInstance(context).getConversationId().equals(phone))
                    showChangeDevice();
                break;
            case com.sun.support.R.id.iv_back:
                finish();
                break;
            case R.id.rb_user:
                ll_device.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
                tv_title.setText("个人信息");
                // Switching to the user tab hides iv_none, and switching back to the device tab
                // does not show it again, so after one visit it stays hidden.
                iv_none.setVisibility(View.GONE);
                break;
            case R.id.rb_device:
                ll_device.setVisibility(View.VISIBLE);
                ll_user.setVisibility(View.GONE);
                tv_title.setText("设备信息");
                break;

        }
    }

    public void showChangeDevice() {
        PopChangeDevice popChangeDevice = new PopChangeDevice(this);
        popChangeDevice.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both ints default to 0 when missing, so flag 0 opens the device tab and power 0 leaves
        // the battery UI unchanged.
        flag = extras.getInt("flag", 0);
        power = extras.getInt("power", 0);
        phone = extras.getString("phone");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_device;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // performClick goes through the bound listener into onClick, so the chosen tab's
        // visibility and title are set the same way as by a tap.
        if (flag == 1) {
            rb_user.performClick();
        } else
            rb_device.performClick();
        // Feeds the battery level from the extras through the same path as a live heart-rate
        // event; only a level above zero changes anything.
        onEvent(new HrEvent(0L, 0, 0, power, 0));
        // Friend branch: fields come from a server account lookup and from a static entity on
        // whichever friend fragment the static type on PatchMainFriendActivity selects; if that
        // entity is null the device details stay as laid out.
        if (!UserData.getInstance(context).getConversationId().equals(phone)) {
            iv_close.setImageResource(R.drawable.bt_device_close_disabled);
            getUserInfo();
            if ("Chero".equals(PatchMainFriendActivity.type)) {
                if (RealTimeFriendCheroFragment.ecgBitEntity != null) {
                    tv_phone.setText(phone);
                    tv_device_name.setText(RealTimeFriendCheroFragment.ecgBitEntity.deviceNo);
                    getDevice(RealTimeFriendCheroFragment.ecgBitEntity.deviceNo);
                    tv_time.setText(RealTimeFriendCheroFragment.ecgBitEntity.dataTime + "");
                    tv_software_version.setText(RealTimeFriendCheroFragment.ecgBitEntity.version);
                }
            } else {
                if (RealTimeFriendFragment.ecgBitEntity != null) {
                    tv_phone.setText(phone);
                    tv_device_name.setText(RealTimeFriendFragment.ecgBitEntity.deviceNo);
                    getDevice(RealTimeFriendFragment.ecgBitEntity.deviceNo);
                    tv_time.setText(RealTimeFriendFragment.ecgBitEntity.dataTime + "");
                    // Only this branch fills the device status: a status string equal to normal
                    // maps to one label, and any other value, including null, maps to the other.
                    tv_device_status.setText("normal".equals(RealTimeFriendFragment.ecgBitEntity.status) ? "正常" : "异常");
                    tv_software_version.setText(RealTimeFriendFragment.ecgBitEntity.version);
                }
            }
        } else {
            // Own-device branch: sets the connection state from the app first, then fills personal
            // info from stored user data and the device name from the saved Bluetooth name.
            onEvent(new MairuiConnectEvent(App.getInstance().isConnect()));
            tv_phone.setText(UserData.getInstance(context).getConversationId());
            String deviceNo = new SPUtil(context).getBluetoothName();
            tv_device_name.setText(deviceNo);
            String fullname = UserData.getInstance(context).getString("fullname");
            tv_fullname.setText(fullname);
            // A stored height or weight of 0 counts as unset and leaves the label alone; otherwise
            // 170 becomes 170cm.
            if (UserData.getInstance(context).getInt("height") != 0) {
                tv_height.setText(UserData.getInstance(context).getInt("height") + "cm");
            }
            if (UserData.getInstance(context).getInt("weight") != 0)
                tv_weight.setText(UserData.getInstance(context).getInt("weight") + "kg");
            tv_birthday.setText(UserData.getInstance(context).getString("birthday"));
            // Sex 0 and 1 map to two labels; any other stored value leaves the text unchanged.
            switch (UserData.getInstance(context).getInt("sex")) {
                case 0:
                    tv_sex.setText("男");
                    break;
                case 1:
                    tv_sex.setText("女");
                    break;
            }

            tv_user_id.setText(UserData.getInstance(context).getString("phoneNo"));

            getDevice(deviceNo);
        }
    }

    /**
     * Ignored on a friend's screen; for the own device it shows or hides the battery views and
     * swaps the battery icon to match the connection flag.
     */
    public void onEvent(MairuiConnectEvent event) {
        if (UserData.getInstance(context).getConversationId().equals(phone)) {
            if (event.connect) {
                tv_connect.setText("已连接");
                tv_percent.setVisibility(View.VISIBLE);
                tv_power.setVisibility(View.VISIBLE);
                iv_power.setImageResource(R.drawable.bg_power);
                v_power_color.setVisibility(View.VISIBLE);
            } else {
                tv_connect.setText("未连接");
                tv_percent.setVisibility(View.GONE);
                tv_power.setVisibility(View.GONE);
                v_power_color.setVisibility(View.GONE);
                iv_power.setImageResource(R.drawable.ic_power_not);
            }
        }
    }

    /**
     * Records the bar's measured size once the window has focus; the null check covers the field
     * having been cleared by the unbinder.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (v_power_color != null) {
            originalHeight = v_power_color.getHeight();
            originalWidth = v_power_color.getWidth();
        }
    }

    public void onEvent(HrEvent event) {
        setPowerUI(event.power);
    }

    /**
     * Draws the battery bar only for power above 0. The bar width is a share of a fixed 69dp
     * track: if dp2px(69) gave 138, power 45 yields 138*45 = 6210, divided by 100f is 62.1, cast
     * to 62 px, placed 2dp from the left at 20dp tall.
     */
    void setPowerUI(int power) {
        if (power > 0) {
            tv_connect.setText("已连接");
            tv_percent.setVisibility(View.VISIBLE);
            tv_power.setVisibility(View.VISIBLE);
            iv_power.setImageResource(R.drawable.bg_power);
            v_power_color.setVisibility(View.VISIBLE);
            tv_power.setText(power + "");
            originalWidth = DimenUtil.dp2px(69);
            int width = (int) (originalWidth * power / 100f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, DimenUtil.dp2px(20), Gravity.CENTER_VERTICAL);
            lp.setMargins(DimenUtil.dp2px(2), 0, 0, 0);
            v_power_color.setLayoutParams(lp);
            // Color bands: up to 20 is red, 21 to 50 is yellow, above 50 is green.
            if (power <= 20)
                v_power_color.setBackgroundResource(R.drawable.power_color_red);
            else if (power <= 50)
                v_power_color.setBackgroundResource(R.drawable.power_color_yellow);
            else
                v_power_color.setBackgroundResource(R.drawable.power_color_green);
        }
    }

    /**
     * Applies device details only on the own-device screen and ignores a null event. Status 0 maps
     * to the normal label and any other number to the abnormal one; a null or empty software
     * version keeps the current text.
     */
    public void onEvent(DeviceInfoEvent event) {
        if (event != null)
            if (UserData.getInstance(context).getConversationId().equals(phone)) {
                tv_time.setText(DateUtil.StringToString(event.time, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS));
                tv_user_id.setText(event.userId);
                tv_device_status.setText(event.status == 0 ? "正常" : "异常");
                if (event.softwareVersion != null && !event.softwareVersion.equals("")) {
                    tv_software_version.setText(event.softwareVersion);
                }
            }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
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
        return "设备信息";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    //获得设备颜色
    void getDevice(String deviceNo) {
        // Takes the SDK path when the stored type equals the type string or the device name
        // contains either marker; that path sets a fixed image and color label with no network
        // call. Otherwise the color comes from the server lookup below.
        if (new SPUtil(context).getType().equals("Chero") || (deviceNo != null && (deviceNo.contains("Chero") || deviceNo.contains("inws")))) {
            iv_patch.setImageResource(R.drawable.ic_chero2x);
            iv_patch.setVisibility(View.VISIBLE);
            tv_color.setText("时尚白");
            // Connection text, version and battery bar are refreshed only while the SDK reports a
            // connection, reusing the power value from the extras.
            if (ChSdkManager.getInstance().isConnected()) {
                tv_connect.setText("已连接");
                tv_software_version.setText(ChSdkManager.getInstance().getVersion() + "");
                setPowerUI(power);
            }
        } else {
            RequestParams params = new RequestParams();
            params.put("deviceNo", deviceNo);
            AsyncHttpClient client = new AsyncHttpClient();
            // The callbacks run asynchronously, after initViewsAndEvents has returned. onSuccess
            // maps the server's color word to a label. onFinish follows either success or failure,
            // then chooses the image from whatever label tv_color holds.
            client.post("http://203.0.113.1/ecgMonitorMvc/ecgMonitor/deviceOfNo", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String result = new String(bytes);
                        JSONObject json = new JSONObject(result);

                        // A missing or null data member leaves the label as it was, and so does
                        // any color word other than the four listed.
                        if (!json.isNull("data")) {
                            DeviceEntity model = JSON.parseObject(json.getString("data"), DeviceEntity.class);
                            // tv_color is checked because the response can arrive after the
                            // unbinder has nulled the bound fields.
                            if (tv_color != null && model.deviceColor != null && !model.deviceColor.equals("")) {
                                switch (model.deviceColor) {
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
                public void onStart() {
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }

                @Override
                public void onFinish() {
                    // Fallback runs only when the label still holds the exact text compared here,
                    // meaning no server color was applied: a device name containing KVA gives one
                    // label, and any other name gives the white label. The friend case always
                    // reads RealTimeFriendFragment's entity.
                    if (tv_color != null && tv_color.getText().toString().equals("未获取")) {
                        if (!UserData.getInstance(context).getConversationId().equals(phone)) {
                            if (RealTimeFriendFragment.ecgBitEntity != null && RealTimeFriendFragment.ecgBitEntity.deviceNo != null) {
                                String color;
                                if (RealTimeFriendFragment.ecgBitEntity.deviceNo.contains("KVA")) {
                                    color = "彩色";
                                } else
                                    color = "医疗白";
                                tv_color.setText(color);
                            }
                        } else {
                            SPUtil sp = new SPUtil(context);
                            if (sp.getBluetoothName() != null) {
                                String color;
                                if (sp.getBluetoothName().contains("KVA")) {
                                    color = "彩色";
                                } else
                                    color = "医疗白";
                                tv_color.setText(color);
                            }
                        }
                    }
                    if (tv_color != null) {
                        // The image follows the final label: the three colored labels pick their
                        // patch images, and every other text falls to the white image.
                        switch (tv_color.getText().toString()) {
                            case "精英黑":
                                iv_patch.setImageResource(R.drawable.ic_black_patch);
                                break;
                            case "宝贝蓝":
                                iv_patch.setImageResource(R.drawable.ic_blue_patch);
                                break;
                            case "丽人粉":
                                iv_patch.setImageResource(R.drawable.ic_pink_patch);
                                break;
                            default:
                                iv_patch.setImageResource(R.drawable.ic_device_white);
                                break;
                        }
                        iv_patch.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    //获得用户信息
    void getUserInfo() {
        // Posts the viewed phone number and fills personal info only when the response has no
        // error member and a non-null data member; failures and JSON errors leave the labels
        // untouched.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.2:8081/appMvc/accountOfPhone", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes);
                    JSONObject json = new JSONObject(result);
                    if (json.isNull("error")) {
                        if (!json.isNull("data")) {
                            AccountEntity.DataEntity accountEntity = JSON.parseObject(json.getString("data"), AccountEntity.DataEntity.class);
                            tv_fullname.setText(accountEntity.getFullname());
                            // Unlike the own-device branch, height and weight are shown even when
                            // zero, so 0 becomes 0cm.
                            tv_height.setText(accountEntity.getHeight() + "cm");
                            tv_weight.setText(accountEntity.getWeight() + "kg");
                            tv_birthday.setText(accountEntity.getBirthday() + "");
                            // Sex 0 and 1 pick the labels; other values leave the existing text.
                            switch (accountEntity.getSex()) {
                                case 0:
                                    tv_sex.setText("男");
                                    break;
                                case 1:
                                    tv_sex.setText("女");
                                    break;
                            }
                            tv_user_id.setText(accountEntity.getIdString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        });

    }
}
