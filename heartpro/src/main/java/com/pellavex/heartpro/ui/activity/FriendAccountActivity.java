/*
 * Starts the friend-linking flow by looking up an account by phone number. Clicking next with a
 * non-empty number POSTs it. A reply with no "error" value is parsed into
 * AccountEntity.DataEntity, and its phone, fullname and headImage go in a Bundle to
 * FriendRoleActivity. An error value is shown in a dialog. initViewsAndEvents starts a fresh
 * friendActivityList on App and adds this screen, and FriendConfirmActivity later appends itself
 * to the same list.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendAccountActivity extends BaseActivity {
    @BindView(R.id.et_phone)EditText et_phone;

    @Override
    @OnClick({R.id.iv_back,R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // Only an exact empty string is rejected, so input made only of spaces still
                // reaches getUserInfo.
                if (et_phone.getText().toString().equals("")){
                    T.show(context, "请输入手机号");
                }else {
                    getUserInfo(et_phone.getText().toString());
                }
                break;
        }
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
    protected TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friend_account;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Replacing the list drops entries from any earlier pass through the flow.
        // FriendConfirmActivity adds to this list without creating it.
        App.getInstance().friendActivityList = new ArrayList<>();
        App.getInstance().friendActivityList.add(this);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
    @Override
    public String getPageName() {
        return "开通亲友联动";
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
     * The number is sent unchanged as "phone". The reply arrives asynchronously and leads to the
     * next screen, a dialog, or an error toast.
     */
    void getUserInfo (String tel){
        RequestParams params = new RequestParams();
        params.put("phone",tel);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.22:8081/appMvc/accountOfPhone", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {      //执行前调用，可以显示进度条
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody);
                    JSONObject json = new JSONObject(response);
                    // isNull is true both when "error" is absent and when it is JSON null, so both
                    // count as success.
                    if (json.isNull("error")){
                        // A success reply with no "data" makes getString throw JSONException,
                        // which ends in the toast below.
                        AccountEntity.DataEntity dataEntity = JSON.parseObject(json.getString("data"),AccountEntity.DataEntity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("phone",dataEntity.getPhone());
                        bundle.putString("fullname",dataEntity.getFullname());
                        bundle.putString("headImage",dataEntity.getHeadImage());
                        readyGo(FriendRoleActivity.class,bundle);
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("");
                        builder.setMessage(json.getString("error"));
                        // The dialog can only be closed with OK. The empty listener is enough,
                        // because a dialog button dismisses its dialog by default.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                });

                        builder.create().show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFinish() {

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network and HTTP failures show the same generic message as an unreadable reply.
                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
