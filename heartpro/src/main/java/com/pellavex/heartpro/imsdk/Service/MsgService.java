/*
 * Runs on a single work queue and routes each task by its runtime type. Outgoing chat messages are
 * saved locally and then sent over the WebSocket under a shorter message code. Incoming messages
 * are saved, acknowledged and announced through EventBus, with a push notification when no app
 * screen is showing. Load, upload, status and message-ID tasks are handed to MessageDBManager or
 * UploadFileService. Heartbeat tasks become a fresh unsaved message sent as a JSON string.
 */
package com.pellavex.heartpro.imsdk.Service;

import android.util.Log;

import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.PhoneUtil;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.event.LoadMsgEvent;
import com.pellavex.heartpro.core.event.PublishBackEvent;
import com.pellavex.heartpro.core.event.ReceiveMsgEvent;
import com.pellavex.heartpro.core.event.SendVideoTelephoneMsgEvent;
import com.pellavex.heartpro.core.event.SendVideoTelephoneStatusBackMsgEvent;
import com.pellavex.heartpro.core.event.UpDataMessageIdEvent;
import com.pellavex.heartpro.core.event.UpLoadLocationPicEvent;
import com.pellavex.heartpro.core.event.UpLoadVideoEvent;
import com.pellavex.heartpro.core.event.UpLoadVoiceEvent;
import com.pellavex.heartpro.core.event.UploadImageEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.HeartbeatMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoTelephoneMessage;
import com.pellavex.heartpro.imsdk.Message.MessageReceipt;
import com.pellavex.heartpro.imsdk.Message.SelfBaseMessage;
import com.pellavex.heartpro.imsdk.Message.WritingMessage;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.service.PushService;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.ChatActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.json.JSONObject;

/**
 * One shared instance; every task type below is processed in order on the WorkQueue worker, so
 * methods here that enqueue onto it run their follow-up only after the current task finishes.
 */
public class MsgService extends WorkQueue {

	/**
	 * Initialization-on-demand holder: the instance is created the first time SingletonHolder is
	 * touched, and class loading makes that happen once.
	 */
	public static MsgService getInstance() {
		return SingletonHolder.msgService;
	}

	private MsgService() {
		super();
	}

	/**
	 * Tasks of any type not matched below are dropped without effect.
	 */
	@Override
	public void processTask(Object task) throws InterruptedException {

		if (task instanceof BaseMessage) {// 处理IM消息
			BaseMessage baseMessage = (BaseMessage) task;
			LogUtil.e("sjm","消息体:"+baseMessage.getMessageContent());

			// The else-if is the exact negation, so every BaseMessage goes to one of the two
			// paths; a null sender does not equal the user ID and is treated as received.
			if (IMConfig.getUserId().equals(baseMessage.getSender())) {// 自己发送的消息
				sendMessage(baseMessage);
			} else if (!IMConfig.getUserId().equals(baseMessage.getSender())) {
				receiveMessage(baseMessage);
			}
		} else if (task instanceof SelfBaseMessage) {
			SelfBaseMessage baseMessage = (SelfBaseMessage) task;
			receiveSelfMessage(baseMessage.getBaseMessage());
		} else if (task instanceof LoadMsgEvent) {// 分页加载消息列表
			LoadMsgEvent loadMsgEvent = (LoadMsgEvent) task;
			// A page of the conversation is read; nothing is posted when getMessages returns null,
			// so listeners get no event in that case.
			LoadMsgEvent loadMsgEventFinish = MessageDBManager.getMessages(
					loadMsgEvent.getConversation(), loadMsgEvent.getCount(),
					loadMsgEvent.getStart());
			if (loadMsgEventFinish != null) {
				EventBus.getDefault().post(
						loadMsgEventFinish);
			}
		} else if (task instanceof MessageReceipt) {
			MessageReceipt msgReceipt = (MessageReceipt) task;
			// Sends the ackMessage receipts that receiveMessage enqueues after a successful
			// insert.
			WebSocketClientUtils.getInstance().sendMsg(msgReceipt);
		} else if (task instanceof UploadImageEvent) {
			// 上传
			UploadImageEvent event = (UploadImageEvent) task;
			// Uploads only change queues here; the actual upload runs on UploadFileService's own
			// worker.
			UploadFileService.getInstance().enqueue(event);
		} else if (task instanceof PublishBackEvent) {
			//上传后更新消息状态
			PublishBackEvent event = (PublishBackEvent) task;
			// Status is matched by the message echo, and the same event is then reposted so
			// EventBus listeners see the result after the database is updated.
			MessageDBManager.updateMessageStatus(event.getConversation(), event.getMsgECHO(), event.isSuccess());
			EventBus.getDefault().post(event);

		} else if (task instanceof UpLoadVoiceEvent) {
			UpLoadVoiceEvent event = (UpLoadVoiceEvent) task;
			UploadFileService.getInstance().enqueue(event);
		} else if (task instanceof UpLoadVideoEvent) {
			UpLoadVideoEvent event = (UpLoadVideoEvent) task;
			UploadFileService.getInstance().enqueue(event);
		} else if (task instanceof UpLoadLocationPicEvent) {
			UpLoadLocationPicEvent event = (UpLoadLocationPicEvent) task;
			UploadFileService.getInstance().enqueue(event);
		} else if (task instanceof UpDataMessageIdEvent) {//上传后更新数据库内的ID
			UpDataMessageIdEvent event = (UpDataMessageIdEvent) task;
			// Swaps the locally stored message's echo for the server-assigned ID; nothing is
			// posted.
			MessageDBManager.updateMessageId(event.getConversation(), event.getMsgECHO(), event.getId());

		} else if(task instanceof HeartbeatMessage){//心跳
			// Each heartbeat gets a new UUID and the current time, is never written to the
			// database, and is serialized with Gson before sending rather than passed as an
			// object.
			BaseMessage baseMessage=new BaseMessage();
			baseMessage.setId(UUID.randomUUID().toString());//消息的唯一标识
			baseMessage.setIdentitys(IMConfig.getUserId());
			baseMessage.setConversation(UserData.getInstance(App.context).getConversationId());
			baseMessage.setComand("sendMessages");
			baseMessage.setDurable("false");
			baseMessage.setSender(IMConfig.getUserId());//消息发送者ID
			baseMessage.setMessageContent("{}");//消息内容的json串
			baseMessage.setCreateTime(String.valueOf(System.currentTimeMillis()));//消息发送时间
			baseMessage.setMessageCode("heartbeat");
			WebSocketClientUtils.getInstance().sendMsg(GsonUtil.GsonToString(baseMessage));
		}
	}

