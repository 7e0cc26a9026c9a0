/*
 * Base worker thread that reads a conversation's message log over HTTP, turns each JSON entry into
 * an AVIMMessage and stores the batch in the local message cache. Subclasses call queryMessages
 * from run. A full page triggers another request, so one call can walk back through the whole log.
 * The lastTime field, read from the cache on the first page, decides whether paging goes on just
 * past the previous page or jumps to the earliest cached message.
 */
package com.jalnovel.pellavex.task;

import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.event.LoadMessagesEvent;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.data.CacheMessageDataBase;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取聊天记录基类
 *
 */
public class GetMessages extends Thread {
	/**
	 * Created in the constructor, so MyApplication's context must be ready before any task is
	 * built.
	 */
	CacheMessageDataBase cdb;
	// 第一页之前缓存里最新消息的时间；往前翻的页都比它新时才接着往前翻
	long lastTime;

	public GetMessages() {
		cdb = new CacheMessageDataBase(MyApplication.getContext());
	}
	
	/**
	 *  http请求获取聊天消息
	 * @param convid 会话ID  		必填
	 * @param msgid  消息ID 		可为空  非空用于分页
	 * @param timestamp 消息时间戳	可为0	非0 分页
	 * @param limit 每页数量			必填
	 * @param updateUi 是否更新界面	传入true 后会发出event刷新界面		传入false 只更新本地数据库
	 */
	public void queryMessages(final String convid, String msgid, long timestamp,final int limit,final boolean updateUi) {
		// For example, convid c1 with limit 40 gives the query convid=c1&limit=40; msgid and
		// max_ts are added only for later pages.
		String url = "https://leancloud.cn/1.1/rtm/messages/logs?convid="+ convid+"&limit="+limit;
		LogUtil.log.e(url);
		if (msgid != null) {
			url += "&msgid=" + msgid;
		}
		if (timestamp != 0) {
			url += "&max_ts=" + timestamp;
		}
		try {
			Request request = new Request.Builder().url(url).addHeader("X-LC-Id", "YOUR_LEANCLOUD_APP_ID").addHeader("X-LC-Key","YOUR_LEANCLOUD_MASTER_KEY,master").build();
			OkHttpClient ok = new OkHttpClient();
			Call call = ok.newCall(request);
			Response response = call.execute();
			String result = response.body().string();
			JSONArray jsonArr = new JSONArray(result);
			List<AVIMMessage> list = new ArrayList<AVIMMessage>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				AVIMMessage message = new AVIMMessage();
				message.setContent(jsonObj.getString("data"));
				message.setConversationId(convid);
				message.setFrom(jsonObj.getString("from"));
				message.setMessageId(jsonObj.getString("msg-id"));
				message.setTimestamp(jsonObj.getLong("timestamp"));
				list.add(message);
			}
			int size = list.size();
			// Only the first page, with timestamp 0, reloads lastTime, so the recursive pages all
			// compare against the same value.
			if (timestamp == 0) {
				lastTime = cdb.getLastTime(convid);
			}
			if (size > 0) {
				boolean success = cdb.insert(convid, list);
				// The event is posted through the application's handler, so subscribers receive it
				// on that handler's thread; recursive pages pass false and never post.
				if (success && updateUi) {
					MyApplication.getInstance().handler.post(new Runnable() {

						@Override
						public void run() {
							EventBus.getDefault().post(
									new LoadMessagesEvent(convid));
						}
					});
				}
			}
			// A page shorter than limit ends the walk. With limit 40, if a full page's last entry
			// has time 500 and lastTime is 300, paging goes on from that msg-id with max_ts 500;
			// if lastTime is 600, it jumps to the cache's earliest time instead.
			if (size >= limit) {
				AVIMMessage msg = list.get(size - 1);
				if (lastTime < msg.getTimestamp()) {
					queryMessages(convid, msg.getMessageId(),msg.getTimestamp(), limit, false);
				} else {
					queryMessages(convid, null,cdb.getFirstTime(convid), limit, false);
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
