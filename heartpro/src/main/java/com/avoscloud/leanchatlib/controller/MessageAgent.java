/*
 * Wraps one conversation and sends text, document, image, location and audio messages through it.
 * Each send method builds a typed message, stores the sender's fullname and portrait from UserData
 * in its attributes, and passes it to sendMsg. sendMsg tells the stored SendCallback the message
 * is going out, sends it, reports success or error, and writes the result to CacheMessageDataBase.
 * resendMessage takes the same route but uses a callback the caller supplies. setSendCallback must
 * be called before any send method, because sendMsg calls the callback's onSend without checking
 * for null.
 */
package com.avoscloud.leanchatlib.controller;

import android.util.Log;
import android.widget.Toast;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.event.DocMessageEvent;
import com.avoscloud.leanchatlib.model.AVIMDocMessage;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.data.CacheMessageDataBase;
import com.jalnovel.pellavex.sp.UserData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MessageAgent {
    private AVIMConversation conversation;
    private SendCallback sendCallback;

    public MessageAgent(AVIMConversation conversation) {
        this.conversation = conversation;
    }
    
    /**
     * Built once per agent with the application context and shared by the completion callbacks of
     * sendMsg and resendMessage.
     */
    CacheMessageDataBase cdb = new CacheMessageDataBase(MyApplication.getContext());

    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    /**
     * onSend fires before the network send, so the caller sees the pending message at once. The
     * outcome arrives later in done, and only there is the message written to the cache under its
     * conversation id, whether the send succeeded or failed.
     */
    private void sendMsg(final AVIMMessage msg, final SendCallback callback) {
        callback.onSend(msg);

        conversation.sendMessage(msg, 17, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (callback != null) {
                    if (e != null) {

                    	Log.e("onError", msg.getFrom()+"");
                    	
                        callback.onError(msg, e);
                        
                        // The timestamp is reset only after onError has run. The cached entry
                        // written below therefore carries the time of the failed attempt.
                        msg.setTimestamp(System.currentTimeMillis());
                    }else{

                    	Log.e("onSuccess", msg.getFrom());
                    	
                    	callback.onSuccess(msg);
                    }
                    cdb.updateCacheData(msg.getConversationId(), msg);
                }
            }
        });
    }

    /**
     * Differs from sendMsg in two ways. It uses the callback passed in rather than the stored one,
     * and it updates the cache only on success, so a failed resend leaves the cached entry
     * unchanged.
     */
    public void resendMessage(final AVIMMessage msg, final SendCallback sendCallback) {
    	
        LogUtil.log.e(msg.getConversationId()+"" + "MyApplication.getIMClient()" + MyApplication.getIMClient().getClientId());
    	
    	// Captured before the send, so the cache update receives the timestamp the message had
    	// when the resend began.
    	final long beforeTimestamp = msg.getTimestamp();
    	
        sendCallback.onSend(msg);

        conversation.sendMessage(msg, 17, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    sendCallback.onError(msg, e);
                } else {
                    sendCallback.onSuccess(msg);
                    cdb.updateCacheData(beforeTimestamp, msg.getConversationId(), msg);
                }
            }
        });
    }

    public void sendText(String content) {
        AVIMTextMessage textMsg = new AVIMTextMessage();
        textMsg.setText(content);
    	// The sender's fullname and portrait go in the attributes. Every send method in this class
    	// sets these same two keys.
    	Map<String,Object> attr = new HashMap<String,Object>();
    	attr.put("fullname", UserData.getInstance(MyApplication.getContext()).getString("fullname"));
    	attr.put("portrait", UserData.getInstance(MyApplication.getContext()).getString("portrait"));
    	textMsg.setAttrs(attr);

        sendMsg(textMsg, sendCallback);
    }
    /**
     * The document message carries no text body. Everything taken from the DocMessageEvent travels
     * as attributes next to the sender keys.
     */
    public void sendDoc(DocMessageEvent docEvent) {
    	AVIMDocMessage textMsg = new AVIMDocMessage();
    	Map<String,Object> attr = new HashMap<String,Object>();
    	attr.put("fullname", UserData.getInstance(MyApplication.getContext()).getString("fullname"));
    	attr.put("portrait", UserData.getInstance(MyApplication.getContext()).getString("portrait"));
    	attr.put("question", docEvent.question);
    	attr.put("help", docEvent.help);
    	attr.put("recommend", docEvent.recommend);
    	attr.put("when", docEvent.when);
    	attr.put("time", docEvent.time);
    	textMsg.setAttrs(attr);
    	
    	sendMsg(textMsg, sendCallback);
    }

    public void sendImage(String imagePath) {
        String suffix = Utils.uuid();
        // The new name is a fresh uuid path plus the original extension. For example,
        // "/x/photo.jpg" yields getChatFilePath(uuid) + ".jpg". The path must contain a dot,
        // otherwise substring(-1, ...) throws.
        String newPath = PathUtils.getChatFilePath(suffix) 
        		+ imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());
        // The compressed copy at newPath is what the message is built from and what is recorded
        // under "path".
        PhotoUtils.compressImage(imagePath, newPath);
        try {
            AVIMImageMessage imageMsg = new AVIMImageMessage(newPath);
        	Map<String,Object> attr = new HashMap<String,Object>();
        	attr.put("fullname", UserData.getInstance(MyApplication.getContext()).getString("fullname"));
        	attr.put("portrait", UserData.getInstance(MyApplication.getContext()).getString("portrait"));
        	attr.put("path", newPath);
        	imageMsg.setAttrs(attr);
            sendMsg(imageMsg, sendCallback);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.getContext(), "发送失败", Toast.LENGTH_SHORT).show();
        }
    }
    public void sendLocation(double latitude, double longitude, String address) {
        AVIMLocationMessage locationMsg = new AVIMLocationMessage();
        AVGeoPoint geoPoint = new AVGeoPoint(latitude, longitude);
        locationMsg.setLocation(geoPoint);
        locationMsg.setText(address);
    	Map<String,Object> attr = new HashMap<String,Object>();
    	attr.put("fullname", UserData.getInstance(MyApplication.getContext()).getString("fullname"));
    	attr.put("portrait", UserData.getInstance(MyApplication.getContext()).getString("portrait"));
    	locationMsg.setAttrs(attr);
        
        sendMsg(locationMsg, sendCallback);
    }

    public void sendAudio(String audioPath) {
        try {
            // The recording is used at its original path, and that same path is stored in the
            // attributes.
            AVIMAudioMessage audioMsg = new AVIMAudioMessage(audioPath);
        	Map<String,Object> attr = new HashMap<String,Object>();
        	attr.put("fullname", UserData.getInstance(MyApplication.getContext()).getString("fullname"));
        	attr.put("portrait", UserData.getInstance(MyApplication.getContext()).getString("portrait"));
        	attr.put("path", audioPath);
        	audioMsg.setAttrs(attr);
            sendMsg(audioMsg, sendCallback);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.getContext(), "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onSend is called before sending, then onSuccess or onError once the conversation reports the
     * result.
     */
    public static interface SendCallback {
        void onSend(AVIMMessage msg);

        void onSuccess(AVIMMessage msg);

        void onError(AVIMMessage msg, Exception exception);
    }
}
