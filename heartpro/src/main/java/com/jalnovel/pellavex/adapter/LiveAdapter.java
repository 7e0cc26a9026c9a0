/*
 * Binds Live records into recycled rows that show the title, full name, view count, a cover image,
 * a head image and a status icon. The ViewHolder kept in each row's tag saves repeated view
 * lookups. Every field is reassigned on each bind, and images whose URL is missing are cleared, so
 * values from the row's earlier record do not carry over.
 */
package com.jalnovel.pellavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kelberos.develop.superclass.ParentAdapter;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.model.Live;

public class LiveAdapter extends ParentAdapter<Live> {
	public LiveAdapter(Context c) {
		super(c);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Live getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
		    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live, null);
		    viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_fullname = (TextView) convertView.findViewById(R.id.tv_fullname);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Live model = items.get(position);
		viewHolder.tv_title.setText(model.name);
		viewHolder.tv_fullname.setText(model.fullname);
		viewHolder.tv_num.setText(model.viewCount);
		// A null or empty URL clears the image instead of loading one; otherwise a recycled row
		// would keep the previous record's picture.
		if(model.imgUrl!=null&&!"".equals(model.imgUrl))imageLoader.displayImage(model.imgUrl, viewHolder.iv_pic);
		else viewHolder.iv_pic.setImageDrawable(null);
		if(model.url!=null&&!"".equals(model.url))imageLoader.displayImage(model.url, viewHolder.iv_head);
		else viewHolder.iv_head.setImageDrawable(null);
		// Only status 1 shows the in-progress icon; every other value, including 0 or an unknown
		// code, shows the ended icon.
		if(model.status==1)viewHolder.iv_status.setImageResource(R.drawable.ic_live_ing);
		else viewHolder.iv_status.setImageResource(R.drawable.ic_live_over);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_status, iv_pic, iv_head;
		TextView tv_title, tv_fullname, tv_num;
	}

}
