/*
 * Shows one group conversation for an Order on two tabs: a chat fragment and a file-list fragment.
 * The Order comes either straight from the serialized "model" extra or from a server lookup by the
 * "conversation_id" extra. With neither extra, the activity finishes. Once the model exists, init
 * wires the title bar and tab buttons and builds the fragments. Tab clicks set currIndex and call
 * change, which calls switchContent to hide the previous fragment and add or show the next one.
 * The right title button sends a close request for the question and finishes on success.
 */
package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.fragment.ChatFragment;
import com.jalnovel.pellavex.fragment.FlieListFragment;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.MyProgressDialog;
import com.jalnovel.pellavex.weidget.TitleBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊页面，分为聊天和文件列表2个fragment选项卡
 * 
 */
public class GroupChatActivity extends ParentActivity implements View.OnClickListener{

	/**
	 * Set in onCreate to the most recently created instance and cleared when that instance is
	 * destroyed; getInstance returns null while none exists.
	 */
	public static GroupChatActivity newInstence = null;
	TitleBar title_bar;
	/**
	 * Index 0 holds the chat fragment and index 1 the file list; currIndex selects the visible
	 * entry, and initFragment rebuilds the list.
	 */
	public ArrayList<Fragment>  fragments = new ArrayList<Fragment>();
	Order model;
	UserData userData;
	public static GroupChatActivity getInstance() {
		return newInstence;
	}
	public View fl_top_tag;
	public View iv_tag_checked,iv_tag_checked2;
	public RadioButton rb_consult,rb_family;
	public int currIndex = 0;
	/**
	 * True only between onResume and onPause; it is also cleared on destroy.
	 */
	public boolean isShow ;

	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShow = false;
		// Clears the reference only when it still points at this instance, so destroying an older
		// instance after a newer one was created keeps the newer one reachable.
		if (newInstence == this) {
			newInstence = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat);
		// Registered before create runs, so getInstance already returns this while the
		// conversation lookup is still pending.
		newInstence = this;
		create();
	}
	
	void create(){
		model = (Order) getIntent().getSerializableExtra("model");
		// When the model arrives in the intent, setup runs at once; otherwise it waits for the
		// lookup response.
		if(model!=null){
			convId = model.convId;
			init();
		}else if(getIntent().getStringExtra("conversation_id")!=null){
			convId = getIntent().getStringExtra("conversation_id");
			
			// The dialog is shown in onStart and dismissed in onFinish, which runs after either
			// success or failure.
			final MyProgressDialog myProgressDialog = new MyProgressDialog(mContext);
			RequestParams params = new RequestParams();
			params.put("convId", convId);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://open.medchat.example:8081/question/queryQuestionByConvId", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response) {
							try {
								String result = new String(response);
								// The body is expected to be a JSON object with "status" and
								// "data"; data is parsed into an Order with fastjson.
								JSONObject json = new JSONObject(result);
								String status = json.getString("status");
								if ("ok".equals(status)) {
									model = JSON.parseObject(json.getString("data"), Order.class);
									// On this path, init runs only after a successful lookup. Any
									// status other than "ok", or a body without "status", closes
									// the screen instead.
									init();
								}else{
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								finish();
							}
						}

						@Override
						public void onStart() {
							myProgressDialog.show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {
							Toast.makeText(mContext,
									getString(R.string.request_error),
									Toast.LENGTH_SHORT).show();
							// A network or HTTP failure shows the generic error toast and also
							// closes the screen.
							finish();
						}

						@Override
						public void onFinish() {
							myProgressDialog.dismiss();
						}
					});
		}else{
			finish();
		}
	}

	/**
	 * Requires model to be non-null; both callers check this before calling.
	 */
	void init(){
		userData = UserData.getInstance(mContext);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle(model.fullname);
		title_bar.setLeftButtonToBackButton(this);
		title_bar.setRightButton("结束", this);
		
		 fl_top_tag = findViewById( R.id.fl_top_tag);
		 iv_tag_checked = findViewById(R.id.iv_tag_checked);
		 iv_tag_checked2 = findViewById(R.id.iv_tag_checked2);
		 rb_consult = (RadioButton) findViewById(R.id.rb_consult);
		 rb_family = (RadioButton) findViewById(R.id.rb_family);
		 // The indices passed here match the positions in fragments: 0 is chat and 1 is files.
		 rb_consult.setOnClickListener(new MyOnClickListener(0));
		 rb_family.setOnClickListener(new MyOnClickListener(1));
		convId = model.convId;
		initFragment(convId);
	}
	/**
	 * Switches the tab indicator on every click, including repeat clicks. The fragment changes
	 * only when the tapped index differs from currIndex.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			Log.e("onClick","index" + index +" currIndex"+currIndex);
			if(index == 1){
				iv_tag_checked.setVisibility(View.GONE);
				iv_tag_checked2.setVisibility(View.VISIBLE);
			}else{
				iv_tag_checked.setVisibility(View.VISIBLE);
				iv_tag_checked2.setVisibility(View.GONE);
			}
			// Re-tapping the current tab skips change, so no redundant fragment transaction is
			// built.
			if (index != currIndex) {
				currIndex = index;
				change();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.btn_bar_right_txt:
			final MyProgressDialog myProgressDialog = new MyProgressDialog(mContext,"正在结束...");
			RequestParams  params = new RequestParams();	
			// The right button is only set up in init, so model is non-null here and its uuid is
			// sent as questionId.
			params.put("questionId", model.uuid);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://open.medchat.example:8081/question/closeQuestion", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] response) {
							try {
								String result = new String(response);
								JSONObject json = new JSONObject(result);
								String status = json.getString("status");
								// Only an "ok" status closes the screen. Otherwise the server's
								// "message" is shown and the chat stays open; a malformed body is
								// only logged.
								if ("ok".equals(status)) {
									toast("任务完成");
									finish();
								}else{
									Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onStart() {
							myProgressDialog.show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable e) {
							// Unlike the lookup request, a failure here keeps the activity open so
							// the user can try again.
							Toast.makeText(mContext,
									getString(R.string.request_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							myProgressDialog.dismiss();
						}
					});
			break;

		default:
			break;
		}
	}
	/**
	 * The fragment currently shown in the container; it is null until the first switch.
	 */
	private Fragment fromFragment;
	public void switchContent(Fragment to) {
		Log.e("Fragment", " Fragment" + to);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The first call only adds the fragment, since there is nothing to hide yet.
		if (fromFragment == null)
			transaction.add(R.id.fragment_container, to).commitAllowingStateLoss();
		else if (fromFragment != null) {
			if (fromFragment != to) {
				// Each fragment is added once and afterwards toggled with hide and show, so it
				// keeps its view across tab switches. Example: chat is shown, tapping files hides
				// chat and adds files; tapping chat again hides files and shows chat.
				if (!to.isAdded()) {
					transaction.hide(fromFragment).add(
							R.id.fragment_container, to);
				} else {
					transaction.hide(fromFragment).show(to);
				}
				// commitAllowingStateLoss lets the commit go through even after the activity's
				// state has been saved, without throwing.
				transaction.commitAllowingStateLoss();
			}
		}
		fromFragment = to;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//故意留空，不调用super
	}
	private void change() {
		// Skips the switch when currIndex is out of range or the slot holds null.
		if(fragments.size()>currIndex && fragments.get(currIndex)!=null){
			switchContent(fragments.get(currIndex));
		}
	}
	String convId;
	public void initFragment(String cid) {
		log("initFragment");
		fragments.clear();
		fragments.add(new ChatFragment(this,model.convId,2,model));
		fragments.add(new FlieListFragment(model.createUserUuid));
		// Reset to 0 so the first change shows the chat tab.
		currIndex = 0;
		// After the fragments are built with model.convId, convId is replaced by the stored
		// "consultConvId" value.
		convId = userData.getString("consultConvId");
		change();
	}
}
