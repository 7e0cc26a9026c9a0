package com.jalnovel.pellavex.fragment;

import android.content.Context;
import android.content.Intent;

import com.jalnovel.pellavex.activity.GroupChatActivity;
import com.jalnovel.pellavex.model.Order;

/**
 * 医生未关闭的任务，点开进入任务群聊
 */
public class GroupFragment extends OrderFragment {

	public GroupFragment(Context context, String url, int type) {
		super(context, url, type);
	}

	@Override
	void open(Order model) {
		Intent intent = new Intent(context, GroupChatActivity.class);
		intent.putExtra("model", model);
		startActivity(intent);
	}
}
