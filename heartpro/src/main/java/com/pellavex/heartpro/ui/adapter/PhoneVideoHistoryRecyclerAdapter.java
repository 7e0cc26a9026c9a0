/*
 * Shows the video-call history as a plain RecyclerView list, inflating
 * list_item_videophone_history for each row and showing the contact name. Each bind stores the
 * row's PhoneContactEntity as the item view's tag and attaches one shared click listener. A tap
 * always sends a video-call request: it builds an IM envelope and a JSON payload, queues the
 * envelope on MsgService and posts a SendVideoTelephoneMsgEvent. Unlike a contact-list tap, there
 * is no check for whether the contact is registered. setmDatas swaps the list reference and
 * redraws every row.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.common.GsonUtil;
import com.support.util.common.MD5Uitls;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.core.event.SendVideoTelephoneMsgEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoTelephoneMessage;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PhoneVideoHistoryRecyclerAdapter extends RecyclerView.Adapter<PhoneVideoHistoryRecyclerAdapter.ViewHolder> {
    private List<PhoneContactEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    //视频免费打
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only a view tagged with a PhoneContactEntity starts a call; onBindViewHolder sets
            // that tag on every item view.
            if(view.getTag()!=null&&(view.getTag() instanceof PhoneContactEntity)){
                PhoneContactEntity contactEntity=(PhoneContactEntity)view.getTag();
                // The same uid serves as envelope echo, payload echo and channel id, and is stored
                // on the contact, so all of them can be matched later. The envelope id is a
                // separate random UUID.
                String uid = UUID.randomUUID().toString();
                BaseMessage baseMessage = new BaseMessage();
                baseMessage.setId(UUID.randomUUID().toString());
                baseMessage.setType("send_video_telephone");
                // The envelope's conversation is the sorted-and-hashed pair id, the same value
                // written to the contact two lines below.
                baseMessage.setConversation(getConversationId(contactEntity.getImIdentity()));
                baseMessage.setComand("sendConversationMessage");
                // Identities are the callee's IM id followed by the local user id, separated by a
                // comma.
                baseMessage.setIdentitys(contactEntity.getImIdentity() + "," + IMConfig.getUserId());
                baseMessage.setDurable("true");
                baseMessage.setEcho(uid);
                baseMessage.setSender(IMConfig.getUserId());
                baseMessage.setMessageStatus(IMConfig.STATUS_SENDING);
                baseMessage.setMessageCode("send_video_telephone");
                baseMessage.setOwner(IMConfig.getUserId());
                baseMessage.setCreateTime(String.valueOf(System.currentTimeMillis()));
                // These setters change the entity in mDatas, so the history row keeps status "1"
                // and the new echo.
                contactEntity.setConversation(getConversationId(contactEntity.getImIdentity()));
                contactEntity.setPhoneStatus("1");
                contactEntity.setEcho(uid);
                ItemVideoTelephoneMessage message = new ItemVideoTelephoneMessage();
                message.setEcho(uid);
                message.setPhone(IMConfig.getUserPhone());
                message.setChannelId(uid);
                message.setChannelId(uid);
                message.setResponType(258);
                message.setContactEntity(contactEntity);
                message.setPartName(contactEntity.getContactName());
                message.setMyName(IMConfig.getFullName());
                message.setImIdentity(IMConfig.getUserId());
                // Serialization happens here, so payload fields have to be set before this line.
                baseMessage.setMessageContent(GsonUtil.GsonToString(message));
                // The envelope is queued first, then the event carries both the envelope and the
                // payload object to subscribers.
                MsgService.getInstance().enqueue(baseMessage);
                EventBus.getDefault().post(new SendVideoTelephoneMsgEvent(baseMessage,message));
            }
        }
    };
    /**
     * A null list is allowed: getItemCount reports 0 until setmDatas supplies data.
     */
    public PhoneVideoHistoryRecyclerAdapter(@Nullable List<PhoneContactEntity> datas, Context context) {
        this.mContext=context;
        this.mDatas=datas;

    }
    @Override
    public PhoneVideoHistoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false applies the RecyclerView's layout
        // params without adding the view yet; RecyclerView attaches it itself.
        View view= LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_videophone_history,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.contact_head = (ImageView) view.findViewById(R.id.contact_head);
        viewHolder.tv_phone_name = (TextView) view.findViewById(R.id.phone_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // position is below getItemCount, so mDatas is non-null whenever this runs.
        PhoneContactEntity entity = mDatas.get(position);
        viewHolder.tv_phone_name.setText(entity.getContactName());
        //视频电话免费打
        viewHolder.itemView.setTag(entity);
        viewHolder.itemView.setOnClickListener(clickListener);

    }

    /**
     * The list is stored by reference, not copied, and notifyDataSetChanged redraws every row
     * rather than animating individual changes.
     */
    public void setmDatas(List<PhoneContactEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas==null?0:mDatas.size();
    }

    /**
     * 根据对方id获取当前的会话id
     * 两方id排序后并md5
     */
    private String getConversationId(String OtherPartyId) {
        List<String> identityArray = new ArrayList<String>();
        identityArray.add(IMConfig.getUserId());
        identityArray.add(OtherPartyId);
        Collections.sort(identityArray);
        StringBuilder conversationStr = new StringBuilder();
        for (String item : identityArray
                ) {
            conversationStr.append(item);
        }
        return MD5Uitls.getMD5(conversationStr.toString());
    }

    //视频免费打
    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView contact_head;
        TextView tv_phone_name;
        //电话视频
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
