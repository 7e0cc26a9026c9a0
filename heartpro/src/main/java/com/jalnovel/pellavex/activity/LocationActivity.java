package com.jalnovel.pellavex.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.weidget.TitleBar;
import com.kelberos.develop.superclass.ParentActivity;

import java.util.List;

/**
 * 位置：选择当前位置发送（返回 latitude、longitude、address），或查看一个位置
 */
public class LocationActivity extends ParentActivity implements View.OnClickListener {
	double latitude, longitude;
	String address = "";

	public static void startToSelectLocationForResult(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), LocationActivity.class), requestCode);
	}

	public static void startToSeeLocationDetail(Context context, double latitude, double longitude) {
		Intent intent = new Intent(context, LocationActivity.class);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("位置");
		title_bar.setLeftButtonToBackButton(this);
		boolean select = !getIntent().hasExtra("latitude");
		if (select) {
			Location location = lastLocation();
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
			title_bar.setRightButton("发送", this);
		} else {
			latitude = getIntent().getDoubleExtra("latitude", 0);
			longitude = getIntent().getDoubleExtra("longitude", 0);
		}
		try {
			List<Address> list = new Geocoder(this).getFromLocation(latitude, longitude, 1);
			if (list != null && list.size() > 0 && list.get(0).getAddressLine(0) != null) {
				address = list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_address)).setText(address + "\n" + latitude + ", " + longitude);
	}

	Location lastLocation() {
		Location location = null;
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return location;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("latitude", latitude);
		data.putExtra("longitude", longitude);
		data.putExtra("address", address);
		setResult(RESULT_OK, data);
		finish();
	}
}
