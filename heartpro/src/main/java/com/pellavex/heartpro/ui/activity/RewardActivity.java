/*
 * Lets the user pick one of six fixed reward amounts and a payment channel, then pays through
 * WeChat or Alipay. Amount clicks set content, price and fee, and channel clicks set mode and swap
 * the indicator icons. The first pay press asks the server for a charge number in getChargeNo,
 * which then calls pay(). Later presses reuse the stored chargeNo. pay() picks a route by mode.
 * wechatPay fetches signed parameters and sends a PayReq to the WeChat API. alipay fetches an
 * order string, runs PayTask on a worker thread and handles the result in mHandler, which posts
 * PaySuccessEvent on success. onEventMainThread then records the charge as paid and closes the
 * screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.LogUtil;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pellavex.heartpro.alipay.AuthResult;
import com.pellavex.heartpro.alipay.PayResult;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.WeChatPayEntity;
import com.pellavex.heartpro.core.event.PaySuccessEvent;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RewardActivity extends BaseActivity {

    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_wechat)
    TextView tv_wechat;

    @BindView(R.id.tv_alipay)
    TextView tv_alipay;

    @BindView(R.id.bt_pay)
    Button bt_pay;

    @BindView(R.id.rb_1)
    RadioButton rb_1;

    @BindView(R.id.rb_2)
    RadioButton rb_2;

    @BindView(R.id.rb_3)
    RadioButton rb_3;

    @BindView(R.id.rb_4)
    RadioButton rb_4;

    @BindView(R.id.rb_5)
    RadioButton rb_5;

    @BindView(R.id.rb_6)
    RadioButton rb_6;


    /**
     * Filled in initViewsAndEvents and used by clearRadioCheck to uncheck all amount buttons
     * before one is checked. The buttons are not in a RadioGroup, so nothing else enforces a
     * single selection.
     */
    List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Either "wechat" or "alipay". It is set by the two channel views and read by pay(), and any
     * other value makes pay() do nothing.
     */
    String mode = "wechat";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private IWXAPI               api;

    /**
     * Sent as the order name to the charge server, the WeChat request and the Alipay request.
     */
    String ordername="打赏";
    String content="爱心";

    /**
     * price is the whole amount and is sent to the Alipay order. fee is price times 100 as an int,
     * for example 15 becomes 1500, and is sent to the charge server and to WeChat.
     */
    double price;
    int fee;
    /**
     * Null until getChargeNo succeeds. After that it is reused on every pay press, so changing the
     * amount later does not create a new charge.
     */
    String chargeNo;


    /**
     * Under the greenrobot EventBus naming rule, this runs on the main thread for each posted
     * PaySuccessEvent. Here that event comes from the Alipay success branch of mHandler.
     */
    public void onEventMainThread(PaySuccessEvent event){
        // Stores a per-charge flag keyed by "pay_" plus the charge number, so charge "A1" is saved
        // as "pay_A1".
        SpDataUtils.getInstance(mContext).save("pay_"+chargeNo,true);
        finish();
    }

    /**
     * Written by alipay's response handler just before payThread starts. payRunnable reads it on
     * that thread.
     */
    String orderInfo;



    /**
     * Handles all bound clicks. Amount buttons update the selection and the displayed type and
     * price, the channel views switch mode and icons, and bt_pay starts payment.
     */
    @Override
    @OnClick({R.id.bt_pay,R.id.tv_wechat,R.id.tv_alipay,R.id.rb_1,R.id.rb_2,R.id.rb_3,R.id.rb_4,R.id.rb_5,R.id.rb_6})
    public void onClick(View view){
        Drawable drawable;
        switch (view.getId()){
            case R.id.bt_pay:
                // Without a charge number, the server call runs first and pay() runs from its
                // success callback. With one, payment starts at once.
                if(chargeNo==null||"".equals(chargeNo)){
                    getChargeNo();
                }
                else {
                    pay();
                }


                break;
            // Each amount case unchecks all, checks its own button, updates the two labels and
            // sets content, price and fee together, so they always describe the same choice.
            case R.id.rb_1:
                clearRadioCheck();
                rb_1.setChecked(true);
                tv_type.setText("爱心");
                tv_price.setText("5元");
                content="爱心";
                price=5;
                // The cast applies to price before the multiply, which gives the same result here
                // because every price is a whole number: 5 gives 500.
                fee=(int)price*100;
                break;
            case R.id.rb_2:
                clearRadioCheck();
                rb_2.setChecked(true);
                tv_type.setText("糖果");
                tv_price.setText("10元");
                content="糖果";
                price=10;
                fee=(int)price*100;
                break;
            case R.id.rb_3:
                clearRadioCheck();
                rb_3.setChecked(true);
                tv_type.setText("汽车");
                tv_price.setText("15元");
                content="汽车";
                price=15;
                fee=(int)price*100;
                break;
            case R.id.rb_4:
                clearRadioCheck();
                rb_4.setChecked(true);
                tv_type.setText("饮品");
                tv_price.setText("20元");
                content="饮品";
                price=20;
                fee=(int)price*100;
                break;
            case R.id.rb_5:
                clearRadioCheck();
                rb_5.setChecked(true);
                tv_type.setText("甜筒");
                tv_price.setText("25元");
                content="甜筒";
                price=25;
                fee=(int)price*100;
                break;
            case R.id.rb_6:
                clearRadioCheck();
                rb_6.setChecked(true);
                tv_type.setText("糕点");
                tv_price.setText("30元");
                content="糕点";
                price=30;
                fee=(int)price*100;
                break;
            // Selecting Alipay puts the selected marker on tv_alipay and the unselected marker on
            // tv_wechat. The channel logos stay on the left.
            case R.id.tv_alipay:
                mode="alipay";
                 drawable = getResources().getDrawable(R.drawable.ic_reward_selected);
                Drawable drawable1 = getResources().getDrawable(R.drawable.ic_reward_unselected);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Drawable drawableL = getResources().getDrawable(
                        R.drawable.ic_reward_wechat);
                drawableL.setBounds(0, 0, drawableL.getMinimumWidth(),
                        drawableL.getMinimumHeight());
                Drawable drawableLA = getResources().getDrawable(
                        R.drawable.ic_reward_alipay);
                drawableLA.setBounds(0, 0, drawableLA.getMinimumWidth(),
                        drawableLA.getMinimumHeight());
                // setCompoundDrawables uses the bounds set above. The arguments are left, top,
                // right and bottom, so the marker goes on the right.
                tv_wechat.setCompoundDrawables(drawableL, null, drawable1, null);
                tv_alipay.setCompoundDrawables(drawableLA, null, drawable, null);
                break;
            case R.id.tv_wechat:
                mode="wechat";
                 drawable = getResources().getDrawable(R.drawable.ic_reward_selected);
                drawable1 = getResources().getDrawable(R.drawable.ic_reward_unselected);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawableL = getResources().getDrawable(
                        R.drawable.ic_reward_wechat);
                drawableL.setBounds(0, 0, drawableL.getMinimumWidth(),
                        drawableL.getMinimumHeight());
                drawableLA = getResources().getDrawable(
                        R.drawable.ic_reward_alipay);
                drawableLA.setBounds(0, 0, drawableLA.getMinimumWidth(),
                        drawableLA.getMinimumHeight());
                // This mirrors the Alipay case with the markers swapped, and it keeps the
                // tv_wechat-selected state that mode's initial value of "wechat" implies.
                tv_wechat.setCompoundDrawables(drawableL, null, drawable, null);
                tv_alipay.setCompoundDrawables(drawableLA, null, drawable1, null);
                break;
        }
    }

    /**
     * The list is empty until initViewsAndEvents adds the buttons, and calling this on an empty
     * list unchecks nothing.
     */
    void clearRadioCheck(){
        for(RadioButton radioButton:radioButtons){
            radioButton.setChecked(false);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reward;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViewsAndEvents() {
        // This runs onClick for rb_1 before the list is filled, so the initial state is rb_1
        // checked with content "爱心", price 5 and fee 500.
        rb_1.performClick();
        radioButtons.add(rb_1);
        radioButtons.add(rb_2);
        radioButtons.add(rb_3);
        radioButtons.add(rb_4);
        radioButtons.add(rb_5);
        radioButtons.add(rb_6);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Returning true opts this activity in to event-bus registration, which onEventMainThread
     * relies on.
     */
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
        return "打赏";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /****************
     *
     * 发起支付宝支付 orderInfo:服务器创建的具有签名的订单信息
     *
     ****************/
    Runnable payRunnable = new Runnable() {

        // PayTask.payV2 blocks while the Alipay flow runs, so this runs on a separate thread and
        // returns its result map to mHandler instead of touching the UI.
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(RewardActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());
            // The message carries the raw result map, tagged SDK_PAY_FLAG so handleMessage can
            // tell it apart from auth results.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * A Handler built with no Looper argument binds to the thread that creates it. That is the
     * activity's construction thread, so handleMessage can show Toasts and post events.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RewardActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Only this success branch posts the event, which makes onEventMainThread
                        // mark the charge paid and finish the activity. On failure the screen
                        // stays open and chargeNo is kept.
                        EventBus.getDefault().post(new PaySuccessEvent());
                    } else {
                        // 其他值就判断为支付失败
                        Toast.makeText(RewardActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Handles results tagged SDK_AUTH_FLAG, read as AuthResult. Success needs both the
                // status and the result code to match.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(RewardActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(RewardActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Requires chargeNo to be set. Both callers make sure of this, since bt_pay calls it only with
     * a non-empty chargeNo and getChargeNo calls it only after storing one.
     */
    void pay(){
        if(mode.equals("wechat"))
            wechatPay(ordername,chargeNo,fee);
        else if(mode.equals("alipay")){
            alipay();
        }
    }

    void getChargeNo(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("type", "reward");
        // Sends fee, which is price times 100, together with a JSON string holding the order name
        // and the chosen item.
        params.put("fee", fee);
        params.put("operaterInfo","{}");
        // The JSON is built by string concatenation, so ordername and content are inserted without
        // escaping.
        params.put("information","{\"ordername\":\""+ordername+"\",\"orderContent\":\""+content+"\"}");
        // The account is the phone number saved in UserData.
        params.put("account", UserData.getInstance(context).getString("phone"));

        client.post("http://203.0.113.1:8080/chargeMvc/charge/addChargeReturnInformation", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String results = new String(responseBody);
                        // Response handling branches three ways: a "data" object with finish set
                        // to true shows a notice and stops; otherwise the returned chargeNo is
                        // stored and pay() runs; with no "data", the server's "error" text is
                        // shown. A JSON parse problem is only logged.
                        if (results != null && !results.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(results);
                               if(!jsonObject.isNull("data")) {
                                   JSONObject jo=jsonObject.getJSONObject("data");
                                   if(jo.getBoolean("finish")){
                                       T.showShort(context,"已购买");
                                   }
                                   else {
                                       // chargeNo is stored before pay() so that both the payment
                                       // call and later bt_pay presses use it.
                                       chargeNo =jo.getString("chargeNo");
                                       pay();
                                   }


                               }
                               else {
                                   T.showShort(context,jsonObject.getString("error"));
                               }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shown here is closed in onFinish, which runs after
                        // either success or failure.
                        ShowLoadWindowUtil.showLoadDialog(0.3f,context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                    @Override
                    public void onFinish() {

                        ShowLoadWindowUtil.dismiss();
                    }
                });

    }

    /**
     * Requests a signed Alipay order string for the current chargeNo. On success it starts
     * payThread, which leads to mHandler.
     */
    void alipay(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tradeNo", chargeNo);
        params.put("subject", ordername);
        // Alipay gets the whole amount from price, unlike the charge server and WeChat, which get
        // fee in hundredths.
        params.put("totalFee", price);
        params.put("showUrl", "https://www.shop.example/");
        params.put("body", ordername);

        client.post("http://203.0.113.2:8080/payMvc/pay/alipayOrder", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        String results = new String(responseBody);
                        // orderInfo is set and the thread started only when the body parses to an
                        // object whose "data" has a non-null "link". Any other reply ends
                        // silently.
                        if (results != null && !"".equals(results)) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(results);
                            if (jsonObject != null) {

                                com.alibaba.fastjson.JSONObject object=jsonObject.getJSONObject("data");
                                if (object != null) {
                                    if (object.getString("link") != null) {
                                        orderInfo = object.getString("link");
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();

                                    }
                                }

                            }

                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // bt_pay is disabled while the order request is in flight and enabled
                        // again in onFinish. It may be enabled before the PayTask thread finishes.
                        bt_pay.setEnabled(false);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                        Toast.makeText(mContext, R.string.request_error,
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFinish() {
                        bt_pay.setEnabled(true);
                    }

                });
    }

    /**
     * body is the order name, outTradeNo the charge number and totalFee the fee in hundredths. The
     * server supplies the signed parameters, and this method only passes them into a PayReq.
     */
    private void wechatPay(String body,String outTradeNo,int totalFee) {

        // The WXAPI instance is created and registered again on every call, and the new instance
        // replaces api before onNext uses it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The button stays disabled until onCompleted or onError, and one of those ends the
        // request.
        bt_pay.setEnabled(false);
        Observable<WeChatPayEntity> observable = RetrofitHelper.getApiService160().wehchatPay(body, outTradeNo, totalFee);
        // The Retrofit call runs on the io scheduler and the callbacks run on the main thread, so
        // they can touch bt_pay and show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeChatPayEntity>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("sjm", "WeChatPay onCompleted");
                        // The null check covers a callback that arrives after the views have been
                        // unbound.
                        if (bt_pay != null) {
                            bt_pay.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is not called after an error
                        if (bt_pay != null) {
                            bt_pay.setEnabled(true);
                        }
                        T.show(mContext, "网络异常，请稍后重试" + e.getMessage());
                    }

                    @Override
                    public void onNext(WeChatPayEntity c) {
                        // A response without data is treated as an order that is already paid, and
                        // no request is sent.
                        if (c != null && c.data != null) {
                            PayReq req = new PayReq();
                            req.appId = c.data.appid;
                            req.partnerId = c.data.partnerid;
                            req.prepayId = c.data.prepayid;
                            req.nonceStr = c.data.noncestr;
                            req.timeStamp = c.data.timestamp;
                            req.packageValue = c.data.pkg;
                            req.sign = c.data.sign;

                            // Hands the request to the WeChat API. This class does not handle the
                            // result of this call.
                            api.sendReq(req);
                        } else {
                            T.showShort(mContext, "此订单已支付");
                        }
                    }
                });
    }
}
