/*
 * Shows an incoming task offer with a countdown, wakes and unlocks the device, vibrates and plays
 * a sound, and lets the user accept the task before time runs out. onCreate reads a ReceiveOrder
 * from the intent extra "model", seeds the counter s from its timeout and starts the runnable
 * ticking once a second on the main-thread handler. Tapping fl_receive while s is positive sends
 * an accept request, and a reply with status "ok" opens OrderChatActivity with the parsed Order.
 * The isClose flag stops further ticks, and onDestroy releases the player, wake lock and keyguard
 * lock taken in onCreate.
 */
package com.jalnovel.pellavex.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVAnalytics;
import com.avoscloud.leanchatlib.utils.Utils;
import com.kelberos.develop.superclass.ParentActivity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.model.ReceiveOrder;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.MyProgressDialog;
import com.jalnovel.pellavex.weidget.RoundProgressBar;
import com.jalnovel.pellavex.weidget.TitleBar;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveOrderActivity extends ParentActivity implements View.OnClickListener {
    TitleBar title_bar;
    RoundProgressBar roundProgressBar;
    TextView tv_time, tv_title, tv_content;
    LinearLayout ll_image;
    ReceiveOrder model;
    /**
     * Seconds left on the offer; the runnable lowers it once per tick and onClick checks it before
     * accepting.
     */
    int s;
    Vibrator vibrator;
    private Handler handler = new Handler();
    MediaPlayer mediaPlayer;
    MyProgressDialog myProgressDialog;
    /**
     * Once true, the runnable neither updates the views nor reschedules itself, which ends the
     * countdown; set in onDestroy and when an accept response arrives.
     */
    boolean isClose;
    PowerManager.WakeLock m_wklk;
    KeyguardManager.KeyguardLock mKeyguardLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_order);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("新任务");
        title_bar.setLeftButtonToBackButton(this);
        findViewById(R.id.fl_receive).setOnClickListener(this);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        // The extra must hold a ReceiveOrder, since the next line reads model.timeout at once.
        model = (ReceiveOrder) getIntent().getSerializableExtra("model");
        s = model.timeout;
        // post only queues the first tick, which then decrements s straight away, so a timeout of
        // 30 first shows 29.
        handler.post(runnable);
        tv_title.setText(model.title);
        tv_content.setText(model.content);

        // 统计应用打开
        Intent intent = getIntent();
        AVAnalytics.trackAppOpened(intent);

        if (model.urls != null) {
            for (int i = 0; i < model.urls.length; i++) {
                final String url = model.urls[i];
                // Each url gets its own inflated ImageView; the final url is captured so a tap
                // opens that same image in ImageBrowserActivity.
                ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.item_order_image, null);
                imageLoader.displayImage(url, iv);
                // Height is 180dp converted to pixels, while the 40 top margin set below is raw
                // pixels.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) DimenUtil.from(mContext).dipToPx(180));
                lp.setMargins(0, 40, 0, 0);
                ll_image.addView(iv, lp);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });

            }
        }

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // This replaces the vibrator fetched on the line above with the application's service; the
        // buzz lasts 100 ms.
        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the lock stays held
        // until onDestroy.
        m_wklk = pm.newWakeLock(pm.SCREEN_DIM_WAKE_LOCK | pm.ACQUIRE_CAUSES_WAKEUP, "bright");
        m_wklk.acquire();   //点亮屏幕

        //初始化键盘管理器
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock("unLock");
        // The keyguard stays disabled until onDestroy calls reenableKeyguard.
        mKeyguardLock.disableKeyguard();//解锁

        // 播放音频
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = getAssets().openFd("dingding.mp3");
            mediaPlayer = new MediaPlayer();
            // An asset opened with openFd lies inside the package file, so the offset and length
            // are needed to play only its bytes.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed whether or not setup succeeded; any setup failure is only
            // logged and the offer continues without sound.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before cleanup so a tick already queued on the handler exits without rescheduling.
        isClose = true;
        if (vibrator != null)
            vibrator.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (myProgressDialog != null && myProgressDialog.isShowing())
            myProgressDialog.dismiss();
        if (m_wklk != null && m_wklk.isHeld())
            m_wklk.release();
        if (mKeyguardLock != null)
            mKeyguardLock.reenableKeyguard();
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (!isClose) {
                s--;
                // Share of time remaining: with timeout 60, after 15 ticks s is 45, so percent is
                // 75.0 and the ring shows 75.
                double percent = (((double) s) / ((double) model.timeout)) * 100;
                log(percent + " percent ");
                tv_time.setText(Utils.getVoiceRecorderTime(s));
                roundProgressBar.setProgress((int) percent);
                // At zero the offer expires with a timeout toast and the activity closes.
                if (s > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    toast("任务超时,下次要快哦");
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_receive:
                // A tap after expiry only repeats the timeout message and closes instead of
                // sending a request.
                if (s > 0)
                    accept_order();
                else {
                    toast("任务超时,下次要快哦");
                    finish();
                }
                break;
        }
    }

    void accept_order() {
        myProgressDialog = new MyProgressDialog(mContext, "正在接单...");
        RequestParams params = new RequestParams();
        // The request names the offered question and the current user, both sent as query
        // parameters of the GET below.
        params.put("questionId", model.questionUuid);
        params.put("userId", UserData.getInstance(mContext).getUUID());
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.orderhub.example:8081/question/acceptQuestion", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any response stops the countdown, whatever its status, so an answer in progress
                // cannot be cut off by the timeout.
                isClose = true;
                try {
                    String result = new String(responseBody);
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if ("ok".equals(status)) {
                        // The "data" field is parsed into an Order and handed on with type 1
                        // before this offer closes.
                        Order model = JSON.parseObject(json.getString("data"), Order.class);
                        Intent intent = new Intent(mContext, OrderChatActivity.class);
                        intent.putExtra("model", model);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any status other than "ok" shows the server's message and closes the
                        // offer.
                        Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only shows an error; isClose stays false, so the countdown
                // keeps running and the user can tap again while s is positive.
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after either success or failure, so the dialog shown in onStart is always
                // dismissed.
                myProgressDialog.dismiss();
            }

        });
    }
}
