/*
 * Shows one chat conversation, either cached or server-side, in a list and sends text, audio,
 * image, location and document messages through a MessageAgent. onCreateView looks up the
 * conversation, binds the ChatMessageAdapter, creates the agent and loads messages, then registers
 * on EventBus. Input-bar events arrive through the onEvent overloads, each checked against the
 * conversation id set as the bar's tag. Messages come from a local CacheMessageDataBase, a live
 * server query or a ChatHandler callback, and are filtered and de-duplicated before they reach the
 * adapter. The unread count kept in UserData under the conversation id decides when a visible
 * fragment reloads.
 */
package com.jalnovel.pellavex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.adapter.ChatMessageAdapter;
import com.pellavex.heartpro.base.AudioHelper;
import com.avoscloud.leanchatlib.controller.MessageAgent;
import com.avoscloud.leanchatlib.event.DocMessageEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarLocationClickEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarRecordEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarTextEvent;
import com.avoscloud.leanchatlib.event.LoadMessagesEvent;
import com.avoscloud.leanchatlib.event.ReSendMessagesEvent;
import com.avoscloud.leanchatlib.event.ShareImageEvent;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.utils.ProviderPathUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.view.InputBottomBar;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.activity.ImageBrowserActivity;
import com.jalnovel.pellavex.activity.LocationActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.activity.UserinfoActivity;
import com.jalnovel.pellavex.adapter.GroupMemberAdapter;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.data.CacheDataBase;
import com.jalnovel.pellavex.data.CacheMessageDataBase;
import com.jalnovel.pellavex.model.GroupMember;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.model.Tags;
import com.jalnovel.pellavex.sp.UserData;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ChatFragment extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Request code for the location picker; onActivityResult reads latitude, longitude and address
	 * from its result.
	 */
	public static final int LOCATION_REQUEST = 100;
	protected MessageAgent messageAgent;
	/**
	 * Used for every normal send; it adds the message to the list when sending starts and marks it
	 * failed on error.
	 */
	protected MessageAgent.SendCallback defaultSendCallback = new DefaultSendCallback();
	protected ConversationType conversationType;
	public static final String EXTRA_CONVERSATION_ID = "conversation_id";
	private static final String TAG = ChatFragment.class.getSimpleName();
	static final int PAGE_SIZE = 40;// 一页加载多少条历史记录
	private static final int GALLERY_REQUEST = 0;
	private static final int TAKE_CAMERA_REQUEST = 2;
	private static final int GALLERY_KITKAT_REQUEST = 3;
	protected ListView messageListView;
	ChatMessageAdapter adapter;
	int bottomHeight;
	public InputBottomBar inputBottomBar;
	private AVIMConversation conversation;
	private ChatHandler chatHandler;
	/**
	 * Target file for the camera, set in selectImageFromCamera and read back in onActivityResult,
	 * so it must survive until the camera returns.
	 */
	protected String localCameraPath;
	private List<String> popupMenuItemList = new ArrayList<String>();

	/**
	 * Built from the application context in the constructor; it backs both the initial page and
	 * the older pages loaded by scrolling.
	 */
	CacheMessageDataBase cdb;
	FlowLayout ll_tag;

	/**
	 * Takes its arguments directly rather than from a Bundle; order_model may be null, and
	 * onCreateView uses that to choose which input-bar buttons to hide.
	 */
	public ChatFragment(Context context, String conversation_id, int type,
			Order order_model) {
		this.conversationId = conversation_id;
		this.type = type;
		this.order_model = order_model;
		this.cdb = new CacheMessageDataBase(MyApplication.getContext());
		this.context = context;
	}

	public ChatHandler getChatHander() {
		return this.chatHandler;
	}

	boolean isShow = true;
	boolean animOver = true;
	String conversationId;
	int type;// 2 订单, 3 直播
	Order order_model;
	Context context;

	@Override
	public void onHiddenChanged(boolean hidden) {
		log("onHiddenChanged " + hidden);
		// On becoming visible, reloads only if UserData holds a positive unread count for this
		// conversation; on hiding, stops any voice playback.
		if (!hidden) {
			int msgs_count = UserData.getInstance(context).getInt(
					conversationId);
			if (msgs_count > 0) {
				loadMessageData();
			}
		} else {
			AudioHelper.getInstance().stopPlayer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Type 0 reloads only while MainActivity shows tab 0, type 1 only on tab 1, and type 2
		// always; any other type never reloads here.
		if (((type == 0 && (MainActivity.getInstance().currIndex == 0)) || ((type == 1 && MainActivity
				.getInstance().currIndex == 1)) || type == 2)) {
			int msgs_count = UserData.getInstance(context).getInt(
					conversationId);
			if (msgs_count > 0) {
				loadMessageData();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the register call in onCreateView, so a destroyed view stops receiving input-bar
		// events.
		EventBus.getDefault().unregister(this);
		AudioHelper.getInstance().stopPlayer();
	}

	public void loadMessageData() {
		// Type 2 is an order chat read from the cache, type 3 a live chat queried from the server,
		// and any other type pages through the local database.
		if (type == 2) {
			// Only an order with status "02" keeps the input bar; any other status hides it and
			// reads the conversation through the order creator's client.
			if ("02".equals(order_model.status)) {
				inputBottomBar.setVisibility(View.VISIBLE);
			} else {
				inputBottomBar.setVisibility(View.GONE);
				conversation = AVIMClient.getInstance(order_model.createUserUuid).getConversation(conversationId);
			}
			// The scroll listener is removed because pulling to the top would page through cdb,
			// which these two loaders do not use.
			messageListView.setOnScrollListener(null);
			loadMessagesHistory();
		} else if (type == 3) {
			messageListView.setOnScrollListener(null);
			loadMessagesLive();
		} else {
			loadMessagesWhenInit();
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// After loading, clears every notification of the app and resets the unread counter to 0,
		// so onResume will not reload again until new messages arrive.
		nm.cancelAll();
		UserData.getInstance(context).save(conversationId, 0);
	}

	View view;

	void bindTagsData(String result) {
		// Expects JSON such as {"status":"ok","data":[...]}; each Tags entry becomes a chip
		// showing its header, and a tap sends its content as a text message.
		if (result != null && !result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if ("ok".equals(status)) {
					List<Tags> list = JSON.parseArray(json.getString("data"),
							Tags.class);
					// Old chips are removed first because this runs twice per getTags call, once
					// with cached data and once with fresh data.
					ll_tag.removeAllViews();
					for (final Tags tags : list) {
						TextView tv = new TextView(context);
						tv.setText(tags.header);
						tv.setTextAppearance(context, R.style.chat_tags);
						tv.setBackgroundResource(R.drawable.chat_login_edit_normal);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								messageAgent.sendText(tags.content);
							}
						});
						// -2 is WRAP_CONTENT for both width and height; the 5 dp margins on top
						// and right space the chips inside the flow layout.
						FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
								-2, -2);
						int temp = (int) (DimenUtil.from(context).dipToPx(5));
						params.setMargins(0, temp, temp, 0);
						tv.setLayoutParams(params);
						ll_tag.addView(tv);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	void getTags() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Binds the cached response in onStart so the chips appear at once, then rebinds and
		// re-caches on success; a failure leaves the cached chips in place.
		client.get("http://api.example:8081/regist/patient/quickwords.json",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						String result = new String(response);
						bindTagsData(result);
						CacheDataBase cache = new CacheDataBase(context);
						cache.updateCacheData("http://api.example:8081/regist/patient/quickwords.json", result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
					}

					@Override
					public void onStart() {
						super.onStart();
						CacheDataBase cache = new CacheDataBase(context);
						String cache_result = cache.getCacheData("http://api.example:8081/regist/patient/quickwords.json");
						bindTagsData(cache_result);
					}
				});
	}

	void hello() {
		final UserData sp = UserData.getInstance(context);
		// Runs only for the consult conversation and only once, because the "hello" flag saved at
		// the end stops later calls.
		if (conversationId.equals(sp.getString("consultConvId"))
				&& !sp.getBoolean("hello")) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(context, "http://api.example:8081/regist/sendWelcomeMsg?convId="
					+ sp.getString("consultConvId"),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {
						}
					});
			// Action 7 is handled in onEvent(InputBottomBarEvent), which fetches greeting text and
			// shows it as a local message.
			EventBus.getDefault().post(
					new InputBottomBarEvent(7, sp.getString("consultConvId")));
			UserData.getInstance(context).save("hello", true);
		}
	}

	String hint() {
		int min = 0;
		int max = 4;
		Random random = new Random();
		// nextInt(4) yields 0 to 3, and % 5 leaves that unchanged, so the index always falls
		// within the four hints.
		int s = random.nextInt(max) % (max - min + 1) + min;
		String[] hints = { "心心，您专属的健康助理", "心心，帮您搞定一切", "有什么需要心心帮助您的吗？", "心心，用爱感受你" };
		return hints[s];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.chat_layout, container, false);
		// Must run before findView and loadMessageData, because the loaders, the agent and the bar
		// tag all read this conversation.
		this.conversation = MyApplication.getIMClient().getConversation(conversationId);
		findView();
		// The adapter must exist before loadMessageData, since bindMessageData writes into it.
		bindAdapterToListView(ConversationType.Single);
		messageAgent = new MessageAgent(conversation);
		messageAgent.setSendCallback(defaultSendCallback);
		loadMessageData();
		// Input-bar events carry this tag back, and each onEvent handler compares it with the
		// conversation id to ignore events meant for another chat fragment.
		inputBottomBar.setTag(conversation.getConversationId());
		EventBus.getDefault().register(this);
		// Order chats keep the video, phone and document buttons but lose the finger button; other
		// chats lose those three and get a random hint.
		if (order_model != null) {
			inputBottomBar.hideFingerBtn();
		} else {
			inputBottomBar.hideVideoBtn();
			inputBottomBar.hideTelBtn();
			inputBottomBar.hideDocBtn();
			inputBottomBar.setEditTextHint(hint());
		}
		hello();
		getTags();
		return view;
	}

	View findViewById(int id) {
		return view.findViewById(id);
	}

	private void findView() {
		ll_tag = (FlowLayout) findViewById(R.id.ll_tag);
		messageListView = (ListView) findViewById(R.id.messageListView);
		// Hides the keyboard when a touch starts on the list; returning false lets the list still
		// scroll and handle clicks.
		messageListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SoftInputUtils.hideSoftInput(context, v);
					break;
				}
				return false;
			}
		});
		messageListView = (ListView) findViewById(R.id.messageListView);
		messageListView.setOnScrollListener(this);
		inputBottomBar = (InputBottomBar) view
				.findViewById(R.id.fragment_chat_inputbottombar);
	}

	@Override
	public void onClick(View v) {
	}

	public void onEvent(InputBottomBarRecordEvent recordEvent) {
		// Sends the recorded file only when a path is present and the event's tag matches this
		// conversation.
		if (conversation != null && null != recordEvent
				&& !TextUtils.isEmpty(recordEvent.audioPath)
				&& conversation.getConversationId().equals(recordEvent.tag)) {
			messageAgent.sendAudio(recordEvent.audioPath);
		}
	}

	public void onEvent(InputBottomBarTextEvent textEvent) {
		if (conversation != null && null != textEvent
				&& !TextUtils.isEmpty(textEvent.sendContent)
				&& conversation.getConversationId().equals(textEvent.tag)) {
			messageAgent.sendText(textEvent.sendContent);
		}
	}

	public void onEvent(ShareImageEvent textEvent) {
		if (conversation != null && null != textEvent
				&& !TextUtils.isEmpty(textEvent.imagePath)
				&& conversation.getConversationId().equals(textEvent.tag)) {
			messageAgent.sendImage(textEvent.imagePath);
		}
	}

	public void onEvent(LoadMessagesEvent textEvent) {
		if (conversation != null && null != textEvent
				&& conversation.getConversationId().equals(textEvent.tag)) {
			loadMessageData();
		}
	}

	public void onEvent(DocMessageEvent docEvent) {
		// Document events are matched on convId instead of a tag.
		if (conversation != null && docEvent != null && conversation.getConversationId().equals(docEvent.convId)) {
			messageAgent.sendDoc(docEvent);
		}
	}

	public void onEvent(InputBottomBarLocationClickEvent locationEvent) {
		// Not filtered by conversation, so every registered fragment that receives this event
		// opens the picker.
		LocationActivity.startToSelectLocationForResult(this, LOCATION_REQUEST);
	}

	/**
	 * Returns a new list: messages older than start_stamp and those with _lctype 6 are dropped,
	 * and failed ones are re-sent. A message whose content does not parse is still kept, because
	 * the exception is caught before the add.
	 */
	private List<AVIMMessage> filterMessages(List<AVIMMessage> messages,
			long start_stamp) {
		List<AVIMMessage> typedMessages = new ArrayList<AVIMMessage>();
		for (AVIMMessage msg : messages) {
			if (msg.getTimestamp() < start_stamp) {
				continue;
			}
			if (msg.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed) {
				resend(msg);
			}
			log(msg.getContent());
			try {
				com.alibaba.fastjson.JSONObject jo = JSON.parseObject(msg.getContent());
				int lctype = jo.getIntValue("_lctype");
				// A type 1 message with a cardUuid attribute saves "pay_<cardUuid>" = true in
				// UserData as a side effect of loading.
				if (lctype == 1 && jo.getJSONObject("_lcattrs") != null) {
					com.alibaba.fastjson.JSONObject _lcattrs = jo.getJSONObject("_lcattrs");
					if (_lcattrs.getString("cardUuid") != null) {
						UserData sp = UserData.getInstance(context);
						sp.save("pay_" + _lcattrs.getString("cardUuid"), true);
					}
				}
				if (lctype == 6) {
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			typedMessages.add(msg);
		}
		removeDuplicate(typedMessages);
		return typedMessages;
	}

	/**
	 * Same side effects as the overload above, but it works on the list in place, with no time
	 * cutoff and without dropping type 6.
	 */
	private void filterMessages(List<AVIMMessage> messages) {
		for (AVIMMessage msg : messages) {
			if (msg.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed) {
				resend(msg);
			}
			try {
				com.alibaba.fastjson.JSONObject jo = JSON.parseObject(msg.getContent());
				int lctype = jo.getIntValue("_lctype");
				if (lctype == 1 && jo.getJSONObject("_lcattrs") != null) {
					com.alibaba.fastjson.JSONObject _lcattrs = jo.getJSONObject("_lcattrs");
					if (_lcattrs.getString("cardUuid") != null) {
						UserData sp = UserData.getInstance(context);
						sp.save("pay_" + _lcattrs.getString("cardUuid"), true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		removeDuplicate(messages);
	}

	/**
	 * For each i, scans from the end and removes any later entry with equal content whose
	 * timestamp minus entry i's is under 1000 ms. For example, contents "a" at 5000 and "a" at
	 * 5600 leave one entry, and "a" at 5000 and "a" at 6200 leave both. Negative differences also
	 * count as under 1000.
	 */
	public static void removeDuplicate(List<AVIMMessage> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getContent().equals(list.get(i).getContent())
						&& list.get(j).getTimestamp()
								- list.get(i).getTimestamp() < 1000) {
					list.remove(j);
				}
			}
		}
	}

	void bindMessageData(List<AVIMMessage> messages) {
		// Replaces the whole adapter list, unlike bindOldMessage, which prepends.
		adapter.setDatas(messages);
		adapter.notifyDataSetChanged();
		scrollToLast();
	}

	void bindInitMessages(List<AVIMMessage> list) {
		// An empty or null page leaves the adapter as it was.
		if (null != list && list.size() > 0) {
			filterMessages(list);
			bindMessageData(list);
		}
	}

	private void loadMessagesWhenInit() {
		// Loads up to PAGE_SIZE cached messages older than the current time.
		bindInitMessages(cdb.getMessages(conversationId,
				System.currentTimeMillis(), PAGE_SIZE));
		log("loadMessagesWhenInit start");
	}

	private void loadMessagesLive() {
		// Fetches up to 1000 messages from the server; they are bound without filtering, and an
		// error only logs the stack trace.
		conversation.queryMessages(1000, new AVIMMessagesQueryCallback() {
			@Override
			public void done(List<AVIMMessage> messages, AVIMException e) {
				log("loadMessagesWhenInit done");
				if (filterException(e)) {
					if (messages != null && messages.size() > 0) {
						bindMessageData(messages);
					}
				}
			}
		});
	}

	private void loadMessagesHistory() {
		// This local instance shadows the field and reads the whole cache for the conversation
		// instead of a page.
		CacheMessageDataBase cdb = new CacheMessageDataBase(context);
		List<AVIMMessage> messages = cdb.getCacheData(conversationId);
		List<AVIMMessage> typedMessages = filterMessages(messages,
				order_model.startTimestamp);
		if ("02".equals(order_model.status)) {
			AVIMMessage m = new AVIMMessage();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("_lctype", 98);
			map.put("title", order_model.title);
			map.put("content", order_model.content);
			map.put("image", order_model.image);
			m.setContent(JSON.toJSONString(map));
			// For an open order, a synthetic message with _lctype 98 carrying the order's title,
			// content and image is placed at index 0 so it heads the list.
			typedMessages.add(0, m);
		}
		bindMessageData(typedMessages);
	}

	void bindOldMessage(List<AVIMMessage> list) {
		// Prepends an older page. Selecting position list.size() - 1 (39 after a full page of 40)
		// keeps the newest of the loaded messages in view, and NORMAL transcript mode stops the
		// list from jumping to the bottom.
		if (list.size() > 0) {
			filterMessages(list);
			List<AVIMMessage> newMessages = new ArrayList<AVIMMessage>();
			newMessages.addAll(list);
			newMessages.addAll(adapter.getDatas());
			adapter.setDatas(newMessages);
			adapter.notifyDataSetChanged();
			messageListView.setSelection(list.size() - 1);
			messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		}
	}

	private void loadOldMessages() {
		// The oldest shown message's timestamp is the upper bound for the next page;
		// onScrollStateChanged calls this only when the list has children, so the adapter is not
		// empty here.
		AVIMMessage firstMsg = adapter.getDatas().get(0);
		long time = firstMsg.getTimestamp();
		bindOldMessage(cdb.getMessages(conversationId, time, PAGE_SIZE));
	}

	private void scrollToLast() {
		messageListView.setSelection(adapter.getCount() - 1);
		// ALWAYS_SCROLL keeps the list pinned to the bottom as messages are added; bindOldMessage
		// switches back to NORMAL.
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (view.getChildCount() > 0) {
				View firstChild = view.getChildAt(0);
				// Loads older messages only once scrolling has stopped with the first row fully at
				// the top edge.
				if (firstChild != null && view.getFirstVisiblePosition() == 0
						&& firstChild.getTop() == 0) {
					loadOldMessages();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public static void startActivity(Context context, String conversationId) {
		Intent intent = new Intent(context, ChatFragment.class);
		intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
		context.startActivity(intent);
	}

	public void onEvent(ReSendMessagesEvent recordEvent) {
		if (conversation != null) {
			// Retries every failed message in the adapter; the event carries no tag, so each
			// registered fragment retries its own list.
			List<AVIMMessage> list = adapter.getDatas();
			for (AVIMMessage msg : list) {
				if (msg.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed) {
					resend(msg);
				}
			}
		}
	}

	void resend(AVIMMessage msg) {
		// Unlike DefaultSendCallback, this callback neither adds the message nor marks it failed;
		// it only refreshes the views for each state change.
		messageAgent.resendMessage(msg, new MessageAgent.SendCallback() {
			@Override
			public void onError(AVIMMessage message, Exception exception) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onSuccess(AVIMMessage message) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onSend(AVIMMessage message) {
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void bindAdapterToListView(ConversationType conversationType) {
		adapter = new ChatMessageAdapter(context);
		// The handler shares this adapter and is returned by getChatHander; its onMessage routes
		// incoming messages for this conversation into the list.
		chatHandler = new ChatHandler(adapter);
		adapter.setClickListener(new ChatMessageAdapter.ClickListener() {
			@Override
			public void onFailButtonClick(AVIMMessage msg) {
				resend(msg);
			}

			@Override
			public void onLocationViewClick(double latitude, double longitude) {
				LocationActivity.startToSeeLocationDetail(context, latitude,
						longitude);
			}

			@Override
			public void onImageViewClick(String localPath, String url) {
				ImageBrowserActivity.go(context, localPath, url);
			}

			@Override
			public void onHeadClick(AVIMMessage msg) {
				// Only order chats open a profile, and only for incoming messages, passing the
				// sender id as "uuid".
				if (type == 2) {
					if (adapter.isComeMsg(msg)) {
						Intent intent = new Intent(context,
								UserinfoActivity.class);
						intent.putExtra("uuid", msg.getFrom());
						context.startActivity(intent);
					}
				}
			}
		});
		messageListView.setAdapter(adapter);
	}

	public void onEvent(InputBottomBarEvent event) {
		if (conversation != null && event != null
				&& conversation.getConversationId().equals(event.tag)) {
			// Action 0 picks from the gallery, 1 uses the camera, 5 starts a video call, 6 a phone
			// callback, and 7 shows greeting text; other actions are ignored.
			switch (event.eventAction) {
			case 0:
				selectImageFromLocal();
				break;
			case 1:
				selectImageFromCamera();
				break;
			case 5:
				selectMemberDialog(5);
				break;
			case 6:
				selectMemberDialog(6);
				break;
			case 7:
				Constants.staticDataOfCode("helloSelect", "helloSelect",
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {
								try {
									String result = new String(response);
									org.json.JSONObject resultObject = new org.json.JSONObject(
											result);
									org.json.JSONObject dataObject = resultObject
											.getJSONObject("data");
									if (dataObject != null) {
										// Built locally with no message id, so findMessage never
										// matches it and it is shown without being sent.
										AVIMMessage message = new AVIMMessage();
										message.setConversationId(conversation
												.getConversationId());
										message.setContent(dataObject
												.getString("data"));
										addMessageAndScroll(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable e) {
							}
						});
				break;
			}
		}
	}

	void selectMemberDialog(final int type) {
		final GroupMemberAdapter mAdapter = new GroupMemberAdapter(context);
		// Lists the order's members, so this needs a non-null order_model. Choice 5 starts video
		// with the member uuid stripped of hyphens, and choice 6 requests a callback between the
		// saved "phone" and the member's phone.
		mAdapter.addMoreItems(order_model.users);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择成员");
		builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int position) {
				GroupMember model = mAdapter.getItem(position);
				switch (type) {
				case 5:
					MyApplication.getInstance().video(getActivity(),
							model.uuid.replaceAll("-", ""));
					break;
				case 6:
					MyApplication.getInstance().tel_callback(getActivity(),
							UserData.getInstance(context).getString("phone"),
							model.phone);
					break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 从图库选择图片
	 */
	public void selectImageFromLocal() {
		// Before KitKat, GET_CONTENT goes through a chooser. From KitKat on, OPEN_DOCUMENT is
		// used, whose result onActivityResult can keep with a persistable permission.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent,
					getResources()
							.getString(R.string.chat_activity_select_picture)),
					GALLERY_REQUEST);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
		}
	}

	public void selectImageFromCamera() {
		// The name is the current time in milliseconds under the app's external pictures
		// directory, for example 1700000000000.jpg.
		localCameraPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
				+ File.separator + System.currentTimeMillis() + ".jpg";
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Starts the camera only if an app can handle the intent; otherwise nothing happens and
		// localCameraPath is left set.
		if (takePictureIntent.resolveActivity(this.getActivity()
				.getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, TAKE_CAMERA_REQUEST);
		}
	}

	void outline() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Request sent after each outgoing message in the consult conversation; the response is
		// ignored in both cases.
		client.get(context, "http://api.example:8081/regist/sendOutlineMsg?convId=" + conversationId,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
					}
				});
	}

	public void addMessageAndScroll(AVIMMessage message) {
		// Skips messages already shown with the same id, so a message reported by both onSend and
		// the ChatHandler appears once.
		AVIMMessage m = findMessage(message.getMessageId());
		if (m == null) {
			adapter.add(message);
			scrollToLast();
		}
	}

	private AVIMMessage findMessage(String id) {
		List<AVIMMessage> list = adapter.getDatas();
		for (AVIMMessage msg : list) {
			// A null id never matches, so messages without an id are always added.
			if (msg.getMessageId() != null && msg.getMessageId().equals(id)) {
				return msg;
			}
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case LOCATION_REQUEST:
				// Coordinates default to 0; without an address no location is sent and a toast is
				// shown instead.
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String address = data.getStringExtra("address");
				if (!TextUtils.isEmpty(address)) {
					messageAgent.sendLocation(latitude, longitude, address);
				} else {
					Toast.makeText(
							context,
							R.string.chat_cannotGetYourAddressInfo,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case GALLERY_KITKAT_REQUEST:
			case GALLERY_REQUEST:
				if (data != null) {
					Uri uri = null;
					if (requestCode == GALLERY_REQUEST) {
						uri = data.getData();
					} else {
						uri = data.getData();
						// Keeps only the read and write grant bits of the result, which
						// takePersistableUriPermission needs to keep access to the document.
						int takeFlags = data.getFlags()
								& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						context.getContentResolver()
								.takePersistableUriPermission(uri, takeFlags);
					}
					String localSelectPath = ProviderPathUtils.getPath(context,
							uri);
					inputBottomBar.hideMoreLayout();
					// When the uri cannot be resolved to a file path, a toast is shown instead of
					// sending.
					if (localSelectPath == null) {
						Toast.makeText(context, "无法读取所选图片",
								Toast.LENGTH_SHORT).show();
					} else {
						messageAgent.sendImage(localSelectPath);
					}
				}
				break;
			case TAKE_CAMERA_REQUEST:
				// Sends only if the camera actually wrote the file, since it may be cancelled or
				// not save.
				if (localCameraPath != null && new File(localCameraPath).exists()) {
					inputBottomBar.hideMoreLayout();
					messageAgent.sendImage(localCameraPath);
				}
				break;
			}
		}
	}

	class DefaultSendCallback implements MessageAgent.SendCallback {
		@Override
		public void onError(AVIMMessage message, Exception exception) {
			// Marking the message failed makes the adapter show its fail button, and tapping that
			// calls resend.
			message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(AVIMMessage message) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onSend(AVIMMessage message) {
			// The message is shown as soon as sending starts; a later onSuccess or onError only
			// refreshes its state.
			addMessageAndScroll(message);
			UserData sp = UserData.getInstance(context);
			if (conversationId.equals(sp.getConsultConvId())) {
				outline();
			}
		}
	}

	public class ChatHandler extends AVIMMessageHandler {
		private ChatMessageAdapter adapter;

		public ChatHandler(ChatMessageAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onMessage(AVIMMessage message,
				AVIMConversation conversation, AVIMClient client) {
			// Drops messages for other conversations, because the handler receives messages for
			// every conversation of the client.
			if (conversation.getConversationId().equals(
					ChatFragment.this.conversation.getConversationId())) {
				addMessageAndScroll(message);
			}
		}
	}

	protected boolean filterException(Exception e) {
		// Returns true only when there is no error; otherwise it prints the stack trace and
		// returns false.
		if (e != null) {
			e.printStackTrace();
			return false;
		} else {
			return true;
		}
	}

	protected void log(String content) {
		// Every log line goes out at error level.
		LogUtil.log.e(content);
	}
}
