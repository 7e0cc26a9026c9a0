package com.jalnovel.pellavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.model.Order;
import com.kelberos.develop.superclass.ParentAdapter;

/**
 * 任务（咨询单）：标题、内容、时间、状态
 */
public class OrderAdapter extends ParentAdapter<Order> {
	public OrderAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false);
		}
		Order model = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(model.title);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(model.content);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(model.createTime);
		((TextView) convertView.findViewById(R.id.tv_status)).setText(status(model.status));
		return convertView;
	}

	/**
	 * 02 进行中，03 已完成待评价，04 已评价
	 */
	static String status(String status) {
		if ("02".equals(status)) {
			return "进行中";
		} else if ("03".equals(status)) {
			return "待评价";
		} else if ("04".equals(status)) {
			return "已评价";
		}
		return "待接单";
	}
}
