package com.jalnovel.pellavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovel.pellavex.model.GroupMember;
import com.kelberos.develop.superclass.ParentAdapter;

/**
 * 选择任务里的成员：姓名
 */
public class GroupMemberAdapter extends ParentAdapter<GroupMember> {
	public GroupMemberAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position).fullname);
		return convertView;
	}
}
