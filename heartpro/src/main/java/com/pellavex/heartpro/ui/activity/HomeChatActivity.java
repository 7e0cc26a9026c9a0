/*
 * Runs the home chat screen: it hosts a ChatFragment for the user's conversation under a header
 * that shows connection state, audio playback and the doctor on the current task.
 * initViewsAndEvents sets the page up once, and onResume refreshes the connection label, the
 * playing indicator, Bluetooth and the current task each time the screen returns. EventBus events
 * for audio start, doctor out and reconnect rerun those same refresh methods. The static
 * taskInformation is cleared when each currentTask request starts, filled from the response, and
 * read when the request finishes to choose between the logo and the doctor avatar.
 */
package com.pellavex.heartpro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.base.BaseLazyFragment;
import com.pellavex.heartpro.bean.HttpEntity.AudioStartPlayEvent;
import com.pellavex.heartpro.bean.HttpEntity.TaskEntity;
import com.pellavex.heartpro.core.event.DoctorOutEvent;
import com.pellavex.heartpro.core.event.ReConnectEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.event.TabChangeEvent;
import com.pellavex.heartpro.core.widgets.CircleImageView;
import com.pellavex.heartpro.imsdk.Service.IMServiceUtil;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.service.PushService;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.ChatFragment;
import com.pellavex.heartpro.view.HomeView;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class HomeChatActivity extends BaseActivity implements HomeView {
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.iv_playing)
    ImageView iv_playing;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.iv_doctor)
    CircleImageView iv_doctor;
    /**
     * Static, so it is shared across instances and outlives any one activity. currentTask's
     * onStart clears it, onSuccess refills it from data.task, and onFinish reads it to pick the
     * header image.
     */
    public static TaskEntity.DataEntity.Information taskInformation;


    @BindView(R.id.tv_connect)
    TextView tv_connect;

    @Override
    public void initializeViews(List<BaseLazyFragment> mFragments) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    public String getPageName() {
        return "心卫士";
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        //动态获取的权限
        RxPermissions.getInstance(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            T.showShort(context, "必要权限未获取，部分功能可能无法正常使用");
                        }
                    }
                });
        Log.e("---------------", "initViewsAndEvents");
        Log.e("", "!IMServiceUtil.isWorked(\"com.pellavex.heartpro.imsdk.Service.IMChatContactService\", context)" + (!IMServiceUtil.isWorked("com.pellavex.heartpro.imsdk.Service.IMChatContactService", context)));
        // The header label holds only the day of the month; on the 7th it reads "7", because the
        // int is concatenated with an empty string.
        Calendar c = Calendar.getInstance();
        tv_calendar.setText(c.get(Calendar.DAY_OF_MONTH) + "");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction rightChatFragmentTransition = fragmentManager.beginTransaction();
        // replace, rather than add, keeps a single ChatFragment in fragment_container, and the
        // conversation id from UserData picks the chat. commitAllowingStateLoss lets the commit go
        // through even if state has already been saved.
        rightChatFragmentTransition.replace(R.id.fragment_container, ChatFragment.newInstance(UserData.getInstance(mContext).getConversationId(), null));//得到当前人的聊天
        rightChatFragmentTransition.commitAllowingStateLoss();
        App.getInstance().checkUpdate(this, false);
        // The device string is the brand, a space, the model, then a comma and the OS release;
        // brand X, model Y and release 9 give "X Y,9".
        App.getInstance().addEmbedPoint("phoneModel", Build.BRAND + " " + Build.MODEL + "," + Build.VERSION.RELEASE);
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
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @OnClick({R.id.fl_plan, R.id.iv_right_menu, R.id.iv_right_qa})
    @Override
    public void onClick(View v) {
        // All three ids share this one handler. iv_right_menu only posts a TabChangeEvent with -1,
        // so the actual tab change happens in whichever subscriber handles that event.
        switch (v.getId()) {
            case R.id.fl_plan:
                readyGo(PlanActivity.class);
                break;
            case R.id.iv_right_menu:
                EventBus.getDefault().post(new TabChangeEvent(-1));
                break;
            case R.id.iv_right_qa:
                readyGo(QaActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * When any audio starts, the handler rechecks whether the item now playing is the current
     * healthFmEntity, so the animation and the click action follow it.
     */
    public void onEvent(AudioStartPlayEvent audioStartPlayEvent) {
        setPlayingButton();
    }

    /**
     * When a doctor leaves, the current task is fetched again, so the header falls back to the
     * logo if no head image comes back.
     */
    public void onEvent(DoctorOutEvent audioStartPlayEvent) {
        currentTask();
    }

    /**
     * The null check skips the update when the views are not bound. The label is hidden only when
     * a WebSocket client exists and reports connected. Otherwise it shows the connecting text
     * while WebSocketClientUtils.doConnecting is set, and the not-connected text when it is not.
     */
    public void onConnStatusChanged() {
        if (tv_connect != null) {
            if (WebSocketClientUtils.getInstance().getWebSocketClient() == null || !WebSocketClientUtils.getInstance().getWebSocketClient().isConnected()) {
                tv_connect.setVisibility(View.VISIBLE);
                if (WebSocketClientUtils.doConnecting) {
                    tv_connect.setText("(连接中)");
                } else {
                    tv_connect.setText("(未连接)");
                }
            } else {
                tv_connect.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped only when AudioHelper exists and is playing. Bluetooth is then
        // disconnected because the home screen is going away.
        if (AudioHelper.getInstance() != null && AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        Log.e("homeactivity", "onDestroy");
        App.getInstance().disconnectBluetooth();//断开蓝牙连接
    }

    /**
     * onEventMainThread delivers the event on the UI thread, which onConnStatusChanged needs
     * because it changes views.
     */
    public void onEventMainThread(ReConnectEvent event) {
        LogUtil.e("sjm", "ReConnectEvent change status");
        onConnStatusChanged();
    }

    @Override
    protected void onResume() {
        // Each resume runs these steps in order: the status label, clearing notifications, the
        // playing button, Bluetooth, and finally the task request, whose result arrives
        // asynchronously.
        super.onResume();
        onConnStatusChanged();
        PushService.clearAllNotification(App.context);
        setPlayingButton();
        App.getInstance().bluetooth();
        //获取当前任务信息
        currentTask();
    }




    /**
     * 判断是否设置播放按钮
     */
    void setPlayingButton() {
        // Counts as playing only when the player is running and its path equals the link of the
        // current healthFmEntity; if other audio is playing, the animation stays stopped.
        if (AudioHelper.getInstance().isPlaying() && App.getInstance().healthFmEntity != null && App.getInstance().healthFmEntity.link.equals(AudioHelper.getInstance().getPath())) {
            // Both branches cast the drawable of iv_playing, so the layout must give that view an
            // AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_playing.getDrawable();
            animationDrawable.start();
            // The click listener is replaced on every call, so a tap always follows the state from
            // the latest check.
            iv_playing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.getInstance().healthFmEntity != null) {
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        intent.putExtra("model", App.getInstance().healthFmEntity);
                        intent.putExtra("position", -1);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_playing.getDrawable();
            animationDrawable.stop();
            iv_playing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (App.getInstance().healthFmEntity != null) {
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        intent.putExtra("model", App.getInstance().healthFmEntity);
                        intent.putExtra("position", -1);
                        context.startActivity(intent);
                    } else {
                        // With no FM item to play, a tap asks for the tab whose tag is the fifth
                        // entry of HomeActivity.ConValue.mTextviewArray.
                        EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[4]));
                    }
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Posts the account, which is the conversation id, to the task endpoint. AsyncHttpClient calls
     * onStart, then onSuccess or onFailure, then onFinish. The header is therefore updated even
     * when the request fails, and it shows the logo because onStart has already cleared
     * taskInformation.
     */
    public void currentTask() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        client.post("http://203.0.113.10:8081/taskMvc/task/currentTask", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String mainTaskString = new String(responseBody);
                // The expected body is an object whose data holds a task. The task is read back as
                // text and parsed into a DataEntity. A null data shows the server's error field as
                // a toast, and a null task leaves taskInformation null.
                if (mainTaskString != null && !mainTaskString.equals("")) {
                    try {
                        JSONObject json = new JSONObject(mainTaskString);
                        if (!json.isNull("data")) {
                            JSONObject data = json.getJSONObject("data");
                            if (!data.isNull("task")) {
                                TaskEntity.DataEntity dataEntity = JSON.parseObject(data.getString("task"), TaskEntity.DataEntity.class);
                                taskInformation = dataEntity.getInformationObj();
                            }
                        } else {
                            Toast.makeText(mContext, json.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onStart() {
                taskInformation = null;
            }

            @Override
            public void onFinish() {
                // A null iv_doctor means the views have already been unbound, so the header is
                // left as it is.
                if (iv_doctor != null) {
                    // A task whose acceptAccountHead is null or empty is treated the same as no
                    // task, so the logo is shown.
                    if (taskInformation == null || StringUtils.isEmpty(taskInformation.acceptAccountHead)) {
                        iv_logo.setImageResource(R.drawable.ic_logo_top);
                        iv_logo.setVisibility(View.VISIBLE);
                        iv_doctor.setVisibility(View.GONE);
                    } else {
                        ImageLoader.getInstance().displayImage(taskInformation.acceptAccountHead, iv_doctor);
                        iv_doctor.setVisibility(View.VISIBLE);
                        iv_logo.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
