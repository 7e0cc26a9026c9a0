/*
 * Turns a list of chat messages into rows of many kinds, and handles resend, long-press and
 * context-menu actions for them. getItemType hands each message back as its own type, and
 * createItem casts that object to BaseMessage. It then picks a row class from the message code,
 * the sender and the open conversation. Rows for the user's own messages get the resend listener,
 * which marks the message as sending and queues it, or an event wrapping it, on MsgService. The
 * long-press listener records the position and sets the copy flag, which onCreateContextMenu reads
 * afterwards, so a long press has to come before the menu is built for the menu to match that
 * message.
 */
package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.GsonUtil;
import com.pellavex.heartpro.core.event.UpLoadLocationPicEvent;
import com.pellavex.heartpro.core.event.UpLoadVideoEvent;
import com.pellavex.heartpro.core.event.UpLoadVoiceEvent;
import com.pellavex.heartpro.core.event.UploadImageEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemLocationMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.RecyclerItem.Message.RecItemReceiveText;
import com.pellavex.heartpro.ui.RecyclerItem.Message.RecItemSendText;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemImageText;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemReceiveFile;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemReceiveImage;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemReceiveVideo;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemReceiveVoice;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemReceiveWriting;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemSendImage;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemSendVideo;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclItemSendVoice;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardAudio;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardDoc;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardLive;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardMindrayPay;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardMindrayReport;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardNavigate;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardPay;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardPhone;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardReport;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardReservation;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardTimeTable;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardTips;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardTips2;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardVideo;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemCardWeather;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemConsultService;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemDoctorJoin;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemEvaluate;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemHidden;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemIntelligentQuestion;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemOrder;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemQa;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemReceiveLife;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemReceiveTouch;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemRelative;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemSymDsc;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemSystem;
import com.pellavex.heartpro.ui.RecyclerItem.Message.ReclitemWelcome;
import com.jalnovel.pellavex.R;

import java.util.List;

/**
 * 多类型消息提醒adapter
 */
