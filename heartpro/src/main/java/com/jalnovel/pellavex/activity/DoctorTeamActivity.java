/*
 * Shows a map of cities and a horizontal list of the medical experts for the selected city.
 * onCreate centres the map and calls refresh, which loads the city list. Once cities arrive,
 * changeCity redraws one label marker per city, highlights the chosen one and calls
 * refreshDoctoryList, which fills the list from a second request. Tapping a marker reads the
 * city's position back from the marker title. Tapping an expert opens DoctorActivity. The last
 * created instance is kept in a static field for getInstance.
 */
package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.adapter.ExpertsAdapter;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.model.City;
import com.jalnovel.pellavex.model.Experts;
import com.jalnovel.pellavex.weidget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生团队
 * 
 * 
 */
public class DoctorTeamActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Returns whatever onCreate last stored in newInstence. This is null before any instance is
	 * created, and again after that same instance is destroyed.
	 */
	public static DoctorTeamActivity getInstance() {
		return newInstence;
	}

	/**
	 * Set in onCreate. onDestroy clears it only if it still points at the instance being
	 * destroyed.
	 */
	public static DoctorTeamActivity newInstence = null;

	HorizontalListView listview;
	ExpertsAdapter mAdapter;
	TitleBar title_bar;
	/**
	 * Filled by refresh's success handler. changeCity indexes into it, and each marker title holds
	 * a position in this list, so the list must not be replaced while markers are on the map.
	 */
	List<City> list;
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_team);
		// Registers this instance before any request starts.
		newInstence = this;
		intentType = getIntent().getStringExtra(TYPE);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("医疗团队");
		mMapView = (MapView) findViewById(R.id.mapview);
		listview = (HorizontalListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		findViewById(R.id.bt_finish).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 定义地图状态
		LatLng cenpt = new LatLng(29.806651, 110.006983);
		// A fixed centre and a zoom of 5.7 are applied before any city data arrives. The map is
		// not moved again when cities load.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(5.7f)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(msu);

		// Map and list view must be set up first, because the response handlers draw on mBaiduMap
		// and write into listview.
		refresh();

	}

	/**
	 * 切换城市
	 * 
	 * @param index
	 */
	void changeCity(int index) {
		// Removes every overlay first, so markers from the previous selection do not pile up.
		// Every city marker is rebuilt on each call.
		mBaiduMap.clear();
		for (int i = 0; i < list.size(); i++) {
			City model = list.get(i);
			// LatLng takes latitude first, so city_y is used as latitude and city_x as longitude.
			LatLng latlng = new LatLng(model.city_y, model.city_x);
			// A fresh label view is inflated per city because each one becomes its own bitmap.
			// Only the label at index gets the dark rounded background and white text.
			TextView map_city = (TextView) LayoutInflater.from(mContext)
					.inflate(R.layout.map_city, null);
			map_city.setText("" + model.name);
			if (i == index) {
				map_city.setBackgroundResource(R.drawable.border_black_radius);
				map_city.setTextColor(Color.WHITE);
			}
			// The title stores the city's list position as text. For example, the third city gets
			// "2", and the marker click listener turns that back into 2 with Integer.valueOf.
			MarkerOptions markerOptions = new MarkerOptions()
					.position(latlng)
					.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(map_city)))
					.title(i + "");
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(markerOptions);
		}
		// Once the markers are drawn, the expert list is reloaded for the selected city's CityID.
		refreshDoctoryList(list.get(index).CityID);
	}

	/**
	 * The label view is never attached to a window, so it is measured with UNSPECIFIED specs to
	 * get its natural size. It is then laid out at that size and drawn into its drawing cache,
	 * which is what the marker icon is built from.
	 */
	private Bitmap getViewBitmap(View addViewContent) {

		addViewContent.setDrawingCacheEnabled(true);

		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));

		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		return Bitmap.createBitmap(cacheBitmap);
	}

	/**
	 * The city list sits in a "data" string inside a top-level "data" object. If the parsed list
	 * is non-empty, the first city is selected and the marker listener is installed. An empty or
	 * null list draws nothing and leaves markers without a handler. Malformed JSON shows the
	 * request-error toast.
	 */
	public void refresh() {
		Constants.staticDataOfCode("expertcity", "city",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						String result = new String(response);
						JSONObject data;
						try {
							data = new JSONObject(result).getJSONObject("data");
							if (data != null) {
								list = JSON.parseArray(data.getString("data"),
										City.class);
								if (list != null && list.size() > 0) {
									changeCity(0);
									// The listener is installed only after the first draw, so
									// every title it parses belongs to the current list. Returning
									// false does not consume the click.
									mBaiduMap
											.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

												@Override
												public boolean onMarkerClick(
														Marker arg0) {
													int index = Integer
															.valueOf(arg0
																	.getTitle());
													changeCity(index);
													return false;
												}
											});
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, R.string.request_error,
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						Toast.makeText(mContext, R.string.request_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * Asks for page index 0 with size 100, so at most the first 100 experts of the city are
	 * requested. With no "error" field and a non-null "data", the list is rebuilt. An "error"
	 * field is shown as a toast. JSON problems are only logged.
	 */
	void refreshDoctoryList(int cityId) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cityid", cityId);
		params.put("index", 0);
		params.put("size", 100);
		client.post(
				"http://203.0.113.10:8080/expertMvc/expert/queryExpertsByMultipleAttr",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						String result = new String(response);
						try {
							JSONObject json = new JSONObject(result);
							String status;
							if (json.isNull("error")) {
								if (!json.isNull("data")) {
									List<Experts> list = JSON.parseArray(json
											.getString("data"), Experts.class);
									// A new adapter is built on every load, so experts of the
									// previously selected city are not kept.
									mAdapter = new ExpertsAdapter(mContext);
									mAdapter.addMoreItems(list);
									listview.setAdapter(mAdapter);
								}
							} else {
								status = json.getString("error");
								Toast.makeText(mContext, status + "",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						Toast.makeText(mContext, R.string.request_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is resolved against the current adapter, and the expert object is
		// passed on under the "model" extra.
		Experts model = mAdapter.getItem(position);
		Intent mIntent = new Intent(this, DoctorActivity.class);
		mIntent.putExtra("model", model);
		startActivity(mIntent);
	}

	public static final int SEND = 0;
	public static final String TYPE = "type";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String ADDRESS = "address";
	public static final String TYPE_SELECT = "select";
	public static final String TYPE_SCAN = "scan";
	private String intentType;

	public boolean isFirstLoc = true;

	private BitmapDescriptor mCurrentMarker;

	private GeoCoder mGeoCoder;
	private BitmapDescriptor mSelectIco = (BitmapDescriptorFactory
			.fromResource(R.drawable.icon_geo));
	private BitmapDescriptor mPointer = (BitmapDescriptorFactory
			.fromResource(R.drawable.ic_location_chatbox));
	private LatLng mCurrentSelected;
	private String mMapSavePath;
	private ImageView mImageViewPointer;
	private ProgressBar mProgressBar;
	private String mName;
	private String mAddress;
	private LatLng mLoactionLatLng;
	private BitmapDescriptor descriptor = (BitmapDescriptorFactory
			.fromResource(R.drawable.location_share_icon_green));
	private Point mCenterPoint;
	private ArrayList<PoiInfo> mInfoList;

	/**
	 * The anchor is applied only when both values are above zero. Otherwise the marker keeps the
	 * library's default anchor.
	 */
	private void addOverlay(LatLng la, BitmapDescriptor descriptor, float anchorX,
			float anchorY) {
		MarkerOptions markerOptions = new MarkerOptions().position(la).icon(descriptor);
		if (anchorX > 0 && anchorY > 0) {
			markerOptions.anchor(anchorX, anchorY);
		}
		mBaiduMap.addOverlay(markerOptions);
	}

	/**
	 * CycleInterpolator(1) runs one sine cycle over 500 ms. The view moves down to 10 px, back, up
	 * to 10 px, and returns to rest.
	 */
	public void runShakeAnimation(View view) {
		TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 10f);
		anim.setDuration(500L);
		anim.setInterpolator(new CycleInterpolator(1.0f));
		view.startAnimation(anim);
	}

	/**
	 * A resId of zero or less passes a null marker into the location configuration. A positive one
	 * loads that drawable.
	 */
	private void chageIcon(int resId) {
		if (mBaiduMap != null) {
			mCurrentMarker = null;
			if (resId > 0)
				mCurrentMarker = BitmapDescriptorFactory.fromResource(resId);
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL,
							true, mCurrentMarker));
		}
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static reference, so it is cleared only
		// when it still refers to this one.
		if (newInstence == this) {
			newInstence = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
