/*
 * Shows today's step count with an estimated distance, and draws the user's stored location trail
 * on an AMap 2D map. initViewsAndEvents reads today's steps from UserData and creates the location
 * DAO. Each onResume reloads every stored point on an io thread, splits the trail wherever two
 * consecutive points are 100 or more apart by Util.getDistance, draws each piece as a polyline and
 * centres on the end. EventBus then delivers LocationEntity events that add one segment at a time
 * and StepEvent events that refresh the counters. Both drawing paths share last_latLng.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolylineOptions;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.LocationEntity;
import com.pellavex.heartpro.core.event.StepEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HealthTripMapActivity extends BaseActivity {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_step)
    TextView tv_step;
    @BindView(R.id.tv_km)
    TextView tv_km;

    int lineColor = Color.parseColor("#010dff");

    private AMap aMap;
    NYDaoUtil daoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//       注意：
//       此方法必须重写
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // Shows the current-location layer and its return button, and hides the zoom buttons.
        UiSettings uiSettings = aMap.getUiSettings();
        aMap.setMyLocationEnabled(true);
//      去掉高德地图缩放按钮
        uiSettings.setZoomControlsEnabled(false);
//      自带回到当前位置按钮
        uiSettings.setMyLocationButtonEnabled(true);

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(getLocalClassName(), "onDestroy");
        // Guarded because the map view field may already be cleared when the activity is
        // destroyed.
        if(mMapView != null){
            mMapView.onDestroy();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(getLocalClassName(), "onResume");
        mMapView.onResume();
        // The trail is redrawn on every resume, so points stored while the screen was paused
        // appear too.
        mapLine();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_health_trip_map;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Steps are stored under a per-day key built from today's date, so each day starts from
        // its own count.
        String key = "step_" + DateUtil.getDate(new Date());
        int step = UserData.getInstance(context).getInt(key);
        setStep(step);
        // mapLine reads every stored point through this DAO.
        daoUtil = new NYDaoUtil<LocationEntity>(context, LocationEntity.class);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * The last point drawn, null until the first point arrives. Both mapLine's result handler and
     * live location events move it forward.
     */
    LatLng last_latLng;

    /**
     * Each event draws one two-point segment from the previous point to the new one. The first
     * event only records its point. A jump of 100 or more is not drawn, but the far point still
     * becomes last_latLng, so the next segment starts there.
     */
    public void onEvent(LocationEntity locationEntity){
        List<LatLng> latLngs = new ArrayList<>();
        if(last_latLng != null){
            latLngs.add(last_latLng);
        }
        LatLng latLng = new LatLng(locationEntity.latitude, locationEntity.longitude);
        if(last_latLng != null) {
            double distance = Util.getDistance(last_latLng.latitude, last_latLng.longitude, latLng.latitude, latLng.longitude);
            if (distance < 100) {
                latLngs.add(latLng);
                aMap.addPolyline(new PolylineOptions().
                        addAll(latLngs).width(3).color(lineColor));
                // The camera follows each drawn point at zoom 16.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0,30)));
            }
        }
        last_latLng = latLng;

    }

    public void onEvent(StepEvent stepEvent){
        setStep(stepEvent.step);
    }

    void setStep(int step){
        tv_step.setText(step + "步");
        // Each step counts as 65 hundred-thousandths of a kilometre (65 cm), so 10000 steps give
        // 6.5 km.
        float km = step * 65f / 100000f;
        // "#.##" keeps at most two decimals and drops trailing zeros, so 6.5 shows as "6.5", not
        // "6.50".
        DecimalFormat df = new DecimalFormat("#.##");
        tv_km.setText(df.format(km) + "km");
    }

    void mapLine(){
        Observable.create(new Observable.OnSubscribe<List<List<LatLng>>>() {
            @Override
            public void call(Subscriber<? super List<List<LatLng>>> subscriber) {
                // The query runs on the io scheduler, and the drawing happens on the main thread
                // after observeOn.
                List<LocationEntity> locationEntities = daoUtil.findAll();
                List<List<LatLng>> latLngs = new ArrayList<>();
                if(locationEntities != null && locationEntities.size() > 0){
                    LatLng last_latLng = null;
                    List<LatLng> latLngList = new ArrayList<>();
                    for(LocationEntity locationEntity : locationEntities){
                        LatLng latLng = new LatLng(locationEntity.latitude, locationEntity.longitude);
                        if(last_latLng != null){
                            double distance = Util.getDistance(last_latLng.latitude, last_latLng.longitude, latLng.latitude, latLng.longitude);
                            // A gap of 100 or more starts a new list that begins with the far
                            // point, so no line bridges the gap. A list is added to the result
                            // only once it holds at least two points.
                            if(distance < 100){
                                latLngList.add(latLng);
                            }else {
                                latLngList = new ArrayList<>();
                                latLngList.add(latLng);
                            }
                        }else {
                            latLngList.add(latLng);
                        }
                        if(latLngList.size() > 1){
                            latLngs.add(latLngList);
                        }
                        last_latLng = latLng;
                    }
                }
                // Emitted even when nothing is stored, so the handler still clears the map.
                subscriber.onNext(latLngs);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<List<LatLng>>>() {
                    @Override
                    public void call(List<List<LatLng>> list) {
                        // Clearing first removes earlier polylines, including segments drawn from
                        // live events, before the full trail is drawn again.
                        aMap.clear();
                        if(list != null){
                            for(List<LatLng> latLngs:list) {
                                aMap.addPolyline(new PolylineOptions().
                                        addAll(latLngs).width(3).color(lineColor));
                                // last_latLng ends at the final point of the last segment, so the
                                // next live event continues the line from there.
                                last_latLng = latLngs.get(latLngs.size() - 1);
                            }
                            if(last_latLng != null){
                                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                                        last_latLng.latitude, last_latLng.longitude), 16, 0,30)));
                            }
                        }

                    }
                });
    }


    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers the activity with EventBus, which delivers the LocationEntity
        // and StepEvent onEvent calls.
        return true;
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
    public String getPageName() {
        return "运动轨迹";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
