/*
 * Supplies phone contacts to a shared recycler list whose rows are built by ReclitemContact, and
 * every row gets the adapter's single click listener. On a click, the listener reads the
 * PhoneContactEntity from the view's tag. For a registered contact it builds an IM envelope and a
 * video-call payload, queues the envelope on MsgService and posts a SendVideoTelephoneMsgEvent.
 * For any other contact it opens the SMS app with an invitation text.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.GsonUtil;
import com.support.util.common.MD5Uitls;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.core.event.SendVideoTelephoneMsgEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoTelephoneMessage;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.pellavex.heartpro.ui.RecyclerItem.PhoneContact.ReclitemContact;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PhoneContactsRecyclerAdapter extends CommonRecyclerAdapter<PhoneContactEntity> {

    private List<PhoneContactEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    //视频免费打
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks from views without a PhoneContactEntity tag are ignored, so the row item has
            // to tag its clickable view for anything to happen.
            if(view.getTag()!=null&&(view.getTag() instanceof PhoneContactEntity)){
                PhoneContactEntity contactEntity=(PhoneContactEntity)view.getTag();
                //对方在用户库里
                if(contactEntity.getRegister()==1) {
                    // One random uid links the records: it is the echo on the envelope, the echo
                    // and channel id on the payload, and the echo stored on the contact. The
                    // envelope's own id is a second, independent UUID.
                    String uid = UUID.randomUUID().toString();
                    BaseMessage baseMessage = new BaseMessage();
                    baseMessage.setId(UUID.randomUUID().toString());
                    baseMessage.setType("send_video_telephone");
                    // The envelope's conversation here is the raw phone number, while the contact
                    // entity is given the hashed id from getConversationId below.
                    baseMessage.setConversation(contactEntity.getPhoneNumber());
                    baseMessage.setComand("sendConversationMessage");
                    // Identities are the callee's IM id, then the local user id, joined with a
                    // comma.
                    baseMessage.setIdentitys(contactEntity.getImIdentity() + "," + IMConfig.getUserId());
                    baseMessage.setDurable("true");
                    baseMessage.setEcho(uid);
                    baseMessage.setSender(IMConfig.getUserId());
                    baseMessage.setMessageStatus(IMConfig.STATUS_SENDING);
                    baseMessage.setMessageCode("send_video_telephone");
                    baseMessage.setOwner(IMConfig.getUserId());
                    baseMessage.setCreateTime(String.valueOf(System.currentTimeMillis()));
                    // These setters change the entity held in the adapter's list, so the row's
                    // data keeps the conversation, status "1" and echo after the tap.
                    contactEntity.setConversation(getConversationId(contactEntity.getImIdentity()));
                    contactEntity.setPhoneStatus("1");
                    contactEntity.setEcho(uid);
                    ItemVideoTelephoneMessage message = new ItemVideoTelephoneMessage();
                    message.setEcho(uid);
                    message.setPhone(IMConfig.getUserPhone());
                    message.setChannelId(uid);
                    message.setResponType(258);
                    message.setContactEntity(contactEntity);
                    message.setPartName(contactEntity.getContactName());
                    message.setMyName(IMConfig.getFullName());
                    message.setImIdentity(IMConfig.getUserId());
                    // The payload is serialized to JSON at this point, so every payload field has
                    // to be set above this line to be carried.
                    baseMessage.setMessageContent(GsonUtil.GsonToString(message));
                    MsgService.getInstance().enqueue(baseMessage);
                    // The envelope is queued before the event is posted, so subscribers receive a
                    // message already handed to MsgService.
                    EventBus.getDefault().post(new SendVideoTelephoneMsgEvent(baseMessage,message));
                }else{
                    // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the
                    // contact, with the sms_body extra as the prefilled text.
                    Uri smsToUri = Uri.parse("smsto:"+contactEntity.getPhoneNumber());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "爱心电话免费打，轻松与亲朋好友视频畅聊 http://t.cn/RLKFTn6");
                    mContext.startActivity(intent);
                }
            }
        }
    };
    /**
     * The list may be null, per the annotation; it is handed to the base adapter and also kept in
     * mDatas.
     */
    public PhoneContactsRecyclerAdapter(@Nullable List<PhoneContactEntity> datas,Context context) {
        super(datas,context,null);
        this.mContext=context;
        this.mDatas=datas;

    }

    /**
     * Every contact reports type 0, so createItem always builds the same kind of row.
     */
    @Override
    public Object getItemType(PhoneContactEntity phoneContactEntity) {
        return 0;
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        // All rows share the one clickListener instance, which works out which contact was tapped
        // from the view tag.
        return new ReclitemContact(mContext,clickListener);
    }

    /**
     * 根据对方id获取当前的会话id
     * 两方id排序后并md5
     */
    private String getConversationId(String OtherPartyId){
        List<String> identityArray=new ArrayList<String>();
        identityArray.add(IMConfig.getUserId());
        identityArray.add(OtherPartyId);
        // Sorting makes the id independent of which side computes it: for example, "b7" and "a3"
        // sort to "a3","b7", and the MD5 is taken of "a3b7". The order is String order, so "10"
        // sorts before "9", and a null id makes the sort throw a NullPointerException.
        Collections.sort(identityArray);
        StringBuilder conversationStr=new StringBuilder();
        for (String item:identityArray
                ) {
            conversationStr.append(item);
        }
        return MD5Uitls.getMD5(conversationStr.toString());
    }
}
