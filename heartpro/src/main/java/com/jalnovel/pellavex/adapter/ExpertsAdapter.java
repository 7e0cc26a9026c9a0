package com.jalnovel.pellavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.model.Experts;
import com.jalnovel.pellavex.model.ExpertsInformation;
import com.kelberos.develop.superclass.ParentAdapter;

/**
 * 医疗团队里的专家：头像、姓名、职称
 */
public class ExpertsAdapter extends ParentAdapter<Experts> {
	public ExpertsAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_experts, parent, false);
		}
		ExpertsInformation model = JSON.parseObject(items.get(position).information, ExpertsInformation.class);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(model.fullname);
		((TextView) convertView.findViewById(R.id.tv_job)).setText(model.title);
		if (model.url != null && !"".equals(model.url)) {
			imageLoader.displayImage(model.url, (ImageView) convertView.findViewById(R.id.iv_head));
		} else {
			((ImageView) convertView.findViewById(R.id.iv_head)).setImageDrawable(null);
		}
		return convertView;
	}
}
