/*
 * Shows a two-tab reminders screen: two TextView tabs, each with its own underline view, sit above
 * a ViewPager holding two TipsFragment pages that load from different server endpoints. Tapping a
 * tab moves the pager to the matching page, and swiping fires onPageSelected, which repaints the
 * same tab colors and underline visibility, so both paths keep the header in step with the pager.
 * The remaining overrides give the base activity fixed answers for layout, title, transitions and
 * translucency.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.base.BaseLazyFragment;
import com.pellavex.heartpro.ui.adapter.VPFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.TipsFragment;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @class com.pellavex.heartpro.ui.activity.TipsActivity
 */
public class TipsActivity extends BaseActivity {

	/**
	 * Underline under the first tab, visible only while page 0 is selected; line2 does the same
	 * for page 1.
	 */
	@BindView(R.id.line_1)
	View line1;
	@BindView(R.id.line_2)
	View line2;
	@BindView(R.id.tv_tab1)
	TextView tv_tab1;
	@BindView(R.id.tv_tab2)
	TextView tv_tab2;
	@BindView(R.id.view_pager)
	ViewPager view_pager;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_tips;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override

	public String getPageName() {
		return "我的提醒";
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewsAndEvents() {
		//设置tab监听
		tv_tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_tab1.setTextColor(getResources().getColor(R.color.green));
				tv_tab2.setTextColor(Color.GRAY);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
				view_pager.setCurrentItem(0);
			}
		});
		tv_tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_tab1.setTextColor(Color.GRAY);
				tv_tab2.setTextColor(getResources().getColor(R.color.green));
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.VISIBLE);
				view_pager.setCurrentItem(1);
			}
		});

		//添加数据源
		List<BaseLazyFragment> fragments = new ArrayList<BaseLazyFragment>();
		fragments.add(TipsFragment.newInstance("我的提醒", "http://203.0.113.10:8083/remindMvc/remind/remindsOfAccount"));
		fragments.add(TipsFragment.newInstance("历史提醒", "http://203.0.113.10:8083/remindMvc/remind/queryRemindHis"));

		VPFragmentAdapter fragmentAdapter = new VPFragmentAdapter(getSupportFragmentManager(), fragments);
		view_pager.setAdapter(fragmentAdapter);
		// A limit of 2 keeps the pages next to the visible one alive, so with two pages neither
		// fragment is torn down when switching tabs.
		view_pager.setOffscreenPageLimit(2);
		// setOnPageChangeListener replaces any earlier listener rather than adding another one.
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The position matches the index in the fragments list, so 0 restyles the header
				// for tab 1 and 1 for tab 2, exactly as the tab click handlers do.
				switch (position) {
					case 0:
						tv_tab1.setTextColor(getResources().getColor(R.color.green));
						tv_tab2.setTextColor(Color.GRAY);
						line1.setVisibility(View.VISIBLE);
						line2.setVisibility(View.INVISIBLE);
						break;
					case 1:
						tv_tab1.setTextColor(Color.GRAY);
						tv_tab2.setTextColor(getResources().getColor(R.color.green));
						line1.setVisibility(View.INVISIBLE);
						line2.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_tab1.setTextColor(Color.GRAY);
						tv_tab2.setTextColor(Color.GRAY);
						line1.setVisibility(View.INVISIBLE);
						line2.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return BaseAppCompatActivity.TransitionMode.RIGHT;
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return true;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return true;
	}
}
