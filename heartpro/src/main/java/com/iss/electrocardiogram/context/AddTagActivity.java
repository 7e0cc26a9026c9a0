/*
 * Lets the user type a tag name and returns it to the calling activity as a result. Confirm trims
 * the input and shows a prompt, staying open, when it is blank; otherwise it returns the tag and
 * closes. Cancel closes without setting a result.
 */
package com.iss.electrocardiogram.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalnovel.pellavex.R;

public class AddTagActivity extends NYBaseActivity {
	@Override
	@OnClick({R.id.tv_confirm, R.id.tv_cancel, R.id.tv_tab_left, R.id.tv_tab_right })
	public void clickImpl(View ctview) {
		switch (ctview.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_confirm:
			{
				// The input is trimmed, so an entry of only spaces counts as empty and is refused.
				String tag=et_tag.getText().toString().trim();
				if("".equals(tag)){
					Toast.makeText(activity, "请输入名称", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("tag", tag);
					// The caller must check for result code 999 and read the text from the "tag"
					// extra.
					setResult(999, intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Bound to the layout view by the ViewInject annotation, so it is only usable after
	 * setContentView and init have run in onCreate.
	 */
	@ViewInject(R.id.et_tag)
	EditText et_tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);
		init();
	}

	@Override
	public void getIntentInData() {

	}

	@Override
	public void initValue() {
		
	}
}
