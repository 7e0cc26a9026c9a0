package com.iss.electrocardiogram.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalnovel.pellavex.R;

/**
 * 选择标签：开始运动时选运动类型（以 "tag" 返回，结果码 98）；30秒事件（"from" 为 "30s"）后选当时的感受，带着它去事件分析
 */
public class TagActivity extends NYBaseActivity {
	static final String[] SPORT_TAGS = {"散步", "跑步", "游泳", "跳绳", "骑车", "瑜伽", "太极", "广场舞"};
	static final String[] FEEL_TAGS = {"胸闷", "气促", "心慌", "头晕", "晕厥", "累了", "焦虑", "无不适"};

	@ViewInject(R.id.imageView_back)
	TextView imageView_back;
	@ViewInject(R.id.ll_tags)
	LinearLayout ll_tags;
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		init();
	}

	@Override
	public void getIntentInData() {
		from = intentActivity.getStringExtra("from");
	}

	@Override
	public void initValue() {
		for (final String tag : "30s".equals(from) ? FEEL_TAGS : SPORT_TAGS) {
			TextView tv = new TextView(this);
			tv.setPadding(30, 30, 30, 30);
			tv.setText(tag);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("30s".equals(from)) {
						Intent intent = new Intent(activity, EventanalyzeActivity.class);
						intent.putExtra("type", tag);
						startActivity(intent);
					} else {
						Intent data = new Intent();
						data.putExtra("tag", tag);
						setResult(98, data);
					}
					finish();
				}
			});
			ll_tags.addView(tv);
		}
	}

	@Override
	@OnClick({R.id.imageView_back})
	public void clickImpl(View v) {
		if (v == imageView_back) {
			finish();
		}
	}
}
