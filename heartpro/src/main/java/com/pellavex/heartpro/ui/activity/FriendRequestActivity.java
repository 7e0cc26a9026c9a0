/*
 * Shows an incoming relative-link request built from the phone, name, avatar and role in the
 * extras, and lets the user accept or decline it. Accepting forwards the same data with flag 1 to
 * FriendRoleActivity, where the link is saved. Declining sends a card_relative message with status
 * 3 to the requester's conversation through MsgService and closes the screen. initViewsAndEvents
 * puts a fresh friendActivityList on App holding this activity, and FriendRoleActivity later
 * appends itself to it.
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
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendRequestActivity extends BaseActivity {
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    String phone;
    String fullname;
    String headImage;
    String role;
    @Override
    @OnClick({R.id.iv_back, R.id.btn_yes, R.id.btn_no})
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_yes:
                // The requester's role travels under role, and FriendRoleActivity stores it as
                // relativeRole. flag 1 makes that screen save the link directly instead of opening
                // a confirm screen.
                bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("fullname", fullname);
                bundle.putString("headImage", headImage);
                bundle.putString("role", role);
                bundle.putInt("flag", 1);
                readyGo(FriendRoleActivity.class, bundle);
                break;
            case R.id.btn_no:
                // The payload is a JSON object with a single status of 3, serialized by fastjson.
                Map mapjs = new HashMap();
                mapjs.put("status", 3);
                BaseMessage chatMessage = new BaseMessage();

                chatMessage.setConversation(phone);
                chatMessage.setComand("sendConversationMessage");
                // The empty identitys and the durable value true match the other card_relative
                // messages built in these screens.
                chatMessage.setIdentitys("");
                chatMessage.setDurable("true");
                chatMessage.setSender(IMConfig.getUserId());
                chatMessage.setMessageContent(JSON.toJSONString(mapjs));
                chatMessage.setMessageCode("card_relative");
                // The message is queued on MsgService rather than sent directly, and the screen
                // closes right after enqueue returns.
                MsgService.getInstance().enqueue(chatMessage);
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras!=null){
            phone=extras.getString("phone");
            fullname=extras.getString("fullname");
            headImage=extras.getString("headImage");
            role=extras.getString("role");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
      return R.layout.activity_friend_request;
    }

    @Override
    protected View getLoadingTargetView() {
      return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Replacing the list, rather than adding to an existing one, starts a new chain of screens
        // for this request.
        App.getInstance().friendActivityList=new ArrayList<>();
        App.getInstance().friendActivityList.add(this);
        if (!StringUtils.isEmpty(headImage)) {
            ImageLoader.getInstance().displayImage(headImage, iv_head);
        }
        // Concatenating with an empty string shows a null extra as the text null instead of
        // throwing.
        tv_fullname.setText(""+fullname);
        tv_phone.setText(""+phone);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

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
