package com.pellavex.heartpro;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Service.HeartbeatService;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.receiver.MyBroadcastReceiver;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import standin.heartpro.ImServer;
import standin.heartpro.MonitorApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What runs behind the screens: the patches' minute files and the day's positions go to object storage and the
 * server reads them; a message whose answer never comes fails; the IM link comes back with the network; the alarm
 * keeps the heartbeat service running.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    static int runs;

    AppRunner run;
    String phone;

    @Before
    public void signedIn() {
        run = new AppRunner();
        phone = "1390000050" + runs++;
        HomeTest.signedIn(phone, "孙七");
    }

    @After
    public void unbind() {
        new SPUtil(run.app()).clear();
        HomeActivity.jianceTag = HomeActivity.ConValue.mTextviewArray[0];
        ImServer.current.silent = false;
    }

    HomeActivity home() {
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        return home;
    }

    static File file(String dir, String name, String lines) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), lines.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void minuteFilesOfBothPatchesAreUploadedAndRead() throws Exception {
        // files the patches left from an earlier minute
        String minute = "202612150930";
        long at = new SimpleDateFormat("yyyyMMddHHmm").parse(minute).getTime();
        File ecg = file(Constants.ECG_FILE_DIR_PATH, phone + "_MRWEAR-100501_minEcgBit_" + minute + "_80_v1_normal_Mrwear125.csv",
                "120\t71\tnormal\t5\t0\t0\t0\t0\n130\t72\thrhigh\t5\t0\t0\t0\t0\n");
        File chero = file(Constants.CHERO_FILE_DIR_PATH, phone + "_dralafen100502_minEcgBit_" + minute + "_90_3_unknown_Pellavex1x400.csv",
                "300\t66\tnormal\t9\t0\t0\tunknown\tunknown\tunknown\n");
        SPUtil sp = new SPUtil(run.app());
        sp.setBluetoothAddr("C0:FF:EE:00:05:01");
        sp.setType("Mindray");
        home();
        // the monitoring page asks the heartbeat service to upload what is waiting
        HomeTest.open(run, HomeActivity.ConValue.mTextviewArray[2]);
        assertTrue(run.waitFor(() -> MonitorApi.mindray.heartRates.containsKey(phone) && MonitorApi.chero.heartRates.containsKey(phone), 8000));
        assertEquals(Integer.valueOf(72), MonitorApi.mindray.heartRates.get(phone).get(at));
        assertEquals("hrhigh", MonitorApi.mindray.abnormals.get(phone).get(0).abnormal);
        assertEquals(Integer.valueOf(66), MonitorApi.chero.heartRates.get(phone).get(at));
        assertTrue(run.waitFor(() -> !ecg.exists(), 5000));
        assertTrue(run.waitFor(() -> !chero.exists(), 5000));
    }

    @Test
    public void positionIsSentAndEarlierDaysAreUploaded() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        file(Constants.LOCATION_FILE_DIR_PATH, phone + "_" + today + ".csv", "");
        File yesterday = file(Constants.LOCATION_FILE_DIR_PATH, phone + "_20261214.csv", "1797000000000\t30.5\t114.3\n");
        home();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) run.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(run.waitFor(() -> MonitorApi.positions.containsKey(phone) && MonitorApi.positions.get(phone).size() == 2, 8000));
        boolean fromFile = false, first = false;
        for (double[] p : MonitorApi.positions.get(phone)) {
            fromFile |= p[1] == 30.5 && p[2] == 114.3;
            first |= p[1] == 31.2 && p[2] == 121.4;
        }
        assertTrue(fromFile && first);
        assertTrue(run.waitFor(() -> !yesterday.exists(), 5000));
    }

    @Test
    public void resentMessageWhoseAnswerNeverComesFails() {
        // a message of an earlier session that never went out
        BaseMessage old = new BaseMessage();
        old.setId(UUID.randomUUID().toString());
        old.setEcho(old.getId());
        old.setConversation(phone);
        old.setComand("sendConversationMessage");
        old.setDurable("true");
        old.setSender("im" + phone);
        old.setOwner("im" + phone);
        old.setMessageCode("send_text");
        old.setMessageContent("{\"content\":\"昨天的留言\",\"echo\":\"" + old.getId() + "\"}");
        old.setCreateTime(String.valueOf(System.currentTimeMillis() - 3 * 60 * 1000));
        assertTrue(MessageDBManager.saveNormalMessage(old));
        HomeActivity home = home();
        home.findViewById(R.id.RadioButton2).performClick();
        run.settle(300, 5000);
        View chat = HomeActivity.tabHost.getCurrentView();
        assertTrue(run.waitFor(() -> ChatTest.row(chat, "昨天的留言") != null
                && ChatTest.row(chat, "昨天的留言").findViewById(R.id.iv_fail_icon).getVisibility() == View.VISIBLE, 5000));
        assertTrue(run.waitFor(() -> WebSocketClientUtils.getInstance().getWebSocketClient() != null
                && WebSocketClientUtils.getInstance().getWebSocketClient().isConnected(), 8000));
        ImServer.current.silent = true;
        ChatTest.row(chat, "昨天的留言").findViewById(R.id.iv_fail_icon).performClick();
        // it goes out again, but no answer comes within the two minutes it has had: failed again
        assertTrue(run.waitFor(() -> !ImServer.current.messages(phone).isEmpty(), 5000));
        run.settle(300, 3000);
        assertEquals(View.VISIBLE, ChatTest.row(chat, "昨天的留言").findViewById(R.id.iv_fail_icon).getVisibility());
    }

    @Test
    public void imLinkReconnectsWhenTheNetworkComesBack() {
        WebSocketClientUtils.getInstance().disconnect();
        run.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(run.waitFor(() -> WebSocketClientUtils.getInstance().getWebSocketClient() != null
                && WebSocketClientUtils.getInstance().getWebSocketClient().isConnected(), 8000));
    }

    @Test
    public void alarmStartsTheHeartbeatServiceAgain() throws Exception {
        home();
        assertNotNull(run.service(HeartbeatService.class));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(MyBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // the alarm goes off: the receiver starts the service's set-up again
        alarm.operation.send();
        run.idle();
        Intent start = shadowOf(run.app()).peekNextStartedService();
        assertEquals(HeartbeatService.class.getName(), start.getComponent().getClassName());
        assertEquals(HeartbeatService.ACTION_SERVICE_INIT, start.getAction());
    }
}
