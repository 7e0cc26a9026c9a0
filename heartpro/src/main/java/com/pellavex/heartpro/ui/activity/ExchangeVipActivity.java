/*
 * Takes a typed code, splits it into card number and password, and posts them to one of two
 * redemption endpoints chosen by mode. A loading dialog covers the request and the reply is shown
 * in an ExchangeDialog; a successful vip redemption also posts a GetVipEvent on the default
 * EventBus so other subscribers can react.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.GetVipEvent;
import com.pellavex.heartpro.core.widgets.ExchangeDialog;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeVipActivity extends BaseActivity {

    /**
     * Starts as "vip" and is replaced by the extras' "mode" value when extras are present;
     * comparisons with "wallet" pick the hint, URL and result handling.
     */
    String mode="vip";

    @BindView(R.id.et_exchange)
    EditText et_exchange;

    @BindView(R.id.bt_exchange)
    Button bt_exchange;

    @OnClick(R.id.bt_exchange)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_exchange:
                String num = et_exchange.getText().toString().trim();
                // Codes shorter than 11 characters are rejected so the card number keeps at least
                // one character; a 14-character code gives a 4-character card number and a
                // 10-character password.
                if (num.length() < 11){
                    com.support.util.common.T.showShort(context,"请输入正确的兑换码");
                }else {
                    // the last 10 characters are the card password, the rest is the card number
                    String cardNo = num.substring(0,num.length()-10);
                    String password = num.substring(num.length()-10,num.length());
                    post(cardNo,password);
                }
                break;
        }
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras !=null ){
            mode = extras.getString("mode");
        }
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_exchange_vip;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        // Any mode other than wallet keeps the layout's hint.
        if(mode.equals("wallet")){
            et_exchange.setHint("请输入充值卡密码");
        }

        et_exchange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while the field holds text; its state before the
                // first edit comes from the layout.
                int len = s.length();
                if(len > 0){
                    bt_exchange.setEnabled(true);
                }else {
                    bt_exchange.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        // The comparison is written to accept a null mode; any mode other than vip gets the second
        // title.
        return "vip".equals(mode) ? "兑换会员" : "充值";
    }
    @Override
    protected boolean toggleOverridePendingTransition() {return true;}
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {return BaseAppCompatActivity.TransitionMode.RIGHT;}

    /**
     * Sends the card number, password and the user's conversation id; wallet mode uses the
     * gift-card endpoint in place of the default card endpoint.
     */
    public void post(String cardNo,String password) {

        Log.e("cardNo",""+cardNo);
        String url = "http://203.0.113.10/couponMvc/coupon/exchangeCard";
        if(mode.equals("wallet")){
            url = "http://203.0.113.10/couponMvc/coupon/exchangeGiftCard";
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("cardNo",cardNo);
        params.put("password",password);
        params.put("user", UserData.getInstance(context).getConversationId());
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Shown here and dismissed in onFinish, which runs after both success and failure.
                ShowLoadWindowUtil.showLoadDialog(0.4f,context);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String s = new String(responseBody);
                    // An empty body leaves the screen unchanged apart from the loading dialog
                    // closing.
                    if(s != null && !s.equals("")){
                        JSONObject jsonObject = new JSONObject(s);
                        // isNull is true when error is absent or JSON null, which counts as
                        // success; any other error value goes to a failure dialog.
                        if (jsonObject.isNull("error")) {

                            // Wallet success shows the credited amount from data and shows nothing
                            // if data is null; vip success notifies subscribers first, then shows
                            // the dialog.
                            if(mode.equals("wallet")){
                                if(!jsonObject.isNull("data")){
                                    int amount = jsonObject.getInt("data");
                                    Dialog dialog = new ExchangeDialog(ExchangeVipActivity.this, mode, true, jsonObject.getString("error"),amount);
                                    dialog.show();
                                }
                            }else {
                                EventBus.getDefault().post(new GetVipEvent());
                                Dialog dialog = new ExchangeDialog(ExchangeVipActivity.this, mode, true, jsonObject.getString("error"),0);
                                dialog.show();
                            }
                        } else {
                            Dialog dialog = new ExchangeDialog(ExchangeVipActivity.this, mode, false, jsonObject.getString("error"),0);
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                // Network or HTTP errors only show a short toast with the generic request-error
                // string.
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });

    }


}
