/*
 * A base activity that stores itself and its launching Intent in onCreate. Its init() injects the
 * annotated views, then calls getIntentInData, initView, initValue and getNetDate, in that order.
 * Subclasses override these empty hooks and must call init() after super.onCreate and
 * setContentView.
 */
package com.iss.electrocardiogram.context.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;

public class NYBaseActivity extends Activity {
	public NYBaseActivity activity;
	public Intent intentActivity; // 上一Activity传来的Intent
	public void init(){
		ViewUtils.inject(activity);
		getIntentInData();
		initView();
		initValue();
		getNetDate();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		intentActivity = getIntent();
	}

	public void getNetDate() {
	}

	public void getIntentInData() {
	}

	public void initView() {
	}

	public void initValue() {
	}

	public void itemClickImpl(AdapterView<?> parrent, View view, int position,
			long id) {
	}


	public void clickImpl(View view) {
	}
}