	private static class SingletonHolder {
		static MsgService msgService = new MsgService();
	}

	/**
	 * Saves by message code first, then sends a cloned copy, so the stored row keeps the send_*
	 * code while the wire copy carries the short one.
	 */
	private void sendMessage(BaseMessage messageTemp) {
		// A touch message is neither saved nor sent.
		if ("touch".equals(messageTemp.getMessageCode())) {
			return;// 不处理
		} else if ("send_video_telephone".equals(messageTemp.getMessageCode())) {// 视频电话
			ItemVideoTelephoneMessage itemVideoTelephoneMessage = GsonUtil.GsonToBean(
					messageTemp.getMessageContent(), ItemVideoTelephoneMessage.class);//还原数据
			MessageDBManager.saveVideoPhoneMessage(itemVideoTelephoneMessage.getContactEntity());
		} else if ("send_video_telephone_backstatus".equals(messageTemp.getMessageCode())) {// 视频电话
			ItemVideoTelephoneMessage itemVideoTelephoneMessage = GsonUtil.GsonToBean(
					messageTemp.getMessageContent(), ItemVideoTelephoneMessage.class);
			MessageDBManager.updateVideoPhoneMessageStatus(itemVideoTelephoneMessage.getEcho(), itemVideoTelephoneMessage.getStatusBack());
		} else if ("writing".equals(messageTemp.getMessageCode())) {// 正在输入,不入库

		} else {
			// All other codes are saved unless getNoSave is true; a writing message skips saving
			// but still falls through and is sent.
			if(!messageTemp.getNoSave()){
				MessageDBManager.saveNormalMessage(messageTemp);
			}
		}

		// Example: a message with code send_text is stored as send_text, and its clone goes out as
		// text; codes not listed, such as writing, are sent unchanged.
		BaseMessage baseMessage=(BaseMessage)messageTemp.clone();
		String messageCode=baseMessage.getMessageCode();
		if(messageCode!=null) {
			switch (messageCode) {
				case "send_text":
					baseMessage.setMessageCode("text");
					break;
				case "send_image":
					baseMessage.setMessageCode("image");
					break;
				case "send_location":
					baseMessage.setMessageCode("location");
					break;
				case "send_voice":
					baseMessage.setMessageCode("voice");
					break;
				case "send_video":
					baseMessage.setMessageCode("video");
					break;
				case "send_video_telephone":
					baseMessage.setMessageCode("videotelephone");
					break;
				case "send_video_telephone_backstatus":
					baseMessage.setMessageCode("videoteleback");
					break;
			}
		}

		// Only the sent copy loses its owner; the saved original keeps it.
		baseMessage.setOwner(null);//构造单向消息
		// The listener queue gets the copy before the socket send is attempted.
		MsgListenerQueue.getInstance().enqueue(baseMessage);
		WebSocketClientUtils.getInstance().sendMsg(baseMessage);
	}

	private void sendWritingMessage(WritingMessage messageTemp) {
		WebSocketClientUtils.getInstance().sendMsg(messageTemp);
	}

