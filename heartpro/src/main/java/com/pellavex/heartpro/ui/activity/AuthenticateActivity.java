/*
 * Runs the real-person verification screen. If the user's basic info says they are already
 * authenticated, it hides the input form and shows the stored name and ID number masked. Otherwise
 * it initialises the verification SDK and lets the user enter a name and ID number, with one
 * shared text watcher enabling the finish button only when both fields have text. Tapping the
 * button validates the input and posts it with the user's conversation id to get a token. It then
 * starts the SDK with that token, and on a passed audit it reports back to the server and closes
 * the screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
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

/**
 * 实人验证
 */
public class AuthenticateActivity extends BaseActivity {

    @BindView(R.id.bt_finish)
    Button bt_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.et_fullname)
    EditText et_fullname;
    @BindView(R.id.et_idcard)
    EditText et_idcard;

    @BindView(R.id.ll_finish)
    View ll_finish;
    @BindView(R.id.ll_content)
    View ll_content;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_authenticate;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        et_fullname.addTextChangedListener(textWatcher);
        et_idcard.addTextChangedListener(textWatcher);
        // Reads the static basicInfoEntity held on MyActivity; the finished view replaces the form
        // only when that entity exists and its authentication flag is set.
        if (MyActivity.basicInfoEntity != null && MyActivity.basicInfoEntity.authentication) {
            ll_content.setVisibility(View.GONE);
            ll_finish.setVisibility(View.VISIBLE);
            // information holds a JSON string whose name and identificationNumber keys supply the
            // values shown.
            JSONObject jsonObject = JSON.parseObject(MyActivity.basicInfoEntity.information);
            String name = jsonObject.getString("name");
            String idcard = jsonObject.getString("identificationNumber");
            // Replaces the leading character of the name with an asterisk, so a three-character
            // name shows as an asterisk followed by its last two characters.
            tv_name.setText("真实姓名    " + name.replaceFirst(name.substring(0, 1), "*"));
            // Keeps the first four and last two characters of the ID number; an 18-character
            // number gets 12 asterisks between them.
            tv_idcard.setText("身份证号" + "    " + idMask(idcard, 4, 2));
        } else {
            // The SDK is initialised only when the user still has to verify.
            RPSDK.initialize(this);
        }
    }

    /**
     * 身份证号码脱敏：保留前 front 位和后 end 位，中间以 * 代替
     */
    public static String idMask(String idCardNum, int front, int end) {
        // Returns null for an empty number, for a negative count, or for a number shorter than
        // front plus end.
        if (TextUtils.isEmpty(idCardNum)
                || (idCardNum.length() < front + end)
                || front < 0 || end < 0)
            return null;
        // The asterisk run has the length of the hidden middle: 18 characters with front 4 and end
        // 2 gives 18 - 6 = 12.
        int asteriskCount = idCardNum.length() - (front + end);
        StringBuffer asteriskStr = new StringBuffer();
        for (int i = 0; i < asteriskCount; i++)
            asteriskStr.append("*");
        // Builds three groups: the first front word characters, a greedy middle, and the last end
        // characters. The greedy middle backtracks just far enough to leave exactly end characters
        // for the third group.
        String regex = "(\\w{" + String.valueOf(front) + "})(\\w+)(\\w{" + String.valueOf(end) + "})";
        // Keeps groups one and three and puts the asterisk run in place of the middle.
        return idCardNum.replaceAll(regex, "$1" + asteriskStr + "$3");
    }

    @Override
    @OnClick(R.id.bt_finish)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_finish:
                String name = et_fullname.getText().toString();
                String idcard = et_idcard.getText().toString();
                // The name must be non-empty and the ID number at least 15 characters long;
                // otherwise a prompt is shown and nothing is sent.
                if (name.equals("")) {
                    com.support.util.common.T.show(this, "请输入姓名");
                    return;
                }
                if (idcard.length() < 15) {
                    com.support.util.common.T.show(this, "请输入身份证号");
                    return;
                }
                getToken(name, idcard);
                break;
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
        return "实人认证";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads both fields instead of s, because one watcher serves both the name field and
            // the ID field.
            int flength = et_fullname.getText().length();
            int ilength = et_idcard.getText().length();
            // The button stays enabled only while both fields hold at least one character.
            if (flength > 0 && ilength > 0) {
                bt_finish.setEnabled(true);
            } else {
                bt_finish.setEnabled(false);
            }
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Posts account, name and identificationNumber. A loading dialog covers the request from
     * onStart until onFinish, which runs after either success or failure.
     */
    void getToken(String name, String idcard) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("name", name);
        params.put("identificationNumber", idcard);
        client.post("http://203.0.113.10:8085/getToken", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                ShowLoadWindowUtil.showLoadDialog(0.4F, context, false, "");
            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An empty body ends handling without showing any message.
                String str = new String(responseBody);
                if (str == null || str.equals(""))
                    return;
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                    // The token is the data field of the reply; when data is missing or null, the
                    // request-error toast is shown instead.
                    if (!jsonObject.isNull("data")) {
                        String token = jsonObject.getString("data");
                        // Hands control to the SDK, which reports the audit outcome through
                        // onAuditResult.
                        RPSDK.start(token, context, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit) {
                                // Only a passed audit contacts the server again: the account is
                                // posted to the ticket-check endpoint, and the screen finishes
                                // once that call succeeds.
                                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                    Toast.makeText(context, "认证通过", Toast.LENGTH_SHORT).show();
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    RequestParams params = new RequestParams();
                                    params.put("account", UserData.getInstance(context).getConversationId());
                                    client.post("http://203.0.113.10:8085/doCheckTicket", params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            // On failure the screen stays open and shows the
                                            // error.
                                            Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                    Toast.makeText(context, "认证不通过", Toast.LENGTH_SHORT).show();
                                } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {

                                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {

                                } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                                    // In-audit and not-audited results fall through without any
                                    // message; only a failed audit and this exception case show
                                    // one.
                                    Toast.makeText(context, "系统异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is logged and reported with the same
                    // request-error toast.
                    e.printStackTrace();
                    Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors from the token request show the generic request-error
                // message.
                Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
