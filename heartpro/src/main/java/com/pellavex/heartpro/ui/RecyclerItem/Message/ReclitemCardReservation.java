/*
 * Shows an appointment card and, once the appointment time has come, lets the user start a video
 * call from it. handleData parses the message JSON, loads the head image, and fills in the name
 * and time. It then chooses between a call button and a reserved label using the hiddenCall flag
 * and the current clock. Tapping the button builds an outgoing send_video_telephone BaseMessage
 * whose content is a serialised ItemVideoTelephoneMessage. That message is queued on MsgService,
 * and a SendVideoTelephoneMsgEvent carrying both objects is posted on EventBus. One random UUID
 * ties together the echo and channel id of a call.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.GsonUtil;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.core.event.SendVideoTelephoneMsgEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoTelephoneMessage;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.UUID;

/**
 * 心管家通知的预约单
 * 开始时间到 + 0分钟进行，直接带加号 三种事件，现状
 * +0到+30分钟内进行，带加号，
 * 大于+30分钟进行，带已超时
 */

public class ReclitemCardReservation implements AdapterItem<BaseMessage> {
    TextView tv_name, tv_time, btn_call,tv_yiyuyue;
    /**
     * The button label from the layout, saved in bindViews so that a recycled view can have it
     * restored after showing the timed-out text.
     */
    private CharSequence callText;
    ImageView iv_head;
    Context mContext;

    public ReclitemCardReservation(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_reservation;
    }

    @Override
    public void bindViews(View root) {
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        iv_head = (ImageView) root.findViewById(R.id.iv_head);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        btn_call = (TextView) root.findViewById(R.id.btn_call);
        callText = btn_call.getText();
        tv_yiyuyue = (TextView) root.findViewById(R.id.tv_yiyuyue);

    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, final int position) {
        JSONObject jsonObject = JSON.parseObject(baseMessage.getMessageContent());
        PicassoImageLoader.loadImage(mContext, jsonObject.getString("headImage"), iv_head);
        final String time=jsonObject.getString("time");
        final String phone=jsonObject.getString("phone");
        final String imIdentity = jsonObject.getString("imIdentity");
        final String fullname = jsonObject.getString("fullname");
        tv_name.setText("" + fullname);
        tv_time.setText("预约时间：" + time);

        // Any non-null hiddenCall value, even an empty string, hides the button; only an absent or
        // null key goes on to the time check.
        if (jsonObject.getString("hiddenCall") != null) {
            btn_call.setVisibility(View.GONE);
            tv_yiyuyue.setVisibility(View.VISIBLE);
        } else {
            Date nowDate = new Date();
            // time must parse in the YYYY_MM_DD_HH_MM style for the comparisons below.
            Date yuyueDate = DateUtil.StringToDate(time, DateUtil.DateStyle.YYYY_MM_DD_HH_MM);
            // Before the appointment, the reserved label shows. From the start until 30 minutes
            // after, the button is enabled with its normal label. After that, it stays visible but
            // is disabled with the timed-out text. Example: a 10:00 slot viewed at 10:20 can be
            // called, and at 10:31 it has timed out.
            if (nowDate.getTime() > yuyueDate.getTime()) {
                btn_call.setVisibility(View.VISIBLE);
                tv_yiyuyue.setVisibility(View.GONE);
                if (nowDate.getTime() > DateUtil.addMinute(yuyueDate, 30).getTime()) {
                    // Both enabled state and text are set in each visible branch, because a
                    // recycled view keeps whatever the previous card set.
                    btn_call.setEnabled(false);
                    btn_call.setText("已超时");
                } else {
                    btn_call.setEnabled(true);
                    btn_call.setText(callText);
                }
            } else {
                btn_call.setVisibility(View.GONE);
                tv_yiyuyue.setVisibility(View.VISIBLE);
            }

        }
        // The listener is attached whatever branch ran above; a GONE button cannot be tapped.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // uid serves as the echo on the message, the contact and the call item, and as the
                // channel id; the message id gets a separate UUID.
                String uid = UUID.randomUUID().toString();
                final BaseMessage baseMessage = new BaseMessage();
                baseMessage.setId(UUID.randomUUID().toString());
                baseMessage.setType("send_video_telephone");
                // The conversation is the phone number from the card, and identitys carries that
                // party's IM identity.
                baseMessage.setConversation(phone);
                baseMessage.setComand("sendConversationMessage");
                baseMessage.setIdentitys(imIdentity);
                baseMessage.setDurable("true");
                baseMessage.setEcho(uid);
                baseMessage.setSender(IMConfig.getUserId());
                // The message starts in the sending state and is handed to MsgService below.
                baseMessage.setMessageStatus(IMConfig.STATUS_SENDING);
                baseMessage.setMessageCode("send_video_telephone");
                baseMessage.setOwner(IMConfig.getUserId());
                baseMessage.setCreateTime(String.valueOf(System.currentTimeMillis()));
                // The contact entity describes the called party: the card's phone, IM identity and
                // full name.
                PhoneContactEntity contactEntity = new PhoneContactEntity();
                contactEntity.setConversation(phone);
                contactEntity.setPhoneStatus("1");
                contactEntity.setEcho(uid);
                contactEntity.setPhoneNumber(phone);
                contactEntity.setImIdentity(imIdentity);
                contactEntity.setContactName(fullname);
                // The call item holds the current user's phone, name and id as the caller, with
                // the contact entity as the other side.
                final ItemVideoTelephoneMessage itemVideoTelephoneMessage = new ItemVideoTelephoneMessage();
                itemVideoTelephoneMessage.setEcho(uid);
                itemVideoTelephoneMessage.setPhone(IMConfig.getUserPhone());
                itemVideoTelephoneMessage.setChannelId(uid);
                itemVideoTelephoneMessage.setResponType(258);
                itemVideoTelephoneMessage.setContactEntity(contactEntity);
                itemVideoTelephoneMessage.setPartName(fullname);
                itemVideoTelephoneMessage.setMyName(IMConfig.getFullName());
                itemVideoTelephoneMessage.setImIdentity(IMConfig.getUserId());
                //这里传入的是ItemVideoTelePhoneMessage
                baseMessage.setMessageContent(GsonUtil.GsonToString(itemVideoTelephoneMessage));
                //处理消息封装
                MsgService.getInstance().enqueue(baseMessage);
                // Posted after the message is queued, with the same message and call item objects.
                EventBus.getDefault().post(new SendVideoTelephoneMsgEvent(baseMessage, itemVideoTelephoneMessage));

            }
        });
    }

    @Override
    public void setItemClick(Context context, View view) {

    }
}
