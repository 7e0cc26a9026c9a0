/*
 * Lets the user pick a nearby place to attach as a location, or pick "don't show location", and
 * returns the choice to the caller with result code 55. On create it asks the AMap client for one
 * high-accuracy fix. A successful fix starts an asynchronous POI search within 2000 m, 20 results
 * per page, and each page becomes MyLatLonPoint rows in the list. mPoiPageIndex is shared by the
 * load-more footer, the search and its callback: page 0 builds a new query and replaces the rows,
 * and later pages reuse that query and append. onPoiLoad turns loading, data and error flags into
 * footer and failure-view states.
 */
package com.pellavex.heartpro.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.CustomException;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.MyLatLonPoint;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePoiActivity extends BaseActivity implements AMapLocationListener {

    private CustomException ceView;
    private final String MAP_SCREEN_SHOT_PATH = "temp/map_screen_shot";
    private final int POI_PAGE_SIZE = 20;
    private final int POI_SEARCH_METER = 2000;
    /**
     * Pipe-separated category names used as the search type filter; the keyword is empty, so
     * results come only from these categories.
     */
    private final String POI_SEARCH_TYPES = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";

    private MyListView lvPIOs;
    /**
     * Zero-based page of the current search; 0 means a fresh search that replaces the rows, and
     * higher values append.
     */
    private int mPoiPageIndex = 0;

    /**
     * Rows shown in the list, assigned and extended by MyAdapter; null until the first successful
     * search.
     */
    private List<MyLatLonPoint> mItems;
    private MyAdapter mAdapter;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Last fix received, compared in isReSearchPoi to skip repeating a search for the same point.
     */
    private MyLatLonPoint mMyLocat;
    private MyLatLonPoint mPotParam = null;
    /**
     * Selected row index within mItems, header not counted; -1 marks the "don't show location"
     * header as selected.
     */
    private int mSelectedPotIndex = 0;

    @Override
    public String getPageName() {
        return "选择位置";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_poi;
    }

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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the caller passes no index, which selects the header row.
        mSelectedPotIndex = getIntent().getIntExtra("mSelectedPotIndex", -1);
        initView(savedInstanceState);
    }

    /**
     * 初始化View
     */
    private void initView(Bundle savedInstanceState) {
        lvPIOs = (MyListView) findViewById(R.id.lvPios);
        lvPIOs.setOnLoadMoreListener(loadMore);
        // The header reuses the row layout; it is inflated without a parent because the list
        // supplies layout params for header views.
        @SuppressLint("InflateParams")
        View headerView = getLayoutInflater().inflate(R.layout.item_poi, null);

        TextView tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
        TextView tvLocation = (TextView) headerView.findViewById(R.id.tvLocation);
        View ivSelect = headerView.findViewById(R.id.ivSelect);
        tvTitle.setText("不显示位置");
        tvTitle.setTextColor(Color.parseColor("#576B95"));
        tvLocation.setVisibility(View.GONE);
        // Only the header's check mark is set here; rows set theirs in getView by comparing with
        // mSelectedPotIndex.
        if (mSelectedPotIndex == -1) {
            ivSelect.setVisibility(View.VISIBLE);
        }
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result 55 without a "location" extra tells the caller that no place was chosen.
                setResult(55, intent);
                finish();
            }
        });
        // Adding the header shifts every row's list position by one, which onItemClick undoes by
        // subtracting 1.
        lvPIOs.addHeaderView(headerView);
        mAdapter = new MyAdapter();
        lvPIOs.setAdapter(mAdapter);
        lvPIOs.setOnItemClickListener(onItemClick);

        ceView = (CustomException) findViewById(R.id.exception_view);
        ceView.setClickReLoadListener(new CustomException.LoadViewReloadListener() {

            @Override
            public void reLoad() {
                // Retry from the failure view starts another single fix, which leads to a new
                // search if the point changed or no rows are loaded.
                requestLocation(true);
            }
        });
        registLocationListener();
    }

    /**
     * Poi加载状态
     */
    private void onPoiLoad(boolean isLoading, boolean hashData, boolean isLoadError) {
        // The footer shows when there is a page or a retryable error; e.g. startPoiSearch passes
        // (true, true): footer visible, not clickable, "loading" text, while a failed later page
        // (false, true, true) leaves it clickable with "tap to load more".
        boolean onePageData = hashData || isLoadError;
        lvPIOs.setFooterVisible(onePageData);
        lvPIOs.setFooterEnable(isLoading ? false : onePageData);// 加载时不能点击
        lvPIOs.setIsLoading(isLoading, isLoading ? "正在加载，请稍等！" : "点击加载更多");
        // An empty page overrides the footer text with "no more data", ending paging.
        if (!hashData) {
            lvPIOs.setIsLoading(false, "没有更多数据");
        }
        // Only an empty result while on page 0 shows the retry view; an empty later page keeps the
        // rows already loaded.
        if (hashData == false && mPoiPageIndex == 0) {
            ceView.loadFaile();
            ceView.getExceptionIV().setVisibility(View.GONE);
            ceView.getExcepitonHitTV().setText("定位失败，点击重试");
        } else {
            ceView.loaded();
        }
    }

    /**
     * Poi加载状态
     */
    private void onPoiLoad(boolean isLoading, boolean hashData) {
        onPoiLoad(isLoading, hashData, false);
    }

    /**
     * 初始化定位
     */
    private void registLocationListener() {
        // One client serves the whole activity and is stopped and destroyed in onDestroy.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Network timeout for one fix, 15 seconds.
        mLocationOption.setHttpTimeOut(15 * 1000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        requestLocation(false);
    }

    /**
     * 更新定位
     *
     * @param forceMove2Center “我”的位置改变时是否移动地图中心点
     */
    private void requestLocation(boolean forceMove2Center) {
        // With once-location set, each call yields a single fix delivered to onLocationChanged.
        mLocationClient.startLocation();
        mForceMove2Center = forceMove2Center;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stopLocation();//停止定位
        mLocationClient.onDestroy();
        if (mItems != null) {
            mItems.clear();
        }
    }

    /**
     * 底部加载更多
     */
    private MyListView.onLoadMoreListener loadMore = new MyListView.onLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // The page is advanced before searching; the zero coordinates are unused because a
            // page other than 0 keeps the earlier query and search bound.
            mPoiPageIndex++;
            startPoiSearch(0.0,0.0);
        }

    };

    /**选择回调**/
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mAdapter != null) {
                // Subtract 1 for the header; e.g. list position 3 maps to mItems index 2.
                mSelectedPotIndex = position - 1;
                mPotParam = mAdapter.getItem(position - 1);
                Intent intent = new Intent();
                // The caller gets the place title and the index, so it can pass the index back
                // later to mark this row again.
                intent.putExtra("location", mPotParam.getTitle());
                intent.putExtra("mSelectedPotIndex", mSelectedPotIndex);
                setResult(55, intent);
                finish();
            }
        }
    };

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 means success; a null fix or any other code is treated as an empty result,
        // which shows the retry view while on page 0.
        if (location != null && location.getErrorCode() == 0) {
        	onLocationSuccess(location);
        } else {
        	onPoiLoad(false, false);// 定位失败
        }
    }

    /**
     * 是否需要重新检索位置
     */
    private boolean isReSearchPoi(double latitude, double longitude) {
        // True on the first fix, when either coordinate differs from the last fix, or when no rows
        // are loaded; e.g. a repeated identical fix with 20 rows loaded returns false and no
        // search runs.
        boolean isChange = mMyLocat == null
                || latitude != mMyLocat.getLatitude()
                || longitude != mMyLocat.getLongitude()
                || mItems == null || mItems.size() <= 0;
        return isChange;
    }

    /**
     * 定位成功后回调
     *
     * @param location
     */
    private void onLocationSuccess(AMapLocation location) {
        // 位置是否有变更
        if (isReSearchPoi(location.getLatitude(),location.getLongitude())) {
            //防止无意义的多次定位产生额外的检索
        	startPoiSearch(location.getLatitude(),location.getLongitude());
        }
        // Stored whether or not a search ran, so the next comparison always uses this fix.
        mMyLocat = new MyLatLonPoint("", "",
                location.getLatitude(), location.getLongitude());
    }

    private boolean mForceMove2Center = false;
    private PoiSearch poiSearch = null;
    private PoiSearch.Query query = null;
    /**
     * 开始搜索
     * @param latitude 纬度
     * @param longitude 经度
     */
    private void startPoiSearch(double latitude, double longitude) {
        // 开始poi搜索
        onPoiLoad(true, true);
        
        // Only page 0 builds the query and its 2000 m circle around the given point; later pages
        // depend on these, so page 0 must be searched first.
        if(mPoiPageIndex == 0){
        	query = new PoiSearch.Query("", POI_SEARCH_TYPES, "");
        	query.setPageSize(POI_PAGE_SIZE);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), POI_SEARCH_METER));
            poiSearch.setOnPoiSearchListener(onPoiSearch);
        }
        // The page number is set on every call before the asynchronous search, whose result
        // arrives in onPoiSearch.
        query.setPageNum(mPoiPageIndex);
        poiSearch.searchPOIAsyn();
    }


    /**
     * Poi搜索回调
     */
    private PoiSearch.OnPoiSearchListener onPoiSearch = new PoiSearch.OnPoiSearchListener() {
		
		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			// Only code 1000 counts as success. A failed later page can be requested again from the
			// footer; a failed first page is shown as an empty, failed load.
			if (rCode==1000) {
				onSearchPoiSuccess(result.getPois());
			}else if (mPoiPageIndex > 0) {
				// E.g. page 2 fails: the index returns to 1, and the next load-more raises it to 2
				// again.
				mPoiPageIndex--;
				onPoiLoad(false, true, true);//加载失败，可重试
			}else{
			 	onPoiLoad(false, false);//搜索失败	
			}
		}
		
		@Override
		public void onPoiItemSearched(PoiItem poiItem, int rCode) {}
	};

	/**
     * 找到POI
     */
    private void onSearchPoiSuccess(List<PoiItem> items) {
        // A null or empty page counts as no data.
        boolean hasData = items != null && items.size() > 0;
        // 搜索成功
        onPoiLoad(false, hasData, false);
        if (hasData) {
            List<MyLatLonPoint> myItems = new ArrayList<MyLatLonPoint>();
            String coutry;
            String coutryName;
            String coutryAll;
            String provinceName;
            String cityName;
            String prevAddress;
            String strParam;
            String address;

            for (PoiItem item : items) {
                coutry = "" + item.getCityName();
                coutryName = "" + item.getAdName();
                coutryAll = "" + item.getSnippet();

                provinceName = "" + item.getProvinceName();
                // The city is left out when it equals the province name, so the same name is not
                // written twice; the "" + prefix above turns a null name into text instead of
                // failing on equals.
                cityName = provinceName.equals(coutry) ? "" : coutry;
                // The district is put before the snippet unless the snippet already starts with
                // it; e.g. district "A" and snippet "B Road" give "AB Road", then province and
                // city are put in front.
                prevAddress = coutryAll.startsWith(coutryName) ? coutryAll : (coutryName + coutryAll);
                address = provinceName + cityName + prevAddress;

                strParam = address;

                myItems.add(new MyLatLonPoint(strParam, item.getTitle(), item
                        .getLatLonPoint()));
            }
            // Page 0 replaces the rows; later pages append to the list already shown.
            if (mPoiPageIndex == 0) {
                mAdapter.updateDataSource(myItems);
            } else {
                mAdapter.addDataSrouce(myItems);
            }

            if(items != null){
                items.clear();
            }
        }
    }

    /**
     * Poi定位列表Adapter
     *
     */
    private class MyAdapter extends BaseAdapter {
        public MyAdapter(List<MyLatLonPoint> _items) {
            mItems = _items;
        }

        public MyAdapter() {
        }

        /**
         * Keeps the given list itself as mItems, so later appends go into it.
         */
        public void updateDataSource(List<MyLatLonPoint> _items) {
            mItems = _items;
            notifyDataSetChanged();
        }

        /**
         * Requires mItems to be set by an earlier page-0 update.
         */
        public void addDataSrouce(List<MyLatLonPoint> _items) {
            mItems.addAll(_items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero rows until the first successful search.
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

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // Rows are inflated once and recycled; the holder in the view's tag caches the three
            // child views.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_poi, null);
                viewholder = new ViewHolder();
                viewholder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tvTitle);
                viewholder.tvLocation = (TextView) convertView
                        .findViewById(R.id.tvLocation);
                viewholder.ivSelect = convertView
                        .findViewById(R.id.ivSelect);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            MyLatLonPoint item = getItem(position);
            viewholder.tvTitle.setText(item.getTitle());
            viewholder.tvLocation.setText(item.getSnippet());
            // The adapter position excludes the header, so it is compared directly with the stored
            // selection index.
            viewholder.ivSelect.setVisibility(mSelectedPotIndex == position ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvLocation;
            View ivSelect;
        }
    }
}
