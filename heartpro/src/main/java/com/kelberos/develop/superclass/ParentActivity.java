package com.kelberos.develop.superclass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.kelberos.develop.manage.ActsManager;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 界面基类：注入控件、统一点击、提示和日志，并登记到 ActsManager
 */
public class ParentActivity extends FragmentActivity {

	protected Activity mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 请求进行中，防止重复请求
	 */
	protected boolean isRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		ActsManager.getInstance().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActsManager.getInstance().remove(this);
	}

	/**
	 * 注入 @ViewInject 控件，@OnClick 的点击交给 clickImpl
	 */
	protected void initView() {
		ViewUtils.inject(this);
	}

	public void clickImpl(View v) {
	}

	public Activity getActivity() {
		return this;
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void log(String msg) {
		Log.e(getClass().getSimpleName(), msg);
	}
}
