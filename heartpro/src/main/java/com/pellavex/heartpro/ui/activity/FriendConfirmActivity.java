/*
 * Shows the looked-up contact's name, phone and avatar and asks the user to confirm the friend
 * link. getBundleExtras copies four values from the launching Bundle, and they are read again when
 * yes is pressed. Confirming sends one conversation message, addressed to the contact's phone,
 * through the shared WebSocket client. It then opens FriendSuccessActivity without waiting for a
 * reply. Back and no just close the screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.GsonUtil;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.HashMap;
import java.util.Map;

public class FriendConfirmActivity extends BaseActivity {
    @BindView(R.id.tv_fullname)TextView tv_fullname;
    @BindView(R.id.tv_phone)TextView tv_phone;
    @BindView(R.id.iv_head)ImageView iv_head;
    /**
     * These are filled only from extras, so a key missing from the Bundle leaves its field null.
     */
    String fullname,phone,headImage,role;

    @Override
    @OnClick({R.id.iv_back,R.id.btn_yes,R.id.btn_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // The payload pairs the user's own conversation id with the contact's phone, role,
                // name and avatar; status is the integer 1.
                Map<String,Object> params = new HashMap<>();
                params.put("phone", UserData.getInstance(App.context).getConversationId());
                params.put("relativePhone", phone);
                params.put("role", role);
                params.put("fullname", fullname);
                params.put("headImage", headImage);
                params.put("status", 1);
                BaseMessage baseMsg = new BaseMessage();
                baseMsg.setConversation(phone);
                baseMsg.setComand("sendConversationMessage");
                baseMsg.setIdentitys("");
                baseMsg.setDurable("true");
                baseMsg.setSender(IMConfig.getUserId());
                // fastjson turns the map into JSON, and Gson then serializes the whole message.
                // The content therefore arrives as a JSON string nested inside the outer JSON, and
                // a reader must parse it twice.
                baseMsg.setMessageContent(JSON.toJSONString(params));
                baseMsg.setMessageCode("card_relative");
                String msg = GsonUtil.GsonToString(baseMsg);
                WebSocketClientUtils.getInstance().sendMsg(msg);
                // Navigation follows as soon as sendMsg returns, and nothing here checks that the
                // message was delivered.
                readyGo(FriendSuccessActivity.class);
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
        // initViewsAndEvents reads these fields, so it relies on this hook having run first.
        if (extras != null){
            phone = extras.getString("phone");
            fullname = extras.getString("fullname");
            headImage = extras.getString("headImage");
            role = extras.getString("role");
        }
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friend_confirm;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Appends to the list that FriendAccountActivity created; it relies on that list already
        // existing.
        App.getInstance().friendActivityList.add(this);
        // The avatar is loaded only for a non-empty URL; otherwise the view keeps its layout
        // default.
        if (!StringUtils.isEmpty(headImage)){
            ImageLoader.getInstance().displayImage(headImage, iv_head);
        }
        // Concatenating with "" turns a missing value into the text "null" instead of passing null
        // to setText.
        tv_fullname.setText(""+fullname);
        tv_phone.setText(""+phone);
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
}
