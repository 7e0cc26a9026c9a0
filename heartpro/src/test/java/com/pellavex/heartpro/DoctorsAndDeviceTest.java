package com.pellavex.heartpro;

import android.app.Activity;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.DeviceInfoActivity;
import com.pellavex.heartpro.ui.activity.DoctorActivity2;
import com.pellavex.heartpro.ui.activity.DoctorListActivity;
import com.pellavex.heartpro.ui.activity.FindServiceActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.ui.activity.HomeChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.heartpro.DoctorApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Today's free doctors (the doctor on duty and the bookable experts), booking a service and the device info page.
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

    /** What the chat would send. */
    public static class Chat {
        public final List<String> sent = new ArrayList<>();

        public void onEvent(SentTextMsgEvent e) {
            sent.add(e.msg);
        }
    }

    @Test
    public void bookingListsTheExpertsAndServicesAndAsksTheChat() {
        DoctorApi.doctors.clear();
        DoctorApi.Doctor d = new DoctorApi.Doctor();
        d.expertNo = "E2";
        d.fullname = "钱医生";
        d.title = "副主任医师";
        d.hospital = "第二医院";
        d.specialNames = "高血压,心衰";
        d.ratings.add(4);
        DoctorApi.doctors.add(d);
        Chat chat = new Chat();
        de.greenrobot.event.EventBus.getDefault().register(chat);
        Activity a = run.start(FindServiceActivity.class);
        assertTrue(AppRunner.texts(a).toString(), run.waitFor(() -> AppRunner.texts(a).contains("钱医生 副主任医师")
                && AppRunner.texts(a).contains("心衰") && AppRunner.texts(a).contains("24小时心电监测"), 5000));
        android.view.ViewGroup doctors = a.findViewById(com.jalnovel.pellavex.R.id.ll_doctor);
        doctors.getChildAt(0).performClick();
        assertNotNull(run.await(DoctorActivity2.class, 5000));
        doctors.getChildAt(0).findViewById(com.jalnovel.pellavex.R.id.bt_yuyue).performClick();
        assertEquals("我想预约 钱医生副主任医师", chat.sent.get(0));
        assertNotNull(run.await(HomeActivity.class, 10000));
    }
}
