/*
 * Handles each raw text frame pushed by the server. It records the arrival time for the heartbeat,
 * parses the frame into a BaseMessage and routes it through one if/else chain. Send
 * acknowledgements become PublishBackEvents and clear the pending entry in MsgListenerQueue.
 * Messages from other senders are acknowledged or queued into MsgService. Copies of the user's own
 * messages are acknowledged, then either queued or matched to an existing record by echo. Any
 * exception is caught and printed, so one bad frame never stops the listener.
 */
package com.pellavex.heartpro.imsdk.Listener;

import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.event.DoctorOutEvent;
import com.pellavex.heartpro.core.event.PublishBackEvent;
import com.pellavex.heartpro.core.event.TaskEvent;
import com.pellavex.heartpro.core.event.UpDataMessageIdEvent;
import com.pellavex.heartpro.core.event.WritingMsgEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.MessageReceipt;
import com.pellavex.heartpro.imsdk.Message.SelfBaseMessage;
import com.pellavex.heartpro.imsdk.Service.HeartbeatService;
import com.pellavex.heartpro.imsdk.Service.MsgListenerQueue;
import com.pellavex.heartpro.imsdk.Service.MsgService;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListener implements IMessageListener {

    //处理服务器推送过来的消息
    @Override
    public void onMessage(String msg) {
        try {
            // The timestamp is set before parsing, so even a frame that fails to parse counts as
            // server activity for HeartbeatService.
            HeartbeatService.last_messagetime=System.currentTimeMillis();
            LogUtil.e("sjm", "获取到服务器信息【" + msg + "】");
            BaseMessage receiveMessage = GsonUtil.GsonToBean(msg, BaseMessage.class);

            // These two checks run apart from the chain below. For example, a taskEvaluate message
            // from another sender posts DoctorOutEvent and is still queued as a normal message.
            if (IMConfig.MESSAGE_TYPE_EVALUATE.equals(receiveMessage.getMessageCode())) {//提醒医生已结束
                EventBus.getDefault().post(new DoctorOutEvent());
            }
            if (IMConfig.MESSAGE_TYPE_TASK.equals(receiveMessage.getMessageCode())) {//刷新预约列表
                EventBus.getDefault().post(new TaskEvent());
            }


            // Example: comand "sendConversationMessage" with status "success" and echo "e1" queues
            // PublishBackEvent("e1", conversation, true) and removes "e1" from the pending queue.
            // Status "failed" does the same with false. Any other status falls through to the
            // sender checks.
            if ("sendConversationMessage".equals(receiveMessage.getComand())&&"success".equals(receiveMessage.getStatus())){
            //发送成功，改变消息的发送状态
            PublishBackEvent event=new PublishBackEvent(receiveMessage.getEcho(), receiveMessage.getConversation(), true);
            MsgService.getInstance().enqueue(event);
            MsgListenerQueue.getInstance().remove(receiveMessage.getEcho());
            }else if ("sendConversationMessage".equals(receiveMessage.getComand())&&"failed".equals(receiveMessage.getStatus())){
                //发送失败，改变消息的发送状态
                PublishBackEvent event=new PublishBackEvent(receiveMessage.getEcho(), receiveMessage.getConversation(), false);
                MsgService.getInstance().enqueue(event);
                MsgListenerQueue.getInstance().remove(receiveMessage.getEcho());
            }else if ("ackMessage".equals(receiveMessage.getComand())&&"success".equals(receiveMessage.getStatus())){
                //回执消息接收成功，不处理
            }else if (receiveMessage.getSender() != null && !IMConfig.getUserId().equals(receiveMessage.getSender())) {
                // Only reached when the sender is non-null and differs from the current user id.
                String msgCode = receiveMessage.getMessageCode();//获取消息类型
                // Typing indicators go straight to the UI through EventBus and are not stored.
                // They are acknowledged only when they carry an id.
                if ("writing".equals(msgCode)){//正在输入消息
                    EventBus.getDefault().post(new WritingMsgEvent(receiveMessage));
                    String ack_id=receiveMessage.getId();
                    if(!StringUtils.isEmpty(ack_id)){
                        MessageReceipt messageReceipt=new MessageReceipt("ackMessage",ack_id);
                        MsgService.getInstance().enqueue(messageReceipt);
                    }
                }else if ("smsMessage".equals(msgCode)){//手机短信消息，不处理
                }  else {//其他消息类型的
                    // The owner is stamped so the queued message belongs to the current login.
                    receiveMessage.setOwner(IMConfig.getUserId());
                    MsgService.getInstance().enqueue(receiveMessage);
                }
            } else if (receiveMessage.getSender() != null && IMConfig.getUserId().equals(receiveMessage.getSender())) {
                //判断是否为自己发送的消息()
                String ack_id=receiveMessage.getId();//获取消息ID
                // Own messages without an id are skipped entirely: no receipt is sent and nothing
                // is stored.
                if(!StringUtils.isEmpty(ack_id)){
                MessageReceipt messageReceipt = new MessageReceipt("ackMessage", ack_id);
                MsgService.getInstance().enqueue(messageReceipt);//通知服务器收到回执
                //查看消息记录是否在数据库中时候存在，如果不存在，则增加一条消息
                String content = receiveMessage.getMessageContent();
                String conversitionId=receiveMessage.getConversation();//对话id会改变
                    try {
                        // The content must be a JSON object carrying "echo". If it is not JSON,
                        // the JSONException is caught here, after the receipt has already been
                        // queued.
                        JSONObject jsonObject = new JSONObject(content);
                        String echo = jsonObject.optString("echo");//判断echo是否为空
                        if(!StringUtils.isEmpty(echo)){
                            //判断echo是否在数据库中存在，如果存在，代表发送成功只是没有接到服务的回执
                            if(!MessageDBManager.isTableExistCurrentMsgByEcho(echo)){
                                receiveMessage.setOwner(IMConfig.getUserId());
                                SelfBaseMessage selfBaseMessage = new SelfBaseMessage(receiveMessage);
                                MsgService.getInstance().enqueue(selfBaseMessage);
                            }else{//已经发送成功
                                //改变状态，同时通知页面刷新数据,更改对话名称 id可能不同
                              UpDataMessageIdEvent event=new UpDataMessageIdEvent(echo, conversitionId, ack_id);
                                MsgService.getInstance().enqueue(event);//通知处理
                                EventBus.getDefault().post(event);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(receiveMessage.getSender() != null && receiveMessage.getSender().equals("system") && receiveMessage.getMessageCode().equals(IMConfig.MESSAGE_TYPE_CLIENTONLINE)){
            //系统消息的派发，不做处理
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailure(Object object) {
        // Only logs the failed object; the message status is not changed here.
        LogUtil.e("sjm", "发送消息失败【" + object + "】");
    }
}