	private void receiveMessage(BaseMessage message) {

		// A reply to a call updates the stored call by echo, and the event is posted only when
		// updateVideoPhoneMessageStatus returns true.
		if ("videoteleback".equals(message.getMessageCode())) {// 视频电话类型
			// 再次收到后是接通还是拒绝
			ItemVideoTelephoneMessage itemVideoTelephoneMessage = GsonUtil
					.GsonToBean(message.getMessageContent(), ItemVideoTelephoneMessage.class);
			if (MessageDBManager.updateVideoPhoneMessageStatus(itemVideoTelephoneMessage.getEcho(), itemVideoTelephoneMessage.getStatusBack())) {
				EventBus.getDefault().post(
						new SendVideoTelephoneStatusBackMsgEvent(message, itemVideoTelephoneMessage));
			}
		} else if ("videotelephone".equals(message.getMessageCode())) {// 视频电话类型
			ItemVideoTelephoneMessage itemVideoTelephoneMessage = GsonUtil
					.GsonToBean(message.getMessageContent(), ItemVideoTelephoneMessage.class);
			itemVideoTelephoneMessage.setStatusBack("4");
			itemVideoTelephoneMessage.getMyName();
			itemVideoTelephoneMessage.getPhone();
			// The call is saved and announced only when a contact entity is present and
			// saveVideoPhoneMessage returns true; otherwise no call event is posted.
			if (itemVideoTelephoneMessage.getContactEntity() != null
					&& MessageDBManager.saveVideoPhoneMessage(itemVideoTelephoneMessage.getContactEntity())) {
				// 判断锁屏
				if (PhoneUtil.isLockScreen(App.context)) {
					PhoneUtil.wakeUpAndUnlock(App.context);
				}
				itemVideoTelephoneMessage.setResponType(259);
				itemVideoTelephoneMessage.setPartName(itemVideoTelephoneMessage.getMyName());// 拨打人
				if(!StringUtils.isEmpty(message.getCreateTime())) {

					// Example: a createTime 12000 ms before now gives 12000 ≤ 30000, so the call
					// event is posted; one 45000 ms old is ignored.
					Long msgTime= Long.parseLong(message.getCreateTime());
					// 只处理30秒内的来电
					if (System.currentTimeMillis()-msgTime<=(1000*30)) {
						EventBus.getDefault().post(
							new SendVideoTelephoneMsgEvent(message, itemVideoTelephoneMessage));
					}

				}else {
					// Without a creation time, the call is announced regardless of age.
					EventBus.getDefault().post(
							new SendVideoTelephoneMsgEvent(message, itemVideoTelephoneMessage));
				}

			}
		}

		// Every received message, including both call types above, is also offered to
		// saveNormalMessage; when that returns false there is no receipt, event or notification.
		boolean isInsert = MessageDBManager.saveNormalMessage(message);
		if("heartbeat".equals(message.getMessageCode())){
			Log.e("", "heartbeat " + isInsert);
		}
		if (isInsert) {//提示新消息 接到消息的同时需要通知服务器 已经收到消息

			// 确认收请求
			String msgid = message.getId();
			if (!StringUtils.isEmpty(msgid)) {
				// The receipt goes back onto this same queue and is sent by the MessageReceipt
				// branch after this task ends.
				MessageReceipt messageReceipt = new MessageReceipt("ackMessage", msgid);
				MsgService.getInstance().enqueue(messageReceipt);
			}

			EventBus.getDefault().post(new ReceiveMsgEvent(message));
			// A message outside the current conversation is recorded through addTaskConversation
			// only while the chat screen is hidden.
			if(!message.getConversation().equals(UserData.getInstance(App.context).getConversationId())) {//是否当前聊天
				if(!ChatActivity.isShow) {
					App.getInstance().addTaskConversation(message.getConversation());
				}
			}

			// 不在前台界面时推送通知
			if (!HomeActivity.isShow && !ChatActivity.isShow && !AppStartActivity.isShow) {
				// Push parsing happens only when the home, chat and start screens are all hidden.
				PushService.parseMessage(message);
			}

		}
	}

	/**
	 * Handles messages this user sent that come back in; they are stored as the user's own,
	 * successful messages through the same path as incoming ones.
	 */
	private void receiveSelfMessage(BaseMessage message) {
		try
        {

            if ("videotelephone".equals(message.getMessageCode())) {// 自己发出的视频电话,不做处理

			} else {
                // The content must be a JSON object; a parse failure is caught below, and the
                // message is dropped.
                JSONObject jsonObject = new JSONObject(message.getMessageContent());
                String echo = jsonObject.optString("echo");// 此id用作更新
                // A message whose content has no non-empty echo field is ignored entirely.
                if (!StringUtils.isEmpty(echo)) {
                    message.setOwner(IMConfig.getUserId());
					message.setMessageStatus(IMConfig.STATUS_SUCCESS);
					String messageCode=message.getMessageCode();
					// Reverse of the mapping in sendMessage, limited to five codes: an echoed
					// image becomes send_image, while codes not listed stay as they are.
					if(messageCode!=null){
						switch (messageCode) {
							case "text":
								message.setMessageCode("send_text");
								break;
							case "image":
								message.setMessageCode("send_image");
								break;
							case "location":
								message.setMessageCode("send_location");
								break;
							case "voice":
								message.setMessageCode("send_voice");
								break;
							case "video":
								message.setMessageCode("send_video");
								break;
						}
					}
                    // From here it is saved, acknowledged and announced exactly as an incoming
                    // message.
                    receiveMessage(message);
				}
			}
		} catch (Exception e)
        {
			e.printStackTrace();
		}
	}

}
