package com.jalnovel.pellavex;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avoscloud.leanchatlib.event.InputBottomBarRecordEvent;
import com.jalnovel.pellavex.activity.DocActivity;
import com.jalnovel.pellavex.activity.LocationActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.fragment.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import standin.heartpro.LeanCloudApi;
import standin.heartpro.OlderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consult chat on the home screen: messages of each kind reach the assistant, replies and notices come back. */
@RunWith(RobolectricTestRunner.class)
public class ConsultChatTest {

    static JSONObject last(String convId) {
        List<LeanCloudApi.Stored> l = LeanCloudApi.logs(convId, 1, 0);
        return l.isEmpty() ? null : JSON.parseObject(l.get(0).content);
    }

    /** The stored message of the conversation that satisfies the check, newest first. */
    static JSONObject sent(String convId, java.util.function.Predicate<JSONObject> p) {
        for (LeanCloudApi.Stored m : LeanCloudApi.logs(convId, 50, 0)) {
            JSONObject o = JSON.parseObject(m.content);
            if (p.test(o)) return o;
        }
        return null;
    }

    static void send(OlderRun run, Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        a.findViewById(R.id.bt_send).performClick();
        run.settle(300, 3000);
    }

    @Test
    public void textQuickWordsRepliesAndNotices() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13900000001", "孙八");
        String conv = u.getString("consultationConvId");
        Activity home = run.start(MainActivity.class);
        run.settle(500, 5000);
        send(run, home, "我心跳很快");
        JSONObject mine = sent(conv, o -> "我心跳很快".equals(o.getString("_lctext")));
        assertEquals("孙八", mine.getJSONObject("_lcattrs").getString("fullname"));
        assertTrue("the offline notice didn't come", run.shows(home, "心心暂时不在线，上线后会第一时间回复您。", 5000));
        // the assistant comes online and answers
        AVIMClient assistant = AVIMClient.getInstance(OlderApi.ASSISTANT);
        assistant.open(null);
        run.idle();
        LeanCloudApi.send(conv, OlderApi.ASSISTANT, "{\"_lctype\":-1,\"_lctext\":\"请描述一下症状\"}");
        assertTrue(run.shows(home, "请描述一下症状", 5000));
        // a quick word is sent as it is
        assertTrue(run.waitFor(() -> OlderRun.byText(home, "胸闷") != null, 5000));
        OlderRun.byText(home, "胸闷").performClick();
        run.settle(300, 3000);
        assertNotNull(sent(conv, o -> "我最近经常胸闷".equals(o.getString("_lctext"))));
        assistant.close(null);
    }

    @Test
    public void firstVisitGetsTheWelcomeAndTheHelloCard() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13900000002", "周九");
        com.jalnovel.pellavex.sp.UserData.getInstance(run.app()).save("hello", false);
        Activity home = run.start(MainActivity.class);
        assertTrue(run.shows(home, "您好，我是您的健康助理心心，很高兴为您服务！", 5000));
        assertTrue(run.shows(home, "预约专家", 5000));
        ((android.view.View) OlderRun.byText(home, "预约专家").getParent()).performClick();
        run.settle(300, 3000);
        assertNotNull(sent(u.getString("consultationConvId"), o -> "我想预约专家".equals(o.getString("_lctext"))));
    }

    @Test
    public void imageLocationDocAndVoiceMessages() throws Exception {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13900000003", "吴十");
        String conv = u.getString("consultationConvId");
        MainActivity home = run.start(MainActivity.class);
        run.settle(500, 5000);
        ChatFragment chat = (ChatFragment) home.fragments.get(0);
        // an image picked from the gallery
        File img = new File(run.app().getCacheDir(), "p.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(img)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        chat.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(img)));
        run.settle(300, 3000);
        JSONObject image = sent(conv, o -> o.getIntValue("_lctype") == -2);
        assertTrue(image.getJSONObject("_lcfile").getString("url").startsWith("http://files.leancloud.example/"));
        // the location screen returns the current place; without an address the chat says so
        home.findViewById(R.id.bt_more).performClick();
        home.findViewById(R.id.bt_location).performClick();
        run.settle(300, 3000);
        LocationActivity loc = run.await(LocationActivity.class, 3000);
        assertNotNull(loc);
        loc.findViewById(R.id.btn_bar_right_txt).performClick();
        chat.onActivityResult(ChatFragment.LOCATION_REQUEST, Activity.RESULT_OK, shadowOf(loc).getResultIntent());
        assertEquals("无法获取您的位置信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        chat.onActivityResult(ChatFragment.LOCATION_REQUEST, Activity.RESULT_OK, new Intent()
                .putExtra("latitude", 31.23).putExtra("longitude", 121.47).putExtra("address", "上海市黄浦区"));
        run.settle(300, 3000);
        assertNotNull(sent(conv, o -> o.getIntValue("_lctype") == -5 && "上海市黄浦区".equals(o.getString("_lctext"))));
        // a voice message from the record button
        File voice = new File(run.app().getCacheDir(), "v.amr");
        java.nio.file.Files.write(voice.toPath(), new byte[]{1, 2, 3});
        EventBus.getDefault().post(new InputBottomBarRecordEvent(4, voice.getPath(), conv));
        run.settle(300, 3000);
        assertNotNull(sent(conv, o -> o.getIntValue("_lctype") == -3));
        // the doctor's summary
        Activity doc = run.start(DocActivity.class, new Intent(run.app(), DocActivity.class).putExtra("convId", conv));
        ((EditText) doc.findViewById(R.id.et_question)).setText("心悸");
        ((EditText) doc.findViewById(R.id.et_recommend)).setText("多休息");
        doc.findViewById(R.id.bt_confirm).performClick();
        run.settle(300, 3000);
        assertEquals("多休息", sent(conv, o -> o.getIntValue("_lctype") == 8).getJSONObject("_lcattrs").getString("recommend"));
        assertTrue(run.shows(home, "多休息", 3000));
    }

    /** A voice message in the log whose file carries no metaData (no duration) is shown with length 0. */
    @Test
    public void aVoiceMessageWithoutItsLengthIsShownInTheHistory() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13900000005", "王五");
        LeanCloudApi.send(u.getString("consultationConvId"), OlderApi.ASSISTANT,
                "{\"_lctype\":-3,\"_lcfile\":{\"url\":\"http://files.leancloud.example/v.amr\"}}");
        MainActivity home = run.start(MainActivity.class);
        assertTrue(run.shows(home, "0:00\"", 8000));
    }

    @Test
    public void aFailedMessageIsResentAndHistoryComesFromTheLog() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13900000004", "郑一");
        String conv = u.getString("consultationConvId");
        LeanCloudApi.send(conv, OlderApi.ASSISTANT, "{\"_lctype\":-1,\"_lctext\":\"昨天的回复\"}");
        MainActivity home = run.start(MainActivity.class);
        // GetMessages pulls the log into the cache and the chat shows it
        assertTrue(run.shows(home, "昨天的回复", 8000));
        MyApplication.getIMClient().close(null);
        run.idle();
        send(run, home, "断线时发的");
        assertEquals(null, sent(conv, o -> "断线时发的".equals(o.getString("_lctext"))));
        assertTrue(OlderRun.byText(home, "重发") != null);
        MyApplication.getInstance().openClient();
        run.idle();
        OlderRun.byText(home, "重发").performClick();
        run.settle(300, 3000);
        assertNotNull(sent(conv, o -> "断线时发的".equals(o.getString("_lctext"))));
    }

    /** Over two pages (40 each) of messages sent while the chat was closed all reach the cache. */
    @Test
    public void everyMessageSentWhileClosedIsPulledIntoTheCache() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13900000006", "陈二");
        String conv = u.getString("consultationConvId");
        MyApplication.getIMClient().close(null);
        LeanCloudApi.send(conv, OlderApi.ASSISTANT, "{\"_lctype\":-1,\"_lctext\":\"第0条\"}");
        new com.jalnovel.pellavex.task.GetMainMessagesTask().run();
        for (int i = 1; i <= 100; i++) {
            LeanCloudApi.send(conv, OlderApi.ASSISTANT, "{\"_lctype\":-1,\"_lctext\":\"第" + i + "条\"}");
        }
        new com.jalnovel.pellavex.task.GetMainMessagesTask().run();
        assertEquals(101, new com.jalnovel.pellavex.data.CacheMessageDataBase(run.app()).getCacheData(conv).size());
    }
}
