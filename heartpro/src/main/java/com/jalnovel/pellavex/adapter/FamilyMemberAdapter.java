package com.jalnovel.pellavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.model.FamilyMember;
import com.kelberos.develop.superclass.ParentAdapter;

/**
 * 家庭成员：头像、姓名、手机号
 */
public class FamilyMemberAdapter extends ParentAdapter<FamilyMember> {
	public FamilyMemberAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_member, parent, false);
		}
		FamilyMember model = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_fullname)).setText(model.fullname);
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(model.phone);
		if (model.url != null && !"".equals(model.url)) {
			imageLoader.displayImage(model.url, (ImageView) convertView.findViewById(R.id.iv_head));
		} else {
			((ImageView) convertView.findViewById(R.id.iv_head)).setImageDrawable(null);
		}
		return convertView;
	}
}
