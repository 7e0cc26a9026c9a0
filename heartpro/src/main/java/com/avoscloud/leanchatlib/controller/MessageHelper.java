/*
 * Static helpers for displaying messages: the local file path for a message's attachment, whether
 * the current IM client sent a message, and a one-line preview of a message's content.
 */
package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.MyApplication;

public class MessageHelper {
    public static String getFilePath(AVIMMessage msg) {
        // Keyed by message id, so the sender and receiver of the same message compute the same
        // local path.
        return PathUtils.getChatFilePath(msg.getMessageId());
    }

    public static boolean fromMe(AVIMMessage msg) {
        // Compares the application IM client's id with the message sender.
        return MyApplication.getInstance().getIMClient().getClientId().equals(msg.getFrom());
    }

    private static String bracket(String text) {
        return String.format("[%s]", text);
    }

    /**
     * Text gets emotion replacement; image and audio become a bracketed label; a location becomes
     * a bracketed label followed by its address, e.g. "[label]Main St". Any other type returns
     * null.
     */
    public static CharSequence outlineOfMsg(AVIMTypedMessage msg) {
        CharSequence lastMessage = null;
        AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(msg.getMessageType());
        switch (type) {
            case TextMessageType:
            	lastMessage = EmotionHelper.replace(MyApplication.getContext(), ((AVIMTextMessage) msg).getText());
                break;
            case ImageMessageType:
                lastMessage = bracket(MyApplication.getContext().getString(R.string.chat_image));
                break;
            case AudioMessageType:
                lastMessage = bracket(MyApplication.getContext().getString(R.string.chat_audio));
                break;
            case LocationMessageType:
                AVIMLocationMessage locMsg = (AVIMLocationMessage) msg;
                String address = locMsg.getText();
                // A location without text still yields the bracketed label, rather than "null"
                // after it.
                if (address == null) address = "";
                lastMessage = bracket(MyApplication.getContext().getString(R.string.chat_position)) + address;
                break;
            default:
                lastMessage = null;
        }
        return lastMessage;
    }
}
