/*
 * Shows an order total, lets the user pick a payment channel, fetches a charge for the card from a
 * server, hands that charge to a payment activity and reports the outcome in a dialog. onCreate
 * reads cardId and amount from the launching intent, and each button click calls pay with its
 * channel. While a request is pending, both buttons lose their listeners. onFailure or
 * onActivityResult restores them. On a confirmed success, a flag keyed by the card id is saved and
 * the screen closes.
 */
package com.jalnovel.pellavex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kelberos.develop.superclass.ParentActivity;
import com.kelberos.develop.utils.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.PingppLog;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.TitleBar;

import org.apache.http.Header;

public class PayActivity extends ParentActivity implements View.OnClickListener {

    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final int REQUEST_CODE_PAYMENT = 1;
    private Button wechatButton;
    private Button alipayButton;
    private TextView tv_amount;
    /**
     * Both come from the launching intent's extras. cardId forms the last path segment of the
     * request and the saved flag key, while amount is only displayed.
     */
    String cardId, amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("在线支付");
        title_bar.setLeftButtonToBackButton(this);
        wechatButton = (Button) findViewById(R.id.wechatButton);
        alipayButton = (Button) findViewById(R.id.alipayButton);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        wechatButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);

        PingppLog.DEBUG = true;
        cardId = getIntent().getStringExtra("cardId");
        amount = getIntent().getStringExtra("amount");
        tv_amount.setText("总价：" + amount + "元");
        Drawable d_alipay = getResources().getDrawable(R.drawable.logo_alipay);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds must be set
        // first; 100x100 fixes each icon's size in pixels.
        d_alipay.setBounds(0, 0, 100, 100);
        alipayButton.setCompoundDrawables(d_alipay, null, null, null);
        Drawable d_wechat = getResources().getDrawable(R.drawable.logo_wechat);
        d_wechat.setBounds(0, 0, 100, 100);
        wechatButton.setCompoundDrawables(d_wechat, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        if (v.getId() == R.id.alipayButton) {
            pay(CHANNEL_ALIPAY);

        }
        else if (v.getId() == R.id.wechatButton) {
            pay(CHANNEL_WECHAT);
        }
    }

    void pay(String channel) {
        HttpClient client = new HttpClient(mContext);
        RequestParams params = new RequestParams();
        params.put("channel", channel);
        // The channel travels as a query parameter, while the card id selects the charge in the
        // path.
        client.get("http://api.orderhub.example:8081/pingxx/index/" + cardId, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Clearing both listeners stops a second request from being sent while this one is
                // pending.
                wechatButton.setOnClickListener(null);
                alipayButton.setOnClickListener(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                if (data == null)
                    showMsg("请求出错", "请检查URL", "URL无法获取charge");
                else {
                    Log.d("charge", data);
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // The target is an activity inside this app's own package, started with
                    // REQUEST_CODE_PAYMENT so onActivityResult can recognise its result.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    // The raw response body is passed on unchanged as the charge under this extra
                    // key.
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The listeners are restored here so the user can retry after a failed request.
                wechatButton.setOnClickListener(PayActivity.this);
                alipayButton.setOnClickListener(PayActivity.this);
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both listeners are restored before any check, so returning from any activity started for
        // a result re-enables the buttons.
        wechatButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // A result other than RESULT_OK shows no dialog.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /**
                 * 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 * "invalid" - payment plugin not installed
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * Maps a result code to dialog text, and "cancel" shows nothing. Any other unrecognised title
     * falls back to the two messages joined by a newline, with null replaced by empty. For
     * example, the request-failure call with title "请求出错" and "请检查URL", "URL无法获取charge" shows
     * those two lines.
     */
    public void showMsg(final String title, String msg1, String msg2) {
        String str = "";
        if ("cancel".equals(title)) {
            return;
        }
        if ("success".equals(title)) {
            str = "支付成功";
        }
        if ("fail".equals(title)) {
            str = "支付失败";
        }
        if ("invalid".equals(title)) {
            str = "支付插件未安装";
        }
        if ("".equals(str)) {
            str = (msg1 == null ? "" : msg1) + "\n" + (msg2 == null ? "" : msg2);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        // The dialog cannot be dismissed with back or by touching outside it, so OK is the only
        // way to close it.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a "success" title saves a true flag under "pay_" plus the card id and
                // finishes the activity; for example, cardId "42" saves "pay_42". Any other
                // outcome just closes the dialog and leaves the screen open.
                if ("success".equals(title)) {
                    UserData.getInstance(mContext).save("pay_" + cardId, true);
                    finish();
                }
            }
        });
        builder.create().show();
    }

}
