package com.pellavex.heartpro;

import android.app.Activity;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.DeviceInfoActivity;
import com.pellavex.heartpro.ui.activity.DoctorActivity2;
import com.pellavex.heartpro.ui.activity.DoctorListActivity;
import com.pellavex.heartpro.ui.activity.HomeChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.heartpro.DoctorApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Today's free doctors (the doctor on duty and the bookable experts) and the device info page.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorsAndDeviceTest {

    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        UserData.getInstance(run.app()).save("phone", "13800000006");
    }

    @Test
    public void showsTodaysDoctorAndOpensAnExpert() {
        DoctorApi.doctors.clear();
        DoctorApi.Doctor d = new DoctorApi.Doctor();
        d.expertNo = "E1";
        d.fullname = "孙医生";
        d.major = "心律失常";
        d.hospital = "示例医院";
        d.job = "主任医师";
        DoctorApi.doctors.add(d);
        DoctorApi.duty.put(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "E1");
        HomeChatActivity.taskInformation = null; // no consultation going on
        Activity a = run.start(DoctorListActivity.class);
        assertTrue(AppRunner.texts(a).toString(), run.waitFor(() -> AppRunner.texts(a).contains("心律失常")
                && AppRunner.texts(a).contains("示例医院 主任医师"), 5000));
        android.widget.ListView list = a.findViewById(com.jalnovel.pellavex.R.id.list_view);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertNotNull(run.await(DoctorActivity2.class, 5000));
    }

    @Test
    public void deviceInfoShowsTheRegisteredColour() {
        new SPUtil(run.app()).setBluetoothName("KVA-0001");
        Map<String, Object> dev = new LinkedHashMap<>();
        dev.put("deviceColor", "blue");
        DoctorApi.devices.put("KVA-0001", dev);
        Activity a = run.start(DeviceInfoActivity.class);
        assertTrue(AppRunner.texts(a).toString(), run.waitFor(() -> AppRunner.texts(a).contains("宝贝蓝"), 5000));
        assertTrue(AppRunner.texts(a).contains("13800000006"));
    }
}
