/*
 * Lets the user pick a role for a relative shown by phone, name and avatar. With flag 1, clickRole
 * calls post. post saves the link in both directions with two blocking OkHttp calls on an I/O
 * thread, then on the main thread opens FriendSuccessActivity and sends two card_relative messages
 * over the WebSocket. With any other flag, the chosen role goes to FriendConfirmActivity instead.
 * role holds the role chosen here; relativeRole holds the one received in the extras.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.GsonUtil;
import com.support.util.netstatus.NetUtils;
import com.support.util.okhttp.OkHttpUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendRoleActivity extends BaseActivity {
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    String role;
    String relativeRole;
    int flag;
    String phone;
    String fullname;
    String headImage;
    @Override
    public String getPageName() {
        return "开通亲友联动";
    }
    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }

    /**
     * The tapped view's tag holds the role, so every role view needs a tag; a view without one
     * throws on toString.
     */
    public void clickRole(View v) {
        role = v.getTag().toString();
        if (flag==1){
            post();
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("fullname", fullname);
            bundle.putString("headImage", headImage);
            bundle.putString("phone", phone);
            bundle.putString("role", role);
            readyGo(FriendConfirmActivity.class, bundle);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras!=null){
            phone=extras.getString("phone");
            fullname=extras.getString("fullname");
            headImage=extras.getString("headImage");
            // flag defaults to 0, which sends clickRole down the confirm path. The incoming role
            // is kept apart as relativeRole so that clickRole cannot overwrite it.
            flag=extras.getInt("flag",0);
            relativeRole=extras.getString("role");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
      return R.layout.activity_friend_role;
    }

    @Override
    protected View getLoadingTargetView() {
      return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Appends to the list held on App, which FriendRequestActivity creates fresh before
        // opening this screen.
        App.getInstance().friendActivityList.add(this);
        ImageLoader.getInstance().displayImage(headImage,iv_head);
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
    protected boolean isApplyKitKatTranslucency() {
      return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
      return true;
    }

    /**
     * The whole exchange runs on Schedulers.io because execute blocks. Results come back on the
     * main thread, so the subscriber can start activities and show toasts.
     */
    void post(){
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // First write: the current user's conversation id as phone and the relative as
                    // relativePhone, with the relative's name and avatar and the role chosen here.
                    // A non-successful HTTP status is turned into an exception so it takes the
                    // catch path. Inside call, this is the anonymous OnSubscribe, so that object
                    // is the request tag, not the activity.
                    if (!OkHttpUtils.post().tag(this).
                            url("http://203.0.113.11:8081/appMvc/addOrUpdateRelativeMember").
                            addParams("phone", UserData.getInstance(mContext).getConversationId()).
                            addParams("relativePhone",phone).
                            addParams("headImage",headImage).
                            addParams("fullname",fullname).
                            addParams("role",role).build().execute().isSuccessful()) {
                        throw new Exception("addOrUpdateRelativeMember failed");
                    }
                    // Second write is the mirror: the relative as phone, the current user as
                    // relativePhone with the stored avatar and name, and relativeRole. The two
                    // calls are not grouped, so if this one fails after the first succeeded, the
                    // result is still false.
                    if (!OkHttpUtils.post().tag(this).
                            url("http://203.0.113.11:8081/appMvc/addOrUpdateRelativeMember").
                            addParams("phone", phone).
                            addParams("relativePhone", UserData.getInstance(mContext).getConversationId()).
                            addParams("headImage",UserData.getInstance(mContext).getString("headImage")).
                            addParams("fullname",UserData.getInstance(mContext).getString("fullname")).
                            addParams("role",relativeRole).build().execute().isSuccessful()) {
                        throw new Exception("addOrUpdateRelativeMember failed");
                    }
                    subscriber.onNext("true");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every error is caught and turned into false, so the stream never reaches
                    // onError and the one-argument subscribe needs no error handler.
                    subscriber.onNext("false");
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (s.equals("true")){
                            Bundle bundle=new Bundle();
                            bundle.putInt("flag",1);
                            readyGo(FriendSuccessActivity.class,bundle);
                            // Notifies the current user's own conversation, with status 4 and the
                            // relative's name.
                            Map mapjs=new HashMap();
                            mapjs.put("fullname",fullname);
                            mapjs.put("status",4);
                            BaseMessage chatMessage = new BaseMessage();

                            chatMessage.setConversation(UserData.getInstance(App.context).getConversationId());
                            chatMessage.setComand("sendConversationMessage");
                            chatMessage.setIdentitys("");
                            chatMessage.setDurable("true");
                            // Sent straight through the WebSocket client as a string serialized by
                            // GsonUtil, with sender system, rather than through the MsgService
                            // queue that FriendRequestActivity uses.
                            chatMessage.setSender("system");
                            chatMessage.setMessageContent(JSON.toJSONString(mapjs));
                            chatMessage.setMessageCode("card_relative");
                            WebSocketClientUtils.getInstance().sendMsg(GsonUtil.GsonToString(chatMessage));

                            // Notifies the relative's conversation, keyed by phone, with status 2;
                            // fullname here is still the relative's name.
                            Map map=new HashMap();
                            map.put("fullname",fullname);
                            map.put("status",2);
                            BaseMessage chatMessage1 = new BaseMessage();

                            chatMessage1.setConversation(phone);
                            chatMessage1.setComand("sendConversationMessage");
                            chatMessage1.setIdentitys("");
                            chatMessage1.setDurable("true");
                            chatMessage1.setSender("system");
                            chatMessage1.setMessageContent(JSON.toJSONString(map));
                            chatMessage1.setMessageCode("card_relative");

                            WebSocketClientUtils.getInstance().sendMsg(GsonUtil.GsonToString(chatMessage1));
                        } else {
                            // A failure of either write shows a retry toast and keeps the user on
                            // the role screen.
                            Toast.makeText(FriendRoleActivity.this, "开通失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
