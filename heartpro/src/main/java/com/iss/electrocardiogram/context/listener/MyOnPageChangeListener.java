/*
 * A pager listener that, on each scroll-state change, asks the subclass's setView() for another
 * page. When setView returns a page, the listener appends it to the caller's list and notifies the
 * caller's adapter. A null return leaves the pager unchanged, and the other two callbacks do
 * nothing.
 */
package com.iss.electrocardiogram.context.listener;

import android.support.v4.view.ViewPager;

import com.iss.electrocardiogram.context.adapter.MyPagerAdapter;
import com.iss.electrocardiogram.context.view.PageView;

import java.util.ArrayList;

/*
 * ArrayList<PageView> viewList:传递过来的list
 * MyPagerAdapter adapter:传递过来的适配器
 * setView():返回要追加的PageView
 */
 public abstract class  MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	private MyPagerAdapter adapter;
	private ArrayList<PageView> viewList;
	public MyOnPageChangeListener(ArrayList<PageView> viewList,MyPagerAdapter adapter) {
		this.viewList=viewList;
		this.adapter = adapter;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		PageView innerView=setView();
		if(innerView!=null){
			viewList.add(innerView);
			adapter.notifyDataSetChanged();
		}
	}

	public abstract PageView setView();

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
