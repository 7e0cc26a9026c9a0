/*
 * A clickable text span that turns a tag string into in-app navigation when the user taps its
 * text. The constructor stores the tag and an optional number. onClick switches on the tag and
 * does one of two things: it starts an activity with the stored context, or it posts a
 * TabChangeByTagEvent on the default EventBus so a subscriber can change the home screen tab. For
 * two tags it also asks the DeviceIndexActivity instance, if one exists, to select one of its
 * inner tabs. Only two tags read the number, and they pass it to the started activity as an extra.
 */
package com.pellavex.heartpro.core.widgets.expression;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.ui.activity.AboutActivity;
import com.pellavex.heartpro.ui.activity.AddressManageActivity;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.pellavex.heartpro.ui.activity.AuthenticateActivity;
import com.pellavex.heartpro.ui.activity.CashRewardActivity;
import com.pellavex.heartpro.ui.activity.ChatFileActivity;
import com.pellavex.heartpro.ui.activity.Collection2Activity;
import com.pellavex.heartpro.ui.activity.DeviceIndexActivity;
import com.pellavex.heartpro.ui.activity.DiaryActivity;
import com.pellavex.heartpro.ui.activity.DiscoveryServiceActivity;
import com.pellavex.heartpro.ui.activity.DoctorListActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.OrderActivity;
import com.pellavex.heartpro.ui.activity.PlanActivity3;
import com.pellavex.heartpro.ui.activity.QaActivity;
import com.pellavex.heartpro.ui.activity.ShareActivity;
import com.pellavex.heartpro.ui.activity.ShareXinActivity;
import com.pellavex.heartpro.ui.activity.UserInfo2Activity;
import com.pellavex.heartpro.ui.activity.VipCenterActivity;
import com.pellavex.heartpro.ui.activity.VipQyActivity;
import com.pellavex.heartpro.ui.activity.WalletActivity;
import com.pellavex.heartpro.ui.activity.XinRewardActivity;

import de.greenrobot.event.EventBus;

class MyJumpSpan extends ClickableSpan {
    /**
     * Every case starts its activity through this context, so the span must be built with a
     * context that can start activities.
     */
    Context context;
    private String index;//标签
    /**
     * Only the serviceView and FMDetailView cases read this value, and it may be left null for any
     * other tag.
     */
    private String number;//项目编号或者电台编号

    /**
     * Package-private, so spans are only built inside this expression package. The arguments are
     * stored as given, with no check for null.
     */
    MyJumpSpan(Context context, String index, String number) {
        super();
        this.context = context;
        this.index = index;
        this.number = number;
    }

    /**
     * Each matching tag triggers exactly one navigation action. Tags that match no case fall
     * through the switch and the click does nothing.
     */
    @Override
    public void onClick(View widget) {
        // A switch on a String compares with equals and is case sensitive, so "VIP" does not match
        // "vip". If index is null, this line throws NullPointerException before any case is
        // tested.
        switch (index){
            case "helpQuestion"://跳转到问题分类
                Intent helpQuestionIntent = new Intent(context, QaActivity.class);
                context.startActivity(helpQuestionIntent);
                break;
            case "riji":
                Intent rijiIntent = new Intent(context, DiaryActivity.class);
                context.startActivity(rijiIntent);
                break;
            case "jihua":
                Intent jihuaIntent = new Intent(context, PlanActivity3.class);
                context.startActivity(jihuaIntent);
                break;
            case "qianbao":
                //跳转到钱包页
                Intent qianbaoIntent = new Intent(context, WalletActivity.class);
                context.startActivity(qianbaoIntent);
                break;
            case "dingdan":
                //跳转到订单页
                Intent dingdanIntent = new Intent(context, OrderActivity.class);
                context.startActivity(dingdanIntent);
                break;

            case "vip":
                Intent vipIntent = new Intent(context, VipCenterActivity.class);
                context.startActivity(vipIntent);
                break;
            case "buyVip":
                Intent buyVipIntent = new Intent(context, VipQyActivity.class);
                context.startActivity(buyVipIntent);
                break;
            case "myInfoView"://跳转到我的信息页
                Intent myInfoIntent = new Intent(context, UserInfo2Activity.class);
                context.startActivity(myInfoIntent);
                break;
            case "myCash"://跳转到我的现金
                Intent myCashIntent = new Intent(context, CashRewardActivity.class);
                context.startActivity(myCashIntent);
                break;
            case "myXin"://跳转到我的心
                Intent myXinIntent = new Intent(context, XinRewardActivity.class);
                context.startActivity(myXinIntent);
                break;
            case "cashInvite"://跳转到邀请好友页面
                Intent inviteIntent = new Intent(context, ShareActivity.class);
                context.startActivity(inviteIntent);
                break;
            case "xinInvite"://跳转到金心容量页面
                Intent signIntent = new Intent(context, ShareXinActivity.class);
                context.startActivity(signIntent);
                break;
            case "idCardAuthen"://跳转到身份认证页
                Intent idCardAuthenIntent = new Intent(context, AuthenticateActivity.class);
                context.startActivity(idCardAuthenIntent);
                break;
            case "myAddress"://跳转到我的收货地址页
                Intent myAddressIntent = new Intent(context, AddressManageActivity.class);
                context.startActivity(myAddressIntent);
                break;
            case "myFavorite"://跳转到我的收藏页
                Intent myFavoriteIntent = new Intent(context, Collection2Activity.class);
                context.startActivity(myFavoriteIntent);
                break;
            case "chatFile"://跳转到我的聊天文件页
                Intent chatFileIntent = new Intent(context, ChatFileActivity.class);
                context.startActivity(chatFileIntent);
                break;
            case "aboutUs"://跳转到关于我们页面
                Intent aboutUsIntent = new Intent(context, AboutActivity.class);
                context.startActivity(aboutUsIntent);
                break;
            case "askExport"://跳转到专家问诊
                Intent doctorIntent = new Intent(context, DoctorListActivity.class);
                context.startActivity(doctorIntent);
                break;
            case "xwsFind"://跳转到心链社
                //跳转到首页
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[3]));
                break;
            case "xwsFM"://跳转到佳音FM
                //跳转到首页
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[4]));
                break;
            case "chuanganqi"://跳转到传感器（心率）
                //跳转到首页
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                // The null check covers the case where DeviceIndexActivity has no live instance.
                // The tab event above is still posted, but the inner tab is not chosen.
                if(DeviceIndexActivity.getInstance()!=null) {
                    DeviceIndexActivity.getInstance().toTab(0);
                }
                break;
            case "qinyouliandong"://跳转亲友联动
                //跳转到首页
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                // Same pattern as the sensor case: switch to home tab entry 0 first, then select
                // inner tab 1 only when an instance is reachable.
                if(DeviceIndexActivity.getInstance()!=null) {
                    DeviceIndexActivity.getInstance().toTab(1);
                }
                break;
            case "serviceView"://跳转到服务详情
                Intent serviceIntent = new Intent(context,DiscoveryServiceActivity.class);
                // The number goes under the key serviceNo, so the receiving activity has to read
                // that same key. A null number is stored as a null extra.
                serviceIntent.putExtra("serviceNo",number);
                context.startActivity(serviceIntent);
                break;
            case "FMDetailView"://跳转到相册详情
                Intent FMIntent = new Intent(context,AlbumActivity.class);
                // Same number field as the service case, but stored under specialColumnNo. The key
                // a span uses therefore depends only on its tag.
                FMIntent.putExtra("specialColumnNo",number);
                context.startActivity(FMIntent);
                break;
        }
    }
}
