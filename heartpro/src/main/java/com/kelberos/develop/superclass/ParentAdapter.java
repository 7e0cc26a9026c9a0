package com.kelberos.develop.superclass;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据，追加与清空后刷新
 */
public abstract class ParentAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> items = new ArrayList<T>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ParentAdapter(Context c) {
		mContext = c;
	}

	public void addMoreItems(List<T> list) {
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void removeAllItems() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
