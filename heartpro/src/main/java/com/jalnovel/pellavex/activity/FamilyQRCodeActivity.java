package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.sp.UserData;
import com.jalnovel.pellavex.weidget.TitleBar;
import com.kelberos.develop.superclass.ParentActivity;

/**
 * 家庭二维码：家人扫码加入
 */
public class FamilyQRCodeActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_qrcode);
		TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("添加家庭成员");
		title_bar.setLeftButtonToBackButton(this);
		imageLoader.displayImage(Constants.family_qrcode_img + UserData.getInstance(mContext).getUUID(),
				(ImageView) findViewById(R.id.iv_qrcode));
	}
}
