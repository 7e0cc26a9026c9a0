/*
 * Shows a heart-rate value and a result text received as intent extras, along with the stored user
 * name and portrait. It shares a screenshot of that layout to one of three social platforms
 * through App.showShare.
 */
package com.iss.electrocardiogram.context;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.util.ImageUtil;
import com.pellavex.heartpro.sp.UserData;
import com.jalnovel.pellavex.R;

public class ShareHeartRateActivity extends NYBaseActivity {

	@ViewInject(R.id.ll_share)
	LinearLayout ll_share;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_value)
	TextView tv_value;

	String heartrate;
	String arr;
	String imgPath;
	@ViewInject(R.id.iv_head)
	ImageView iv_head;
	@ViewInject(R.id.tv_fullname)
	TextView tv_fullname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_heartrate);
		init();
	}

	@Override
	public void getIntentInData() {
		// Missing extras stay null, and the string joins in initValue then show them as the text
		// null.
		heartrate = getIntent().getStringExtra("heartrate");
		arr = getIntent().getStringExtra("arr");
	}

	@Override
	public void initValue() {
		tv_title.setText("今日测试结果：" + arr);
		tv_value.setText(heartrate + "");
		tv_fullname.setText("来自"+ UserData.getInstance(activity).getString("fullname").toString()+ "的分享");
		// The portrait is loaded only when a non-empty value is stored.
		if(!"".equals(UserData.getInstance(activity).getString("portrait"))){
			ImageLoader.getInstance().displayImage(UserData.getInstance(activity).getString("portrait"),iv_head);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			try {
				// The screenshot is retaken each time the window gains focus, when the layout has
				// been drawn; if a capture fails, imgPath keeps its previous value, which is null
				// before any success.
				imgPath = ImageUtil.screenShot(ll_share, "share");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	@OnClick({ R.id.btn_qq, R.id.btn_wechat, R.id.btn_wechatmoments, R.id.iv_back })
	public void clickImpl(View v) {
		switch (v.getId()) {
		case R.id.btn_wechatmoments:
			// Each share button passes the latest screenshot path, which is null until a capture
			// has succeeded.
			App.getInstance().showShare(WechatMoments.NAME, null, null, null, null, imgPath);
			break;
		case R.id.btn_wechat:
			App.getInstance().showShare(Wechat.NAME, null, null, null, null, imgPath);
			break;
		case R.id.btn_qq:
			App.getInstance().showShare(QQ.NAME, null, null, null, null, imgPath);
			break;
		case com.sun.support.R.id.iv_back:
			finish();
			break;
		}
	}
}
