/*
 * Shows an expert's profile from the serialized Experts passed as intent extra "model", whose
 * information JSON is parsed into ExpertsInformation. The consult button posts an
 * InputBottomBarTextEvent through EventBus, carrying a consult line and the stored consultConvId.
 * It then closes this screen and DoctorTeamActivity if one exists. A static field exposes the live
 * instance, and isShow tracks whether it is resumed. Two radio buttons pick currIndex, and
 * change() passes fragments.get(currIndex) to switchContent, which hides the previous fragment and
 * adds or shows the next.
 */
package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.avoscloud.leanchatlib.event.InputBottomBarTextEvent;
import com.kelberos.develop.superclass.ParentActivity;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.model.Experts;
import com.jalnovel.pellavex.model.ExpertsInformation;
import com.jalnovel.pellavex.sp.UserData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DoctorActivity extends ParentActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to that instance, so an
	 * older instance being destroyed does not null out a newer one.
	 */
	public static DoctorActivity newInstence = null;

	public static DoctorActivity getInstance() {
		return newInstence;
	}

	public View fl_top_tag;
	public View iv_tag_checked;// 下标
	public View iv_tag_checked2;// 下标
	public RadioButton rb_consult;// 咨询单
	public RadioButton rb_family;// 家庭群

	private Fragment fromFragment;
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public int currIndex = 0;// 当前页卡编号

	UserData userData;
	public boolean isShow;// 界面是否可见
	ExpertsInformation model;

	String convId;

	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShow = false;
		if (newInstence == this) {
			newInstence = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor);
		newInstence = this;
		userData = UserData.getInstance(mContext);
		findViewById(R.id.bt_back).setOnClickListener(this);

		fl_top_tag = findViewById(R.id.fl_top_tag);
		iv_tag_checked = findViewById(R.id.iv_tag_checked);
		iv_tag_checked2 = findViewById(R.id.iv_tag_checked2);
		rb_consult = (RadioButton) findViewById(R.id.rb_consult);
		rb_family = (RadioButton) findViewById(R.id.rb_family);
		rb_consult.setOnClickListener(new MyOnClickListener(0));
		rb_family.setOnClickListener(new MyOnClickListener(1));

		ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_job = (TextView) findViewById(R.id.tv_job);
		TextView tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		TextView tv_workinglife = (TextView) findViewById(R.id.tv_workinglife);
		TextView tv_special = (TextView) findViewById(R.id.tv_special);
		TextView tv_education = (TextView) findViewById(R.id.tv_education);
		TextView tv_idea = (TextView) findViewById(R.id.tv_idea);

		Experts experts = (Experts) getIntent().getSerializableExtra("model");
		// The Experts extra holds the profile as a JSON string in its information field.
		model = JSON.parseObject(experts.information, ExpertsInformation.class);
		tv_name.setText(model.fullname);
		tv_job.setText(model.title);
		tv_hospital.setText(model.hospital);
		tv_workinglife.setText("临床经验：" + model.workinglife + "年");
		tv_special.setText("擅　　长：" + model.specialNames);
		tv_education.setText("教育背景：" + model.education);
		tv_idea.setText("服务理念：" + model.idea);
		// The head image is loaded only for a non-null, non-empty url.
		if (model.url != null && !"".equals(model.url)) {
			imageLoader.displayImage(model.url, iv_head);
		}
		findViewById(R.id.btn_consult).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;

		case R.id.btn_consult:
			// Event type 3 carries text naming the expert's fullname and title, plus the
			// conversation id saved under "consultConvId".
			EventBus.getDefault().post(
					new InputBottomBarTextEvent(3, "我想咨询 " + model.fullname + " "
							+ model.title, userData.getString("consultConvId")));
			finish();
			// Also closes the team list, if one exists, so the user goes back past both screens.
			if (DoctorTeamActivity.getInstance() != null) {
				DoctorTeamActivity.getInstance().finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param to
	 *            需要显示的Fragment
	 */
	public void switchContent(Fragment to) {
		Log.e("Fragment", " Fragment" + to);
		// The first call only adds the target. Later calls hide the previous fragment and either
		// add or show the target, and a call with the current fragment commits nothing.
		// fromFragment is updated on every call.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		if (fromFragment == null) {
			transaction.add(R.id.fragment_container, to).commitAllowingStateLoss(); // 允许丢失状态提交
		} else if (fromFragment != null) {
			if (fromFragment != to) {
				if (!to.isAdded()) {
					transaction.hide(fromFragment).add(R.id.fragment_container, to);
				} else {
					transaction.hide(fromFragment).show(to);
				}
				transaction.commitAllowingStateLoss(); // 允许丢失状态提交
			}
		}
		fromFragment = to;
	}

	/**
	 * The empty body means the superclass's saving of fragment and view state does not run.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void change() {
		// Does nothing when currIndex is past the end of the list or its entry is null.
		if (fragments.size() > currIndex && fragments.get(currIndex) != null) {
			switchContent(fragments.get(currIndex));
		}
	}

	/**
	 * Clears the fragment list and resets to the first tab, so the change() call below finds no
	 * fragment to show.
	 */
	public void initFragment(String cid) {
		log("initFragment");
		fragments.clear();// 清除fragmen缓存
		currIndex = 0;
		convId = userData.getString("consultConvId");

		change();
	}

	/**
	 * 导航点击监听器
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {

		/**
		 * Tab position this listener selects: 0 for the consult tab, 1 for the family tab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			Log.e("onClick", "index" + index + " currIndex" + currIndex);

			// Moves the underline indicator to the tapped tab even when it is already selected.
			if (index == 1) {
				iv_tag_checked.setVisibility(View.GONE);
				iv_tag_checked2.setVisibility(View.VISIBLE);
			} else {
				iv_tag_checked.setVisibility(View.VISIBLE);
				iv_tag_checked2.setVisibility(View.GONE);
			}

			// Switching happens only when a different tab is tapped, so re-tapping the current tab
			// leaves the fragment alone.
			if (index != currIndex) {
				currIndex = index;
				change();
			}

		}

	}
}
