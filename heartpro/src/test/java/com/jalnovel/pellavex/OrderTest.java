package com.jalnovel.pellavex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.PushService;
import com.jalnovel.pellavex.activity.EvaluateActivity;
import com.jalnovel.pellavex.activity.EvaluatePushActivity;
import com.jalnovel.pellavex.activity.GroupChatActivity;
import com.jalnovel.pellavex.activity.HistoryActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.activity.OrderChatActivity;
import com.jalnovel.pellavex.activity.ReceiveOrderActivity;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.model.ReceiveOrder;
import com.jalnovel.pellavex.weidget.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.heartpro.LeanCloudApi;
import standin.heartpro.OlderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Questions between a patient and the doctors: offer by push, accept, chat, close, evaluate, history. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    static JSONObject patient(String phone) {
        return OlderApi.user(phone, "患者" + phone.substring(9));
    }

    @Test
    public void doctorAcceptsAnOfferedQuestionChatsAndClosesIt() {
        OlderRun run = new OlderRun();
        OlderApi.doctor("13600000001", "蒋医生");
        JSONObject doctor = run.signIn("13600000001", "蒋医生");
        PushService.subscribe(run.app(), "13600000001", MainActivity.class);
        JSONObject p = patient("13600000011");
        JSONObject q = OlderApi.createQuestion(p.getString("uuid"), "胸痛三天", "活动后加重", 60);
        ReceiveOrderActivity offer = run.await(ReceiveOrderActivity.class, 5000);
        assertNotNull("the offer didn't open", offer);
        assertTrue(OlderRun.texts(offer).contains("胸痛三天"));
        run.later(3000);
        int left = ((RoundProgressBar) offer.findViewById(R.id.roundProgressBar)).getProgress();
        assertTrue("the countdown runs: " + left, left < 100 && left > 80);
        offer.findViewById(R.id.fl_receive).performClick();
        OrderChatActivity chat = run.await(OrderChatActivity.class, 5000);
        assertNotNull(chat);
        assertEquals("02", q.getString("status"));
        assertTrue(LeanCloudApi.members(q.getString("convId")).contains(doctor.getString("uuid")));
        ConsultChatTest.send(run, chat, "请做一个心电图");
        assertNotNull(ConsultChatTest.sent(q.getString("convId"), o -> "请做一个心电图".equals(o.getString("_lctext"))));
        // the patient's reply is notified; the notification opens the task chat with it
        LeanCloudApi.send(q.getString("convId"), p.getString("uuid"), "{\"_lctype\":-1,\"_lctext\":\"好的，明天去做\"}");
        android.app.NotificationManager nm = (android.app.NotificationManager) run.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(run.waitFor(() -> shadowOf(nm).getNotification(q.getString("convId"), R.string.app_name) != null, 5000));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent open = shadowOf(shadowOf(nm).getNotification(q.getString("convId"), R.string.app_name).contentIntent).getSavedIntent();
        Activity group = run.start(GroupChatActivity.class, open);
        assertTrue(run.shows(group, "好的，明天去做", 5000));
        group.finish();
        // a second doctor is too late
        JSONObject other = OlderApi.doctor("13600000002", "沈医生");
        assertTrue(OlderApi.questions.get(q.getString("uuid")).getJSONArray("users").size() == 2);
        chat.findViewById(R.id.btn_bar_right_txt).performClick();
        assertTrue(run.waitFor(chat::isFinishing, 5000));
        assertEquals("03", q.getString("status"));
        assertTrue(other.getIntValue("accept") == 1);
    }

    @Test
    public void eachImageOfAnOfferOpensItself() {
        OlderRun run = new OlderRun();
        ReceiveOrder task = new ReceiveOrder();
        task.title = "胸痛三天";
        task.content = "活动后加重";
        task.timeout = 60;
        task.urls = new String[]{"http://files.leancloud.example/lcfile/a.jpg", "http://files.leancloud.example/lcfile/b.jpg"};
        ReceiveOrderActivity offer = run.start(ReceiveOrderActivity.class, new Intent(run.app(), ReceiveOrderActivity.class).putExtra("model", task));
        ((android.view.ViewGroup) offer.findViewById(R.id.ll_image)).getChildAt(0).performClick();
        Intent browse = shadowOf(run.app()).getNextStartedActivity();
        assertNotNull(browse);
        assertEquals("http://files.leancloud.example/lcfile/a.jpg", browse.getStringExtra("url"));
        offer.finish();
    }

    @Test
    public void patientEvaluatesFromThePushAndFromTheOrder() throws Exception {
        OlderRun run = new OlderRun();
        JSONObject p = run.signIn("13600000021", "杨患者");
        PushService.subscribe(run.app(), "13600000021", MainActivity.class);
        JSONObject d = OlderApi.doctor("13600000022", "朱医生");
        JSONObject q = OlderApi.createQuestion(p.getString("uuid"), "头晕", "早上起床头晕", 60);
        OlderApi.questions.get(q.getString("uuid")).put("status", "02");
        q.put("acceptUserUuid", d.getString("uuid"));
        // the doctor closes: the patient gets the evaluation push
        new java.net.URL("http://open.service.example:8081/question/closeQuestion?questionId=" + q.getString("uuid")).openStream().close();
        EvaluatePushActivity push = run.await(EvaluatePushActivity.class, 5000);
        assertNotNull("the evaluation push didn't open", push);
        assertTrue(OlderRun.texts(push).contains("朱医生"));
        push.findViewById(R.id.bt_commit).performClick();
        assertEquals("请选择满意度", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((RatingBar) push.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) push.findViewById(R.id.et_comment)).setText("很耐心");
        push.findViewById(R.id.bt_commit).performClick();
        assertTrue(run.waitFor(() -> "04".equals(q.getString("status")), 5000));
        assertEquals(4, q.getIntValue("eval"));
        // an evaluated order can't be evaluated again
        Order order = JSON.parseObject(q.toJSONString(), Order.class);
        order.status = "03";
        Activity eval = run.start(EvaluateActivity.class, new Intent(run.app(), EvaluateActivity.class).putExtra("model", order));
        ((RatingBar) eval.findViewById(R.id.rb_star)).setRating(5);
        eval.findViewById(R.id.bt_commit).performClick();
        assertTrue(run.waitFor(() -> "任务还不能评价".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void patientOrderChatShowsTheEvaluationAndTheResult() {
        OlderRun run = new OlderRun();
        JSONObject p = run.signIn("13600000031", "秦患者");
        JSONObject d = OlderApi.doctor("13600000032", "尤医生");
        JSONObject q = OlderApi.createQuestion(p.getString("uuid"), "胸闷", "夜间胸闷", 60);
        q.put("status", "03");
        q.put("acceptUserUuid", d.getString("uuid"));
        Order order = JSON.parseObject(q.toJSONString(), Order.class);
        OrderChatActivity chat = run.start(OrderChatActivity.class, new Intent(run.app(), OrderChatActivity.class).putExtra("model", order).putExtra("type", 2));
        chat.findViewById(R.id.bt_evaluate).performClick();
        Intent toEval = shadowOf(run.app()).getNextStartedActivity();
        Activity eval = run.start(EvaluateActivity.class, toEval);
        ((RatingBar) eval.findViewById(R.id.rb_star)).setRating(5);
        eval.findViewById(R.id.bt_commit).performClick();
        assertTrue(run.waitFor(eval::isFinishing, 5000));
        shadowOf(chat).receiveResult(toEval, shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());
        assertEquals("已评价", ((android.widget.Button) chat.findViewById(R.id.bt_evaluate)).getText().toString());
        assertEquals(5f, ((RatingBar) chat.findViewById(R.id.rb_star)).getRating(), 0);
    }

    @Test
    public void groupChatLoadsTheTaskByConversationAndHistoryListsIt() {
        OlderRun run = new OlderRun();
        OlderApi.doctor("13600000041", "许医生");
        JSONObject d = run.signIn("13600000041", "许医生");
        JSONObject p = patient("13600000042");
        JSONObject q = OlderApi.createQuestion(p.getString("uuid"), "心悸", "运动后心悸", 60);
        q.put("status", "02");
        q.put("acceptUserUuid", d.getString("uuid"));
        OlderApi.files.put(p.getString("uuid"), java.util.Collections.singletonList(
                JSON.parseObject("{\"type\":1,\"tag\":\"病历\",\"memo\":\"\",\"content\":\"2019年心电图正常\"}")));
        GroupChatActivity group = run.start(GroupChatActivity.class, new Intent(run.app(), GroupChatActivity.class)
                .putExtra("conversation_id", q.getString("convId")));
        assertTrue(run.shows(group, "患者42", 5000));
        group.findViewById(R.id.rb_family).performClick();
        assertTrue(run.shows(group, "2019年心电图正常", 5000));
        group.findViewById(R.id.btn_bar_right_txt).performClick();
        assertTrue(run.waitFor(group::isFinishing, 5000));
        // the closed task is in the doctor's history, and its messages are pulled into the cache
        LeanCloudApi.send(q.getString("convId"), p.getString("uuid"), "{\"_lctype\":-1,\"_lctext\":\"谢谢医生\"}");
        Activity history = run.start(HistoryActivity.class);
        history.findViewById(R.id.rb_task).performClick();
        assertTrue(run.shows(history, "心悸", 5000));
        assertTrue(OlderRun.texts(history).contains("待评价"));
        com.jalnovel.pellavex.data.CacheMessageDataBase cache = new com.jalnovel.pellavex.data.CacheMessageDataBase(run.app());
        assertTrue(run.waitFor(() -> cache.getCacheData(q.getString("convId")).toString().length() > 2
                && cache.getCacheData(q.getString("convId")).get(cache.getCacheData(q.getString("convId")).size() - 1).getContent().contains("谢谢医生"), 5000));
    }
}
