/*
 * Static helper around one MessageDBHelper that stores chat messages. Callers read pages of a
 * conversation, look up or delete rows by echo, insert incoming messages and change single
 * columns. Each update builds a ContentValues holding only the columns to change, then hands it to
 * the helper with the echo, or with the conversation and echo. saveNormalMessage filters a message
 * and may rewrite its code to "hidden" before inserting it. Video-phone records go through the
 * helper's separate video-phone calls.
 */
package com.pellavex.heartpro.core.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.support.util.common.GsonUtil;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.ImageTextContentEntity;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.core.event.LoadMsgEvent;
import com.pellavex.heartpro.core.event.LoadVideoPhoneMsgEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageTextMessage;
import com.pellavex.heartpro.imsdk.Message.ItemLocationMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDBManager {

	/**
	 * Built once, when the class loads, from App.context, and shared by every method here.
	 */
	private static MessageDBHelper dbHelper = new MessageDBHelper(App.context);

	/**
	 * Returns null instead of an event when the helper is absent; maxCount and startIndex pass
	 * straight through to the helper for paging.
	 */
	public static LoadMsgEvent getMessages(String conversation, int maxCount, int startIndex) {
		LoadMsgEvent msgEvent = null;
		if (dbHelper != null) {
			msgEvent = dbHelper.getMessages(conversation, maxCount, startIndex);
		}
		return msgEvent;
	}

	public static BaseMessage getMessage(String echo) {
		BaseMessage message = null;
		if (dbHelper != null) {
			message = dbHelper.getMessage(echo);
		}
		return message;
	}

	public static void deleteMessage(String echo) {
		if (dbHelper != null) {
			dbHelper.deleteMessage(echo);
		}
	}

	/**
	 * Returns false and inserts nothing when the message is null, its conversation is empty, or
	 * getDurable() is exactly "false". Any other durable value, including null, is stored, and the
	 * helper's insert result is returned.
	 */
	public static boolean saveNormalMessage(BaseMessage message) {
		if (message == null) return false;
		String conversation = message.getConversation();
		if (TextUtils.isEmpty(conversation)) return false;
		if (dbHelper != null && !"false".equals(message.getDurable())) {
			// The message content is dereferenced without checks, so it must be non-null here. A
			// repeat welcome for a conversation that already has one is still stored, but with
			// code "hidden".
			if ("welcome".equals(message.getMessageCode())
					&& isTableExistWelcome(message.getConversation())) {
				message.setMessageCode("hidden");
			}
			// Content holding either of these two phrases is stored with code "hidden".
			if (message.getMessageContent().contains("用户连接了心电设备")
                    || message.getMessageContent().contains("心电贴连接成功")) {
				message.setMessageCode("hidden");
			}
			// The same applies to these three phrases. Every check runs in turn, so any one match
			// hides the message, and no later step restores the code.
			if (message.getMessageContent().contains("视频通话已接通")
                    || message.getMessageContent().contains("通话完毕")
                    || message.getMessageContent().contains("连接通话")) {
				message.setMessageCode("hidden");
			}
			// Both video-telephone codes are rewritten without any other condition, so rows with
			// these codes are only ever stored as hidden.
			if ("videoteleback".equals(message.getMessageCode())){
				message.setMessageCode("hidden");
			}
			if ("videotelephone".equals(message.getMessageCode())){
				message.setMessageCode("hidden");
			}
			return dbHelper.insertMessage(conversation, 0, message);
		}
		return false;
	}

	/**
	 * 更新消息状态
	 * 
	 * @param echo
	 * @param result
	 *            true:发送成功 false:发送失败
	 */
	public static void updateMessageStatus(String conv, String echo, boolean result) {
		// A null or empty echo makes this a no-op. Example: result true stores
		// IMConfig.STATUS_SUCCESS in message_status and false stores STATUS_FAIL; the row is
		// matched by echo alone.
		if (!TextUtils.isEmpty(echo)) {
			ContentValues cv = new ContentValues();
			cv.put("message_status", Integer.valueOf(result ? IMConfig.STATUS_SUCCESS : IMConfig.STATUS_FAIL));
			dbHelper.updateMessage(echo, cv);
		}

	}

	// 更改 消息id
	public static void updateMessageId(String conversation, String echo, String id) {
		// Both conversation and echo must be non-empty. The id column of the row matched by echo
		// is then replaced, and id itself is not checked.
		if (TextUtils.isEmpty(conversation) || TextUtils.isEmpty(echo)) return;
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		dbHelper.updateMessage(echo, cv);
	}

	public static ArrayList<BaseMessage> getImageMessages(String conversationID) {
		return dbHelper.getImageMessages(conversationID);
	}

	public static ArrayList<BaseMessage> getReportMessages(String conversationID) {
		// Unlike the image and file lookups, an empty id returns null without querying the helper,
		// so callers must handle null.
		return TextUtils.isEmpty(conversationID) ? null : dbHelper.getReportMessages(conversationID);
	}

	public static ArrayList<BaseMessage> getChatFileMessages(String conversationID) {
		return dbHelper.getChatFileMessages(conversationID);
	}

	public static void updateVoiceStatus(String conv, String echo) {
		ContentValues cv = new ContentValues();
		// Stores the string "1" in voice_played for the given conversation and echo.
		cv.put("voice_played", "1");
		dbHelper.updateVoiceStatus(cv, conv, echo);
	}

	public static void addVoiceFilePath(BaseMessage message, String filePath) {
		// Content must be JSON that parses to ItemVoiceMessage. The local path is set on the
		// parsed bean, and the re-serialized JSON is written back, with the message id used as the
		// echo key.
		ItemVoiceMessage voiceMessage = GsonUtil.GsonToBean(message.getMessageContent(), ItemVoiceMessage.class);
		voiceMessage.setFilePath(filePath);
		String echo = message.getId();
		String conv = message.getConversation();
		ContentValues cv = new ContentValues();
		cv.put("messageContent", GsonUtil.GsonToString(voiceMessage));
		dbHelper.updateMessageContent(cv, conv, echo);
	}

	public static void addVideoFilePath(BaseMessage message, String filePath, String bitmapPath) {
		// Parses the content as a video bean and writes its re-serialized JSON back under the
		// message id and conversation.
		ItemVideoMessage videoMessage = GsonUtil.GsonToBean(message.getMessageContent(), ItemVideoMessage.class);
		String echo = message.getId();
		String conv = message.getConversation();
		ContentValues cv = new ContentValues();
		cv.put("messageContent", GsonUtil.GsonToString(videoMessage));
		dbHelper.updateMessageContent(cv, conv, echo);
	}

	public static void addLocationFilePath(BaseMessage message, String filePath, String bitmapPath) {
		ItemLocationMessage locationMessage = GsonUtil.GsonToBean(message.getMessageContent(), ItemLocationMessage.class);
		String echo = message.getId();
		String conv = message.getConversation();
		ContentValues cv = new ContentValues();
		cv.put("messageContent", GsonUtil.GsonToString(locationMessage));
		dbHelper.updateMessageContent(cv, conv, echo);
	}

	public static void addImageFilePath(BaseMessage message, String filePath, String bitmapPath) {
		ItemImageMessage itemImageMessage = GsonUtil.GsonToBean(message.getMessageContent(), ItemImageMessage.class);
		String echo = message.getId();
		String conv = message.getConversation();
		ContentValues cv = new ContentValues();
		cv.put("messageContent", message.getMessageContent());
		dbHelper.updateMessageContent(cv, conv, echo);
	}

	/**
	 * Copies the message's current content string into its row, keyed by its id as echo and by its
	 * conversation.
	 */
	public static void saveMessageContent(BaseMessage message) {
		String echo = message.getId();
		String conv = message.getConversation();
		ContentValues cv = new ContentValues();
		cv.put("messageContent", message.getMessageContent());
		dbHelper.updateMessageContent(cv, conv, echo);
	}

	public static void addImageTextInfo(BaseMessage message,List<ImageTextContentEntity> list) {
		// Replaces the image-text entity list inside the parsed content, then stores the
		// re-serialized JSON.
		ItemImageTextMessage itemImageMessage = GsonUtil.GsonToBean(message.getMessageContent(), ItemImageTextMessage.class);
		itemImageMessage.setImageTextContentEntities(list);
		String echo = message.getId();
		String conv = message.getConversation();
		ContentValues cv = new ContentValues();
		cv.put("messageContent", GsonUtil.GsonToString(itemImageMessage));
		dbHelper.updateMessageContent(cv, conv, echo);
	}

	public static boolean updateMessageSendFailed(List<String> echoList) {
		boolean change = false;
		// A null or empty list returns false with no database call. Otherwise every listed echo is
		// set to STATUS_FAIL in one helper call, and that call's result is returned.
		if (echoList != null && echoList.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("message_status", Integer.valueOf(IMConfig.STATUS_FAIL));
			change = dbHelper.updateMessageSendFailed(values, echoList);
		}
		return change;
	}

	public static boolean isTableExistCurrentMsgByEcho(String echo) {
		boolean change = false;
		// A null echo or an absent helper gives false.
		if (dbHelper != null && echo != null) {
			change = dbHelper.isTableExistCurrentMsgByEcho(echo);
		}
		return change;
	}

	/**
	 * saveNormalMessage uses this to check whether the conversation already holds a welcome row; a
	 * null conversation gives false.
	 */
	public static boolean isTableExistWelcome(String conversation) {
		boolean change = false;
		if (dbHelper != null && conversation != null) {
			change = dbHelper.isTableExistWelcome(conversation);
		}
		return change;
	}


	/**
	 * Uses the helper's own video-phone insert rather than insertMessage, so none of
	 * saveNormalMessage's filtering applies.
	 */
	public static boolean saveVideoPhoneMessage(PhoneContactEntity contactEntity) {
		if (dbHelper != null) {
			return dbHelper.insertVideoPhoneMessage(contactEntity);
		}
		return false;
	}

	public static LoadVideoPhoneMsgEvent getVideoPhoneMessages(int maxCount, int startIndex) {
		LoadVideoPhoneMsgEvent msgEvent = null;
		if (dbHelper != null) {
			msgEvent = dbHelper.getVideoPhoneMessages(maxCount, startIndex);
		}
		return msgEvent;
	}

	/**
	 * Unlike updateMessageStatus, this stores the caller's status string rather than an IMConfig
	 * integer. An empty echo or an absent helper returns false.
	 */
	public static boolean updateVideoPhoneMessageStatus(String echo, String msgStatus) {
		if (!TextUtils.isEmpty(echo) && dbHelper != null) {
			ContentValues values = new ContentValues();
			values.put("message_status", msgStatus);
			return dbHelper.updateVideoPhoneMessage(echo, values);
		}
		return false;
	}
}
