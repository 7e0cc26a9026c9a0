/*
 * Receives typed instant messages for the logged-in user and routes them. A message is handled
 * only when the receiving client's id equals the UUID stored in UserData; otherwise that client is
 * closed. In conversations flagged as live, text messages are forwarded over EventBus. All other
 * messages go through several steps: a paid-card flag is recorded, audio is downloaded ahead of
 * time, the message is handed to a visible ChatFragment or raised as a notification, and it is
 * cached. showNotification keeps a per-conversation unread count in UserData and shows that count
 * in the notification text.
 */
package com.avoscloud.leanchatlib.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.event.InputBottomBarTextEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.activity.GroupChatActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.data.CacheMessageDataBase;
import com.jalnovel.pellavex.fragment.ChatFragment;
import com.jalnovel.pellavex.sp.UserData;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;

public class MessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
    private Context context;
    private String TAG = getClass().getSimpleName();
	/**
	 * Static, so one handler is shared by every MessageHandler instance and read or replaced only
	 * through the getter and setter at the end.
	 */
	private static AVIMTypedMessageHandler<AVIMTypedMessage> activityMessageHandler;

    public MessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        // Delivery receipts are only logged; nothing is stored or shown.
        Log.d(TAG, "消息已到达对方" + message.getContent());
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {

    	Log.e("getMessageType", message.getMessageType()+"");
        if (client.getClientId().equals(UserData.getInstance(context).getUUID())) {

        	// Live conversations are flagged under "live_" plus the conversation id. In them only
        	// text messages are passed on, as an InputBottomBarTextEvent; other types are dropped,
        	// and nothing in this branch is cached or notified.
        	if(UserData.getInstance(context).getBoolean("live_"+message.getConversationId())){
        		if(message instanceof AVIMTextMessage){
        			AVIMTextMessage textMessage = (AVIMTextMessage) message;
        			EventBus.getDefault().post(new InputBottomBarTextEvent(3,textMessage.getText(),message.getConversationId()));
        		}
        	}else{
        		
                try {
					// The raw content is parsed as JSON. When _lctype is 1 and _lcattrs holds a
					// cardUuid, "pay_" plus that uuid is saved as true. Parse errors are only
					// printed, so the routing below still runs.
					JSONObject content = JSON.parseObject(message.getContent());
					if(content.getIntValue("_lctype")==1&&content.getJSONObject("_lcattrs")!=null){
						JSONObject attrs = content.getJSONObject("_lcattrs");
						if(attrs.getString("cardUuid")!=null){
							UserData.getInstance(context).save("pay_"+attrs.getString("cardUuid"), true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	            AVIMReservedMessageType messageType = AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType());
	            
	            // Audio is fetched at once into the path MessageHelper.getFilePath derives from
	            // the message id. A failed download deletes any partial file.
	            if(messageType==AVIMReservedMessageType.AudioMessageType){
	                AVIMAudioMessage audioMessage = (AVIMAudioMessage) message;
	            	AsyncHttpClient ahc = new AsyncHttpClient();
	            	ahc.get(audioMessage.getFileUrl(), new FileAsyncHttpResponseHandler(new File(MessageHelper.getFilePath(message))) {
	            		
	            		@Override
	            		public void onSuccess(int statusCode, Header[] headers, File response) {
	            			
	            		}
	            		
	            		@Override
	            		public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
	            			if (file != null && file.exists()) {
	            				file.delete();
	            			}
	            		}
	            	});
	            }
	            //判断当前活跃Activity是否是含有收到消息时对应的Fragemnt,若有则直接通知该Fragment刷新消息。
	            if(conversation.getConversationId().equals(UserData.getInstance(context).getString("consultConvId"))){
	            	
	            	// The consult conversation goes straight to MainActivity's first fragment only
	            	// if the activity exists, is shown, is on index 0 and has fragments; in every
	            	// other case a notification that opens MainActivity is shown.
	            	if(MainActivity.getInstance()!=null&&MainActivity.getInstance().isShow&&MainActivity.getInstance().currIndex==0&&MainActivity.getInstance().fragments.size()>0){
	            		ChatFragment chatFragment = (ChatFragment)MainActivity.getInstance().fragments.get(0);
	            		chatFragment.getChatHander().onMessage(message, conversation, client);
	            	}else
	            		showNotification(message, MainActivity.class);
	            }else{

	            	// All other conversations go to GroupChatActivity's first fragment while that
	            	// activity is shown; otherwise a notification opening GroupChatActivity is
	            	// shown.
	            	if(GroupChatActivity.getInstance()!=null&&GroupChatActivity.getInstance().isShow){
	            		ChatFragment chatFragment = (ChatFragment)GroupChatActivity.getInstance().fragments.get(0);
	            		if(chatFragment!=null)
	            		chatFragment.getChatHander().onMessage(message, conversation, client);
	            	}else
	            		showNotification(message, GroupChatActivity.class);
	            }
	            // Runs for every non-live message after routing, whether it was delivered to a
	            // fragment or notified.
	            CacheMessageDataBase cdb = new CacheMessageDataBase(context);
	            cdb.updateCacheData(message.getConversationId(), message);
            
        	}
        } else {
            client.close(null);
        }
    }
    
    /**
     * Used when no visible chat screen receives the message. It also updates the unread state that
     * other screens read from UserData.
     */
    private void showNotification(AVIMTypedMessage message, Class intentClass){

        UserData ud = UserData.getInstance(context);
        // The unread count is stored under the bare conversation id. For example, a stored 2
        // becomes 3, and the text below then reads that count of 3.
        ud.save(message.getConversationId(), ud.getInt(message.getConversationId())+1);
        
        // Only messages outside the consult conversation set "new_task" and, when MainActivity is
        // showing index 0, reveal its task dot.
        if(!message.getConversationId().equals(ud.getString("consultConvId"))){
            ud.save("new_task", true);
            if(MainActivity.getInstance()!=null&&MainActivity.getInstance().isShow&&MainActivity.getInstance().currIndex==0)
            	MainActivity.getInstance().iv_task_point.setVisibility(View.VISIBLE);
        }
        
        String notiMessage = "您有" + ud.getInt(message.getConversationId())+"条新消息";
        
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This Notification only holds the defaults bits, which the builder below copies; the
        // object is then replaced.
        Notification notification = new Notification(R.drawable.ic_launcher, notiMessage, System.currentTimeMillis());

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;

        Intent notificationIntent = new Intent(context, intentClass).putExtra("conversation_id", message.getConversationId());// 点击该通知后要跳转的Activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using the conversation id's hash as the request code gives each conversation its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent contentItent = PendingIntent.getActivity(context, message.getConversationId().hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker(notiMessage).setContentTitle(context.getString(R.string.app_name)).setContentText(notiMessage).setContentIntent(contentItent).setAutoCancel(true).setDefaults(notification.defaults).build();
        
        // Tagged by conversation id with a fixed id, so a new message in the same conversation
        // replaces that conversation's notification while other conversations keep their own.
        nm.notify(message.getConversationId(), R.string.app_name, notification);
    }

	public static AVIMTypedMessageHandler<AVIMTypedMessage> getActivityMessageHandler() {
		return activityMessageHandler;
	}

	public static void setActivityMessageHandler(
			AVIMTypedMessageHandler<AVIMTypedMessage> activityMessageHandler) {
		MessageHandler.activityMessageHandler = activityMessageHandler;
	}
}
