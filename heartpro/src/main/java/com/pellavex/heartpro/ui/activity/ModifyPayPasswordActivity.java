/*
 * Changes the pay password: on submit it reads the old password, the new one and a repeat of it.
 * Each must pass a length-6 check, and the two new entries must match. updatePassword then posts
 * the account, old and new password to a wallet endpoint. A JSON reply with no "error" value
 * counts as success and closes the screen; otherwise a toast shows the error. Network failures and
 * unparsable replies also end in a toast, and the screen stays open.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPasswordActivity extends BaseActivity {
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password2)
    EditText et_password2;
    @BindView(R.id.et_password3)
    EditText et_password3;

    /**
     * Checks run in order and the first failure shows its toast and returns. For example, old
     * "12345" fails at once. Old "123456" with new "654321" and repeat "654320" passes both length
     * checks but fails the match, so no request is sent. Only the length is checked, not which
     * characters are entered.
     */
    @Override
    @OnClick({R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                String oldPsw = et_password.getText().toString();
                String newPsw = et_password2.getText().toString();
                String newPsw2 = et_password3.getText().toString();
                if (oldPsw.length() != 6) {
                    T.show(context, "请输入6位数字旧密码");
                    return;
                }
                if (newPsw.length() != 6) {
                    T.show(context, "请输入6位数字新密码");
                    return;
                }
                if (!newPsw.equals(newPsw2)) {
                    T.show(context, "两次新密码输入不一致");
                    return;
                }

                // newPsw2 equals newPsw at this point, so either could be sent.
                updatePassword(oldPsw, newPsw2);
                break;
        }
    }

    @Override
    public String getPageName() {
        return "修改支付密码";
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_modify_pay_password;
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
    protected void initViewsAndEvents() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    public void updatePassword(String oldPassword, String newPassword) {

        // A new client is created for every submit, and nothing cancels the request if the screen
        // closes first.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The account sent is the current user's conversation id from UserData.
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        client.post("http://203.0.113.10:80/walletMvc/wallet/updatePassword", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is decoded with the platform default charset. An empty reply is
                // ignored, leaving the screen open with no message.
                String responseString = new String(responseBody);
                if (responseString != null && !responseString.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // isNull is true both when "error" is absent and when it is JSON null, and
                        // either case counts as success. Any other value is shown to the user as
                        // text.
                        if (jsonObject.isNull("error")) {
                            T.showShort(context, "修改成功");
                            finish();
                        } else {
                            T.showShort(context, "" + jsonObject.getString("error"));
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON falls through to a generic failure toast.
                        e.printStackTrace();
                        T.showShort(context, "修改失败，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Called for connection failures and for non-success HTTP status codes alike. The
                // same network message is shown whatever the status.
                T.showShort(context, "修改失败，请检查网络后重试");


            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
