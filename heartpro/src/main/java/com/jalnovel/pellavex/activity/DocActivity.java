/*
 * Shows a form with four free-text fields and the time it was opened, then on confirm posts the
 * answers, that time and a conversation id as one DocMessageEvent on the default EventBus and
 * closes the screen.
 */
package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avoscloud.leanchatlib.event.DocMessageEvent;
import com.kelberos.develop.superclass.ParentActivity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class DocActivity extends ParentActivity {

	@ViewInject(R.id.et_question)
	EditText et_question;
	@ViewInject(R.id.et_help)
	EditText et_help;
	@ViewInject(R.id.et_recommend)
	EditText et_recommend;
	@ViewInject(R.id.et_when)
	EditText et_when;
	@ViewInject(R.id.tv_time)
	TextView tv_time;

	String convId;
	String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc);
		initView();

		// This is null when the starting intent has no "convId" extra, and it is passed into the
		// event unchanged.
		convId = getIntent().getStringExtra("convId");

		// The time is taken once, at creation, so the event carries when the form was opened, not
		// when it was confirmed.
		time = DateUtil.getDate(new Date());
		tv_time.setText(time);
	}

	@OnClick({ R.id.bt_confirm })
	@Override
	public void clickImpl(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			// 发送模板消息
			String question = et_question.getText().toString();
			String help = et_help.getText().toString();
			String recommend = et_recommend.getText().toString();
			String when = et_when.getText().toString();
			// Blank fields are sent as empty strings, never null, because each value comes from
			// getText().toString().
			EventBus.getDefault().post(new DocMessageEvent(question, help, recommend, when, time, convId));
			finish();
			break;

		default:
			break;
		}
	}
}
