/*
 * Lets the user add a Bluetooth device or reopen the one saved in SPUtil. onResume shows the saved
 * device's name only when a non-empty address is stored. Tapping search leads to AgeSexActivity
 * while the stored age is empty, and to FindDeviceActivity otherwise. Tapping the saved device
 * opens HrPageActivity if MairuiService reports a connection; if not, it wipes the saved data and
 * hides the entry.
 */
package com.iss.electrocardiogram.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.FindDeviceActivity;
import com.jalnovel.pellavex.service.MairuiService;
import com.jalnovel.pellavex.sp.UserData;

public class HomeActivity extends NYBaseActivity {

	/**
	 * Set in onCreate and returned by getInstance; it stays null until an instance is created.
	 */
	public static HomeActivity newInstence = null;
	@ViewInject(R.id.imageView_more)
	ImageView imageView_more;
	@ViewInject(R.id.textView_searchDevice)
	View textView_searchDevice;// 搜索设备
	@ViewInject(R.id.imageView_back)
	TextView imageView_back;
	@ViewInject(R.id.textView_title)
	TextView textView_title;
	@ViewInject(R.id.tv_device_name)
	TextView tv_device_name;

	SPUtil sp = new SPUtil(this);

	public static HomeActivity getInstance() {
		return newInstence;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.newInstence = this;

		// Window features must be requested before setContentView, or Android throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_home);
		init();
		textView_title.setText("添加设备");
		imageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HomeActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		String bluetoothAddr = sp.getBluetoothAddr();
		// The address is kept in the view's tag; the name is shown only when an address exists.
		if (bluetoothAddr != null && !bluetoothAddr.equals("")) {
			tv_device_name.setText(sp.getBluetoothName());
			tv_device_name.setTag(bluetoothAddr);
			tv_device_name.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// This check keeps a newer instance's reference from being cleared when an older instance
		// is destroyed.
		if (newInstence == this) {
			newInstence = null;
		}
		super.onDestroy();
	}

	@OnClick({ R.id.textView_searchDevice, R.id.tv_device_name })
	@Override
	public void clickImpl(View v) {
		if (v == textView_searchDevice) {
			if (UserData.getInstance(activity).getString("age").equals("")) {
				Intent intent = new Intent(this, AgeSexActivity.class);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, FindDeviceActivity.class);
				this.startActivity(intent);
			}
		} else if (v == tv_device_name) {
			// A missing service counts the same as a lost connection, so the saved device data is
			// cleared.
			if (MairuiService.getInstance() == null
					|| !MairuiService.getInstance().isConnect) {
				Toast.makeText(newInstence, "此设备已断开，请重新添加设备",
						Toast.LENGTH_SHORT).show();
				tv_device_name.setText("");
				tv_device_name.setVisibility(View.GONE);
				sp.clear();
			} else {
				Intent intent = new Intent(this, HrPageActivity.class);
				this.startActivity(intent);
				// Finishing here removes this screen from the back stack once the heart-rate page
				// opens.
				this.finish();
			}
		}
	}
}
