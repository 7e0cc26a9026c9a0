package com.iss.electrocardiogram.context.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iss.electrocardiogram.context.view.PageView;

import java.util.ArrayList;

/** Pages of PageViews; the list grows as MyOnPageChangeListener adds pages. */
public class MyPagerAdapter extends PagerAdapter {
	private ArrayList<PageView> viewList;

	public MyPagerAdapter(ArrayList<PageView> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
