/*
 * Sends a withdrawal request for the user's cash reward, either to an Alipay account or to the
 * in-app wallet, depending on the alipay extra. Amounts are handled in cents: the balance from
 * MyActivity.basicInfoEntity.bonus is shown divided by 100, and the typed yuan amount is checked
 * against it and stored in bonus. A valid submit opens a PopVerifyCode pop-up whose success
 * callback calls doAddBonusCash. doAddBonusCash posts the request and, when the reply has no
 * error, swaps the form for the success panel and turns the finish button into a close action. The
 * fields alipay, payAccount, payRealName and bonus carry state from onClick to the network call.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lnyp.pswkeyboard.widget.PopVerifyCode;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends BaseActivity {
    @BindView(R.id.root)
    View root;
    @BindView(R.id.ll_content)
    View ll_content;
    @BindView(R.id.ll_alipay)
    View ll_alipay;
    @BindView(R.id.ll_success)
    View ll_success;
    @BindView(R.id.bt_finish)
    Button bt_finish;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.et_alipay)
    EditText et_alipay;
    @BindView(R.id.et_fullname)
    EditText et_fullname;
    @BindView(R.id.tv_cash)
    TextView tv_cash;
    /**
     * Set from the launching intent's extras, this decides whether the Alipay name and account
     * fields are shown, validated and sent.
     */
    boolean alipay;
    String payAccount;
    String payRealName;
    PopVerifyCode popWindow;

    @OnClick({R.id.bt_finish, R.id.tv_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // Fills the amount box with the whole balance in yuan; for example, a bonus of
                // 1500 gives the text 15.0.
                et_money.setText(MyActivity.basicInfoEntity.bonus / 100.0 + "");
                break;
            case R.id.bt_finish:
                // In Alipay mode the name and account must be non-blank before the amount is
                // checked. Each failing check shows a prompt toast and breaks out, so no pop-up
                // opens.
                if (alipay) {
                    if (et_fullname.getText().toString().trim().equals("")){
                        com.support.util.common.T.show(context,"请输入姓名");
                        break;
                    }
                    if (et_alipay.getText().toString().trim().equals("")){
                        com.support.util.common.T.show(context,"请输入支付宝账号");
                        break;
                    }
                    payRealName = et_fullname.getText().toString().trim();
                    payAccount = et_alipay.getText().toString().trim();
                }
                if (et_money.getText().toString().trim().equals("")){
                    com.support.util.common.T.show(context,"请输入提现金额");
                    break;
                }

                // A non-numeric amount is reported with the same prompt as an empty one.
                double money;
                try {
                    money = Double.parseDouble(et_money.getText().toString().trim());
                } catch (NumberFormatException e) {
                    com.support.util.common.T.show(context,"请输入提现金额");
                    break;
                }
                // The comparison is in cents after rounding: 12.345 becomes Math.round(1234.5) =
                // 1235, which is rejected when the balance is 1234 and accepted when it is 1235 or
                // more.
                if (Math.round(money * 100) > MyActivity.basicInfoEntity.bonus){
                    com.support.util.common.T.show(context,"超过可提现金额");
                    break;
                }
                // The amount is stored now because doAddBonusCash runs later from the pop-up
                // callback and reads this field, not the text box.
                bonus = (int) Math.round(money * 100);
                popWindow = new PopVerifyCode(this, new PopVerifyCode.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        doAddBonusCash();
                    }
                });
                // The pop-up is anchored to the root view at the bottom centre, and nothing is
                // submitted until it reports success.
                popWindow.showAtLocation(root,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        alipay = extras.getBoolean("alipay", false);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tixian;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The balance is held in cents, so 1234 is displayed as 12.34.
        tv_cash.setText("可提现金额¥"+ MyActivity.basicInfoEntity.bonus / 100.0);
        // This expects alipay to have been set by getBundleExtras beforehand, since it picks which
        // panel and account label are shown.
        if (alipay) {
            ll_alipay.setVisibility(View.VISIBLE);
            tv_type.setText("支付宝账户");
        } else {
            tv_type.setText("钱包账户");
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
        return false;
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
        return "现金奖励";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * Withdrawal amount in cents, written by onClick after validation and posted by
     * doAddBonusCash.
     */
    int bonus;

    public void doAddBonusCash() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();//封装请求数据的
        // The amount is sent in cents. The payment type is alipay with the entered account and
        // real name, or wallet with neither.
        params.put("bonus", bonus);
        if (alipay) {
            params.put("payAccount", payAccount);
            params.put("payRealName", payRealName);
            params.put("payType", "alipay");
        } else {
            params.put("payType", "wallet");
        }
        // The user is identified by the phone value saved in UserData.
        params.put("account", UserData.getInstance(context).getString("phone"));
        client.post("http://203.0.113.1:8085/doAddBonusCash", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        if (result != null && !result.equals("")) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                // isNull is true both when error is absent and when it is JSON
                                // null, so either case counts as success.
                                if (obj.isNull("error")) {
                                    ll_success.setVisibility(View.VISIBLE);
                                    ll_content.setVisibility(View.GONE);
                                    bt_finish.setText("返回邀请好友首页");
                                    // Replacing the listener means later taps no longer reach
                                    // onClick, so the same withdrawal cannot be submitted again. A
                                    // tap now closes this screen and, if one exists, the
                                    // CashRewardActivity instance as well.
                                    bt_finish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                            if (CashRewardActivity.getInstance() != null) {
                                                CashRewardActivity.getInstance().finish();
                                            }
                                        }
                                    });
                                } else {
                                    // A reply carrying an error, an unparsable body and a
                                    // transport failure all end in the same request_error toast.
                                    Toast.makeText(mContext,
                                            R.string.request_error,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext,
                                        R.string.request_error,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shown here is dismissed in onFinish.
                        ShowLoadWindowUtil.showLoadDialog(0.4F, context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(mContext,
                                R.string.request_error,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        ShowLoadWindowUtil.dismiss();
                    }
                });
    }
}
