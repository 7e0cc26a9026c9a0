package com.pellavex.heartpro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.MyLatLonPoint;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.ChoosePoiActivity;
import com.pellavex.heartpro.ui.activity.ChoosePoiActivity2;
import com.pellavex.heartpro.ui.activity.DiaryPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.heartpro.EventApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.OssApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A diary entry with a photo from the album and a nearby place from the place chooser (the stand-in's place search);
 * the map of a place someone shared, and of one's own with the places around it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryPlaceTest {

    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        UserData.getInstance(run.app()).save("phone", "13800000071");
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    void here() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.27);
        l.setLongitude(120.12);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) run.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    @Test
    public void publishWithPhotoAndPlaceChooser() throws Exception {
        File photo = new File(run.app().getFilesDir(), "walk.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity publish = run.start(DiaryPublishActivity.class, new Intent(run.app(), DiaryPublishActivity.class).putExtra("tag", "散步"));
        GridView grid = publish.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent picked = new Intent().putParcelableArrayListExtra("select_result",
                new ArrayList<>(List.of(new com.dmcbig.mediapicker.entity.Media(photo.getPath()))));
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 19901026, picked);
        assertEquals(2, grid.getAdapter().getCount());

        publish.findViewById(R.id.tv_location).performClick();
        Activity poi = run.await(ChoosePoiActivity.class, 5000);
        here();
        assertTrue(run.waitFor(() -> AppRunner.texts(poi).contains("浙江省杭州市西湖区古荡新村"), 10000));
        ListView list = poi.findViewById(R.id.lvPios);
        // the stand-in's places within 2000 m, nearest first
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("黄龙体育中心", ((MyLatLonPoint) list.getItemAtPosition(15)).getTitle());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(poi.isFinishing());
        shadowOf(publish).receiveResult(new Intent(publish, ChoosePoiActivity.class), 55, shadowOf(poi).getResultIntent());
        assertEquals("古荡新村", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());

        ((EditText) publish.findViewById(R.id.et_content)).setText("湖边走了一圈");
        publish.findViewById(R.id.tv_right).performClick();
        assertTrue(run.waitFor(publish::isFinishing, 10000));
        JsonObject event = null;
        for (JsonObject e : EventApi.events) if (e.has("title") && e.get("title").getAsString().equals("湖边走了一圈")) event = e;
        assertNotNull(event);
        String key = event.get("imageObjKey").getAsString();
        assertTrue(key, key.endsWith("_walk.jpg"));
        assertEquals("古荡新村", event.get("location").getAsString());
        assertNotNull(OssApi.buckets.get("27237172378771623918286").remove(key));
        EventApi.events.remove(event);
    }

    @Test
    public void sharedPlaceShowsOnTheMap() {
        Intent i = new Intent(run.app(), ChoosePoiActivity2.class).putExtra("data", new MyLatLonPoint("浙江省杭州市西湖区文三路", "公司", 30.27, 120.12));
        Activity map = run.start(ChoosePoiActivity2.class, i);
        assertTrue(AppRunner.texts(map).contains("浙江省杭州市西湖区文三路"));
        map.findViewById(R.id.iv_back).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void ownPlaceSearchShowsNearbyPlaces() {
        Activity map = run.start(ChoosePoiActivity2.class);
        here();
        assertTrue(run.waitFor(() -> AppRunner.texts(map).contains("古荡新村"), 10000));
        assertTrue(map.findViewById(R.id.btn_send).isEnabled());
    }
}