public class MessageRecyclerAdapter extends CommonRecyclerAdapter<BaseMessage> implements View.OnCreateContextMenuListener {
    /**
     * Activity handed to every row item; it is also used to look up UserData for the open
     * conversation.
     */
    private Activity ctx;
    /** * 原始图片显示配置 */
    DisplayImageOptions contentImageLocalOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.chat_image_item_bg)
            .showImageOnFail(R.drawable.chat_image_item_bg)
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .cacheInMemory(true)
            .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .cacheInMemory(true)// 设置下载的图片是否缓存内存中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .build();

    /**
     * data may be null; the Activity is kept in ctx as well because createItem passes it to every
     * row it builds.
     */
    public MessageRecyclerAdapter(@Nullable List<BaseMessage> data, Activity c, RecyclerView recyclerview) {
        super(data, c, recyclerview);
        this.ctx = c;
    }

    /**
     * Returns the message itself as its type, which is what lets createItem cast its argument to
     * BaseMessage; if this returned anything else, that cast would throw ClassCastException.
     */
    @Override
    public BaseMessage getItemType(BaseMessage baseMessage) {
        return baseMessage;
    }

    /**
     * Resend handler given to the rows for the user's own messages. It marks the message as
     * sending first and then puts it back on the MsgService queue. Text goes in as the message
     * itself, while image, voice, video and location messages go in wrapped in their matching
     * upload event.
     */
    OnItemReSendClickLitener myResendListener = new OnItemReSendClickLitener() {
        @Override
        public void onItemClick(BaseMessage b, int position) {
            b.setMessageStatus(IMConfig.STATUS_SENDING);
            // Only the five send_ codes are matched; for any other code the status is still set to
            // sending and updateView still runs, but nothing is queued.
            switch (b.getMessageCode()) {
                case "send_text":
                    MsgService.getInstance().enqueue(b);
                    break;
                case "send_image":
                    UploadImageEvent eventTemp = new UploadImageEvent();
                    eventTemp.setImageMsg(b);
                    MsgService.getInstance().enqueue(eventTemp);
                    break;
                case "send_voice":
                    UpLoadVoiceEvent upLoadVoiceEvent = new UpLoadVoiceEvent();
                    upLoadVoiceEvent.setVoiceMsg(b);
                    MsgService.getInstance().enqueue(upLoadVoiceEvent);
                    break;
                case "send_video":
                    UpLoadVideoEvent upLoadVideoEvent = new UpLoadVideoEvent();
                    upLoadVideoEvent.setVideoMsg(b);
                    MsgService.getInstance().enqueue(upLoadVideoEvent);
                    break;
                case "send_location":
                    UpLoadLocationPicEvent upLoadLocationEvent = new UpLoadLocationPicEvent();
                    upLoadLocationEvent.setLocationMsg(b);
                    MsgService.getInstance().enqueue(upLoadLocationEvent);
                    break;
            }
            updateView(position, null);
        }
    };

    /**
     * Long-press handler shared by the text rows, the image rows and the sent voice and video
     * rows. It passes the pressed position to setPosition and decides whether the next context
     * menu offers copy. Only messages coded text or send_text do; any other code, or a null code,
     * leaves copy false.
     */
    OnItemLongClickLitener onItemLongClickLitener = new OnItemLongClickLitener() {
        @Override
        public boolean onItemLongClick(BaseMessage b, int position) {
            setPosition(position);
            // Cleared on every press before the checks, so a text message pressed earlier cannot
            // leave copy on for an image pressed now.
            copy = false;
            if (b.getMessageCode() != null) {
                if (b.getMessageCode().equals("text")) {
                    copy = true;
                }
                if (b.getMessageCode().equals("send_text")) {
                    copy = true;
                }
            }
            return false;
        }
    };

    /**
     * Written by the long-press handler and read by onCreateContextMenu; it holds the answer for
     * the last message pressed and starts out false.
     */
    boolean copy;

    OnItemReSendClickLitener myGoToLocation = new OnItemReSendClickLitener() {
        @Override
        public void onItemClick(BaseMessage b, int position) {
            ItemLocationMessage itemLocationMessage = GsonUtil.GsonToBean(b.getMessageContent(), ItemLocationMessage.class);
            if (itemLocationMessage != null) {
                itemLocationMessage.getMyLatLonPoint();
            }
        }
    };

    /**
     * Builds the row for one message. The send_ codes always get a sending row. The received codes
     * image, voice, video and text choose between a sending and a receiving row by comparing the
     * sender with IMConfig.getUserId(). Most card and service codes are shown only when the
     * message belongs to the conversation stored in UserData; otherwise they get ReclitemHidden.
     * system, writing and task skip both checks. IMConfig.getUserId() and the stored conversation
     * id must not be null, since equals is called on them.
     */
    @NonNull
    @Override
    public AdapterItem createItem(Object object) {
        BaseMessage baseMessage = (BaseMessage) object;
        AdapterItem item;
        // A message without a code is switched on as "null", so it gets the hidden default row.
        switch (String.valueOf(baseMessage.getMessageCode())) {
            case "send_image": { //发送图片消息
                item = new ReclItemSendImage(ctx, getData(), contentImageLocalOption, myResendListener, this, onItemLongClickLitener);
                break;
            }
            case "system": {//系统消息
                // System rows get the raw message content string instead of the shared data list.
                item = new ReclitemSystem(ctx, baseMessage.getMessageContent());
                break;
            }
            case "writing": {//正在输入
                // The typing indicator takes no data or listeners; the break after the closing
                // brace ends the case just as one inside would.
                item = new ReclItemReceiveWriting(ctx);
            }
            break;
            case "send_text": {
                item = new RecItemSendText(ctx, getData(), myResendListener, this, onItemLongClickLitener);
                break;
            }
            case "text": {
                // A text from the user's own id is drawn as a sending row, with the resend
                // listener, even though its code is text.
                if (IMConfig.getUserId().equals(baseMessage.getSender())) {
                    item = new RecItemSendText(ctx, getData(), myResendListener, this, onItemLongClickLitener);
                } else {
                    // Text from others is parsed with fastjson so its content can be checked for
                    // the #@ separator.
                    ItemTextMessage itemTextMessage = JSON.parseObject(baseMessage.getMessageContent(), ItemTextMessage.class);
                    String content = itemTextMessage.getContent();
                    if (content != null && content.contains("#@")) {
                        // String.split drops trailing empty parts. For example, "abc#@def" gives 2
                        // parts and becomes a Q&A row, and "#@abc" gives ["", "abc"] and does too.
                        // But "abc#@" gives 1 part and falls through to the plain receiving row.
                        String[] split = content.split("#@");
                        if (split.length > 1) {
                            // A Q&A text outside the stored conversation is hidden instead of
                            // being shown as plain text.
                            if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                                item = new ReclitemQa(ctx, getData());
                            } else {
                                item = new ReclitemHidden(ctx);
                            }
                            // Leaves the switch here so the plain receiving row below does not
                            // replace the row just chosen.
                            break;
                        }
                    }
                    // Reached when the content is null, has no #@, or splits into a single part.
                    item = new RecItemReceiveText(ctx, getData(), this, onItemLongClickLitener);
                }
                break;
            }
            case "image": { //图片消息
                if (IMConfig.getUserId().equals(
                        baseMessage.getSender())) {
                    item = new ReclItemSendImage(ctx, getData(), contentImageLocalOption, myResendListener, this, onItemLongClickLitener);
                } else {
                    item = new ReclItemReceiveImage(ctx, getData(), contentImageLocalOption, this, onItemLongClickLitener);
                }
                break;
            }
            case "send_voice": { //发送语音消息
                item = new ReclItemSendVoice(ctx, getData(), myResendListener, this, onItemLongClickLitener);
                break;
            }
            case "voice": { //语音消息
                if (IMConfig.getUserId().equals(
                        baseMessage.getSender())) {
                    item = new ReclItemSendVoice(ctx, getData(), myResendListener, this, onItemLongClickLitener);
                } else {
                    // Received voice rows are built without the adapter's context-menu or
                    // long-press listeners, so pressing one never updates copy.
                    item = new ReclItemReceiveVoice(ctx, getData());
                }
                break;
            }
            case "send_video": { //发送视频消息
                item = new ReclItemSendVideo(ctx, getData(), contentImageLocalOption, myResendListener, this, onItemLongClickLitener);
                break;
            }
            case "video": { //视频消息
                if (IMConfig.getUserId().equals(
                        baseMessage.getSender())) {
                    item = new ReclItemSendVideo(ctx, getData(), contentImageLocalOption, myResendListener, this, onItemLongClickLitener);
                } else {
                    // Received video rows, like received voice rows, get none of the adapter's
                    // listeners.
                    item = new ReclItemReceiveVideo(ctx, getData(), contentImageLocalOption);
                }
            }
            break;
            case "imageText": { //图文消息
                // This is the gate used by most cards below: the real row is built only when the
                // message's conversation equals the one stored in UserData, and a hidden row is
                // built otherwise.
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclItemImageText(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "touch": { //触达
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemReceiveTouch(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "life": { //健康入口
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemReceiveLife(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "doctor_join": {
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemDoctorJoin(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
                break;
            }
            case "task": { //症状描述
                // task builds ReclitemSymDsc in any conversation, while card_symDsc further down
                // builds the same row only for the stored conversation.
                item = new ReclitemSymDsc(ctx);
            }
            break;
            case "taskEvaluate": { //评分
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemEvaluate(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_phone": { //电话卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardPhone(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_live": { //直播卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardLive(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_video": { //视频卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardVideo(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_audio": { //语音卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardAudio(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_pay": { // 支付
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardPay(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_tips": { //提醒卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardTips(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_tips2": {
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardTips2(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_weather": //天气
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardWeather(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
                break;
            case "taskSuggest": {//判断推荐卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardDoc(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "monitorReport": {//报告
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardReport(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            // file has no sender check, so the user's own files also get the receiving file row.
            case "file": { //文件消息
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item =  new ReclItemReceiveFile(ctx);
                } else {
                   item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_mindrayPay": {//支付卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardMindrayPay(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "mindrayReport": {//报告卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardMindrayReport(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_timetable": {//排班卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardTimeTable(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "consultService": {//服务卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemConsultService(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;

            case "orderService": {//服务卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemOrder(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;

            case "card_reservation": {//服务卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardReservation(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_navigate": {//服务卡片
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemCardNavigate(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "welcome": {//迎宾欢迎
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemWelcome(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "IntelligentQuestion": {//智能问诊
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemIntelligentQuestion(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_relative": {//亲友关怀
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemRelative(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            case "card_symDsc": {
                if (UserData.getInstance(ctx).getConversationId().equals(baseMessage.getConversation())) {
                    item = new ReclitemSymDsc(ctx);
                } else {
                    item = new ReclitemHidden(ctx);
                }
            }
            break;
            // Unknown codes are not treated as errors; they get the same hidden row used for
            // messages outside the stored conversation.
            default: { //错误类型消息
                item = new ReclitemHidden(ctx);
            }
            break;
        }
        return item;
    }

    /**
     * Builds the long-press menu from the copy flag set by the long-press handler. Item ids 0, 1
     * and 2 stand for copy, favourite and delete, in that order, and are the ids a selection
     * handler gets from getItemId. Copy is left out whenever the last pressed message was not
     * text, so the menu then starts at favourite.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (copy) {
            menu.add(0, 0, 0, "复制");
        }
        menu.add(0, 1, 1, "收藏");
        menu.add(0, 2, 2, "删除");
    }

    /**
     * Called with the pressed message and its adapter position; the handler in this adapter always
     * returns false.
     */
    public interface OnItemLongClickLitener {
        boolean onItemLongClick(BaseMessage b, int position);
    }

    /**
     * Click callback that carries the message and its position; myResendListener implements it to
     * resend a message.
     */
    public interface OnItemReSendClickLitener {
        void onItemClick(BaseMessage b, int position);
    }
}
