/*
 * Lets the user either pick a nearby place to send as their location or view a location someone
 * sent. With no "data" extra, it asks the AMap location client for one fix, marks it, and searches
 * for points of interest within 2000 meters in pages of 20. The results go into a list where
 * tapping a row selects it and moves a marker onto it. Send captures a map screenshot, saves it as
 * a PNG and returns the chosen point and the image path as the result. With a "data" extra, it
 * only marks that point and shows its snippet. Page index, item list, selection and markers are
 * fields shared by these callbacks.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.support.util.common.BitmapDecodeUtil;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.CustomException;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.MyLatLonPoint;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePoiActivity2 extends BaseActivity implements AMapLocationListener {
	@Override
	public String getPageName() {
		return "选择位置页";
	};

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	private MapView mapView;
	private AMap aMap;
	private BitmapDescriptor mBmpSelf;
	private BitmapDescriptor mBmpFrd;
	private ImageView ivReLocat;
	private TextView tvSend, tvLocation;
	private MarkerOptions mSelfMarkerOptions;
	private MarkerOptions mFrdMarkerOptions;
	private MyListView lvPIOs;
	private MyAdapter mAdapter;
	private MyLatLonPoint mMyLocat, mFrdLocat;
	private List<MyLatLonPoint> mItems;
	private CustomException ceView;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Whether this is null fixes the mode for the whole activity: null means picking your own
		// place, non-null means viewing a received one.
		mFrdLocat = (MyLatLonPoint) getIntent().getSerializableExtra("data");
		initView(paramBundle);
	}

	private void initView(Bundle paramBundle) {
		mapView = (MapView) findViewById(R.id.map);
		if (mapView != null) {
			mapView.onCreate(paramBundle);
			aMap = mapView.getMap();
			aMap.getUiSettings();
			// Initial zoom only; later camera moves change the center, not the zoom.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		}
		tvSend = ((TextView) findViewById(R.id.btn_send));
		if (tvSend != null) {
			tvSend.setOnClickListener(onClick);
			// Send stays disabled and dimmed until onSearchPoiSuccess receives a non-empty page
			// and enables it.
			tvSend.setEnabled(false);
			tvSend.setTextColor(Color.parseColor("#8528C4C5"));
		}
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		ivReLocat = (ImageView) findViewById(R.id.ivReLocat);
		ivReLocat.setOnClickListener(onClick);
		findViewById(R.id.iv_headback).setOnClickListener(onClick);
		ceView = (CustomException) findViewById(R.id.exception_view);
		ceView.loaded();
		// Retrying from the failure overlay asks for a fresh fix with forced recentering, as the
		// relocate button does.
		ceView.setClickReLoadListener(new CustomException.LoadViewReloadListener() {
			@Override
			public void reLoad() {
				requestLocation(true);
			}
		});

		mBmpSelf = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_self);
		mSelfMarkerOptions = new MarkerOptions();
		mSelfMarkerOptions.icon(mBmpSelf);
		mBmpFrd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_others);
		mFrdMarkerOptions = new MarkerOptions();
		mFrdMarkerOptions.icon(mBmpFrd);
		if (mFrdLocat == null) {
			// choosing own location: show the POI list
			lvPIOs = (MyListView) findViewById(R.id.lvPios);
			lvPIOs.setOnLoadMoreListener(loadMore);
			mAdapter = new MyAdapter();
			lvPIOs.setAdapter(mAdapter);
			lvPIOs.setOnItemClickListener(onItemClick);

			findViewById(com.sun.support.R.id.iv_back).setVisibility(View.GONE);
			tvLocation.setVisibility(View.GONE);
		} else {
			// viewing a received location: just mark it on the map
			mFrdMarkerOptions.position(new LatLng(mFrdLocat.getLatitude(),
					mFrdLocat.getLongitude()));
			// mFrdMarker is still null here, so nothing is removed; the camera animates onto the
			// received point.
			mFrdMarker = markWithMove2Center(mFrdMarker, mFrdMarkerOptions,
					true);
			findViewById(com.sun.support.R.id.iv_back).setOnClickListener(
					onClick);
			findViewById(R.id.flPois).setVisibility(View.GONE);
			findViewById(R.id.location_head_layout).setVisibility(View.GONE);
			tvLocation.setText(mFrdLocat.getSnippet());
		}

		// Runs in both modes; in view mode the fix only places the own marker, because
		// isReSearchPoi returns false there.
		registLocationListener();
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.btn_send:
				// Removing the own-position marker first keeps it out of the screenshot, leaving
				// the selected place's marker.
				if (mSelfMarker != null) {
					mSelfMarker.remove();
				}
				// The capture is asynchronous; the bitmap arrives in onScreenShot, which ends the
				// activity through sendLocation.
				aMap.getMapScreenShot(onScreenShot);
				break;
			case R.id.ivReLocat:
				requestLocation(true);
				break;
			case com.sun.support.R.id.iv_back:
			case R.id.iv_headback:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private MyListView.onLoadMoreListener loadMore = new MyListView.onLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Coordinates are ignored for pages after 0, because startPoiSearch reuses the search
			// and bound built for page 0; a failed page is rolled back in onPoiSearched.
			mPoiPageIndex += 1;
			startPoiSearch(0, 0);
		}
	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mAdapter != null) {
				// Stores the index for the check marks drawn in getView and the point returned on
				// send, then reuses the second marker to show the chosen place.
				mSelectedPotIndex = position;
				mPotParam = mAdapter.getItem(position);
				mAdapter.notifyDataSetChanged();
				mFrdMarkerOptions.position(new LatLng(mPotParam.getLatitude(),
						mPotParam.getLongitude()));
				mFrdMarker = markWithMove2Center(mFrdMarker, mFrdMarkerOptions,
						true);
			}
		}
	};

	private int mPoiPageIndex;

	private final String MAP_SCREEN_SHOT_PATH = "temp/map_screen_shot";
	private AMap.OnMapScreenShotListener onScreenShot = new AMap.OnMapScreenShotListener() {
		@Override
		public void onMapScreenShot(Bitmap bmp) {
			sendLocation(bmp);
		}
	};
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;
	private MyLatLonPoint mPotParam = null;
	/**
	 * Starts at 0 so the first row shows as selected before any tap.
	 */
	private int mSelectedPotIndex = 0;
	private Marker mSelfMarker = null, mFrdMarker = null;

	/**
	 * Saves the bitmap under SAVE_IMG_PATH with a millisecond timestamp name, for example 12345
	 * gives "location_img_12345.png", then recycles it. The name is set before saving, so the
	 * returned path still names that file even if the save throws.
	 */
	private String checkParam(Bitmap bmpParam) {

		String filename = "";
		try {
			filename = "location_img" + '_' + System.currentTimeMillis()
					+ ".png";
			BitmapDecodeUtil.saveBitmapToFile(HeartProConfig.SAVE_IMG_PATH,
					filename, bmpParam);
			if (bmpParam != null) {
				if (!bmpParam.isRecycled()) {
					bmpParam.recycle();
					bmpParam = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// If no row was ever tapped, falls back to the default selection so the result always
		// carries a point when items were loaded.
		if (mPotParam == null) {
			setDefaultSelectedParam();
		}
		return HeartProConfig.SAVE_IMG_PATH + "/" + filename;
	}

	private void sendLocation(Bitmap bmpParam) {
		String path = checkParam(bmpParam);
		Intent data = new Intent();
		// The caller receives the point under "data" and the screenshot path under "imagePath".
		data.putExtra("data", mPotParam);
		data.putExtra("imagePath", path);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Drives the list footer and the failure overlay from three flags. Starting a load passes
	 * true/true: the footer is visible but disabled. A page with data leaves it visible and
	 * enabled. An empty page hides it and sets the "no more" label. An error keeps it visible and
	 * enabled so a tap retries.
	 */
	private void onPoiLoad(boolean isLoading, boolean hashData,
			boolean isLoadError) {
		boolean canLoadMore = hashData || isLoadError;
		lvPIOs.setFooterVisible(canLoadMore);
		lvPIOs.setFooterEnable(!isLoading && canLoadMore);
		lvPIOs.setIsLoading(isLoading, isLoading ? "正在加载，请稍等！" : "点击加载更多");
		if (!hashData) {
			lvPIOs.setIsLoading(false, "没有更多数据");
		}

		// Only an empty or failed first page counts as failure; the overlay then hides its image
		// and shows retry text.
		if (!hashData && mPoiPageIndex == 0) {
			ceView.loadFaile();
			ceView.getExceptionIV().setVisibility(View.GONE);
			ceView.getExcepitonHitTV().setText("定位失败，点击重试");
		} else {
			ceView.loaded();
		}

	}

	/**
	 * Callers without an error flag treat an empty result as the end of data rather than a
	 * retryable failure.
	 */
	private void onPoiLoad(boolean isLoading, boolean hashData) {
		onPoiLoad(isLoading, hashData, false);

	}

	private void registLocationListener() {
		// The client is configured for a single high-accuracy fix with address lookup, mock
		// locations disabled and a 15-second HTTP timeout.
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setHttpTimeOut(15000);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		// The first fix passes false, so the camera does not animate to it.
		requestLocation(false);
	}

	private boolean mForceMove2Center = false;

	private void requestLocation(boolean forceMove2Center) {
		mLocationClient.startLocation();
		// The flag is read when the fix reaches onLocationSuccess and decides whether the camera
		// follows the own marker.
		mForceMove2Center = forceMove2Center;
	}

	/**
	 * Releases the location client, the map view, the shared item list and both marker icons.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		mapView.onDestroy();
		if (mItems != null) {
			mItems.clear();
		}
		if (mBmpSelf != null) {
			mBmpSelf.recycle();
		}
		if (mBmpFrd != null) {
			mBmpFrd.recycle();
		}
	}

	/**
	 * Replaces rather than moves the marker, so callers must store the returned marker back into
	 * their field. With null options, the old marker comes back untouched. The camera pans over
	 * 1300 ms.
	 */
	private Marker markWithMove2Center(Marker marker,
			MarkerOptions markerOptions, boolean moveToCenter) {
		if (markerOptions != null) {
			if (marker != null) {
				marker.remove();
			}
			marker = aMap.addMarker(markerOptions);
			if (moveToCenter) {
				aMap.animateCamera(
						CameraUpdateFactory.changeLatLng(markerOptions
								.getPosition()), 1300, null);
			}
		}
		return marker;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// In own-location mode, a missing location or a non-zero error code takes the same path
		// as an empty first page and shows the retry overlay.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			onLocationSuccess(aMapLocation);
		} else if (mFrdLocat == null) {
			onPoiLoad(false, false);
		}
	}

	/**
	 * Does nothing if the saved index is out of range. Otherwise it fires the row click for
	 * position 0, which resets the selection to the first item, marks it on the map and redraws
	 * the check marks.
	 */
	private void setDefaultSelectedParam() {
		if (mSelectedPotIndex > -1 && mItems.size() > mSelectedPotIndex) {
			mPotParam = mItems.get(mSelectedPotIndex);
			onItemClick.onItemClick(lvPIOs, lvPIOs.getChildAt(0), 0, 0);
		}
	}

	/**
	 * In view mode this never searches. In pick mode it searches on the first fix, when the fix
	 * moved, or when the fix is unchanged but the list is empty. Relocating in place with 20 items
	 * loaded keeps the list and the page index.
	 */
	private boolean isReSearchPoi(double lat, double lng) {
		boolean result = false;
		if (mFrdLocat == null) {
			if (mMyLocat == null) {
				result = true;
			} else if (lat == mMyLocat.getLatitude()
					&& lng == mMyLocat.getLongitude()) {
				if (mItems == null || mItems.size() <= 0) {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	private void onLocationSuccess(AMapLocation aMapLocation) {
		mSelfMarkerOptions.position(new LatLng(aMapLocation.getLatitude(),
				aMapLocation.getLongitude()));
		mSelfMarker = markWithMove2Center(mSelfMarker, mSelfMarkerOptions,
				mForceMove2Center);

		if (isReSearchPoi(aMapLocation.getLatitude(),
				aMapLocation.getLongitude())) {
			// A new search restarts paging, which makes startPoiSearch build a fresh query around
			// the new fix.
			mPoiPageIndex = 0;
			startPoiSearch(aMapLocation.getLatitude(),
					aMapLocation.getLongitude());
		}
		// Saved after the check, so isReSearchPoi always compares against the previous fix.
		mMyLocat = new MyLatLonPoint("", "", aMapLocation.getLatitude(),
				aMapLocation.getLongitude());
	}

	private final int POI_PAGE_SIZE = 20;
	private final int POI_SEARCH_METER = 2000;
	/**
	 * With an empty keyword and empty types, the search is limited only by the 2000-meter circle.
	 */
	private final String POI_SEARCH_TYPES = "";
	private PoiSearch poiSearch = null;
	private PoiSearch.Query query = null;

	private void startPoiSearch(double lat, double lng) {
		// Shows the loading footer before the asynchronous request.
		onPoiLoad(true, true);
		// Page 0 builds a new query and bound. Later pages only change the page number on the same
		// query, for example page 2 calls setPageNum(2) on the existing search.
		if (mPoiPageIndex == 0) {
			query = new PoiSearch.Query("", POI_SEARCH_TYPES, "");
			query.setPageSize(POI_PAGE_SIZE);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng),
					POI_SEARCH_METER));
			poiSearch.setOnPoiSearchListener(onPoiSearch);
		}
		query.setPageNum(mPoiPageIndex);
		poiSearch.searchPOIAsyn();
	}

	private PoiSearch.OnPoiSearchListener onPoiSearch = new PoiSearch.OnPoiSearchListener() {

		@Override
		public void onPoiSearched(PoiResult arg0, int arg1) {
			// Any code other than 1000 is handled as a load error, so the same page can be retried.
			if (arg1 == 1000) {
				onSearchPoiSuccess(arg0.getPois());
			} else {
				onPoiLoad(false, false, true);
				// Rolling back means the next load-more asks for the same page again: a failed
				// page 3 sets the index to 2, and the next tap requests 3 again.
				if (mPoiPageIndex > 0) {
					mPoiPageIndex -= 1;
				}
			}
		}

		@Override
		public void onPoiItemSearched(PoiItem arg0, int arg1) {
		}
	};

	private void onSearchPoiSuccess(List<PoiItem> items) {
		// A null or empty page hides the footer; on page 0 it also shows the failure overlay.
		boolean hasData = items != null && items.size() > 0;
		onPoiLoad(false, hasData);
		if (hasData) {
			List<MyLatLonPoint> myItems = new ArrayList<MyLatLonPoint>();
			for (PoiItem poiItem : items) {
				// String concatenation turns a null name into the text "null" instead of failing.
				String city = "" + poiItem.getCityName();
				String district = "" + poiItem.getAdName();
				String distance = "" + poiItem.getSnippet();
				// province, then city unless equal, then district unless the snippet already starts with it
				String snippet = "" + poiItem.getProvinceName();
				// Builds province, then city unless it equals the province, then district unless
				// the snippet already starts with it. Province "P", city "P", district "D",
				// snippet "D Rd" gives "PD Rd".
				snippet += snippet.equals(city) ? "" : city;
				snippet += distance.startsWith(district) ? distance : district
						+ distance;
				myItems.add(new MyLatLonPoint(snippet,
						poiItem.getTitle(), poiItem.getLatLonPoint()));
			}
			tvSend.setEnabled(true);
			tvSend.setTextColor(Color.parseColor("#33b7b9"));

			// Page 0 replaces the list and reselects the first row, while later pages append and
			// keep the current selection.
			if (mAdapter == null) {
				mAdapter = new MyAdapter(myItems);
				lvPIOs.setAdapter(mAdapter);
				setDefaultSelectedParam();
			} else if (mPoiPageIndex == 0) {
				mAdapter.updateDataSource(myItems);
				setDefaultSelectedParam();
			} else {
				mAdapter.addDataSrouce(myItems);
			}
			if (items != null) {
				// The result's own list is emptied once its items are copied into myItems.
				items.clear();
				items = null;
			}
		}
	}

	/**
	 * Holds no list of its own: it reads and reassigns the activity's mItems, so updateDataSource
	 * also changes what setDefaultSelectedParam and isReSearchPoi see.
	 */
	private class MyAdapter extends BaseAdapter {
		public MyAdapter() {

		}

		public MyAdapter(List<MyLatLonPoint> _items) {
			mItems = _items;
		}

		public void updateDataSource(List<MyLatLonPoint> _items) {
			mItems = _items;
			notifyDataSetChanged();
		}

		public void addDataSrouce(List<MyLatLonPoint> _items) {
			// Appending assumes a first page already set mItems; load-more only follows a
			// successful page.
			mItems.addAll(_items);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public MyLatLonPoint getItem(int position) {
			return mItems == null ? null : mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder _ViewHolder;
			// Rows are recycled: the holder is built once per inflated view and found again
			// through the view tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_poi, null);
				_ViewHolder = new ViewHolder();
				_ViewHolder.tvTitle = ((TextView) convertView
						.findViewById(R.id.tvTitle));
				_ViewHolder.tvLocation = ((TextView) convertView
						.findViewById(R.id.tvLocation));
				_ViewHolder.ivSelect = convertView.findViewById(R.id.ivSelect);
				convertView.setTag(_ViewHolder);
			} else {
				_ViewHolder = (ViewHolder) convertView.getTag();
			}
			MyLatLonPoint item = getItem(position);
			_ViewHolder.tvTitle.setText(item.getTitle());
			_ViewHolder.tvLocation.setText(item.getSnippet());
			// Every rebind sets the check mark's visibility, so a recycled row does not keep a
			// stale mark.
			_ViewHolder.ivSelect.setVisibility(mSelectedPotIndex == position ? View.VISIBLE
					: View.INVISIBLE);
			return convertView;
		}

		class ViewHolder {
			TextView tvTitle, tvLocation;
			View ivSelect;
		}
	}

	/**
	 * The mode extra is read from the intent in onCreate instead, so nothing is taken here.
	 */
	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_map;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * All view setup and listeners are done in initView, called from onCreate.
	 */
	@Override
	protected void initViewsAndEvents() {

	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return BaseAppCompatActivity.TransitionMode.RIGHT;
	}

}
