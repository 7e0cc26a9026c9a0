package com.jalnovel.pellavex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalnovel.pellavex.activity.ChatLoginActivity;
import com.jalnovel.pellavex.activity.ChatRegisterActivity;
import com.jalnovel.pellavex.activity.FirstActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.sp.UserData;
import com.pellavex.heartpro.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.heartpro.OlderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start page, chat-style registration and login with the SMS pincode. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

    /** Types into the last input the conversation asked for and presses its button. */
    static void answer(OlderRun run, Activity a, String text) {
        EditText et = null;
        for (EditText e : inputs(a)) et = e;
        et.setText(text);
        android.view.ViewGroup row = (android.view.ViewGroup) et.getParent();
        row.findViewById(com.jalnovel.pellavex.R.id.bt_submit).performClick();
        run.later(2000);
    }

    static java.util.List<EditText> inputs(Activity a) {
        java.util.List<EditText> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    static void collect(android.view.View v, java.util.List<EditText> out) {
        if (v instanceof EditText && ((android.view.View) v.getParent()).getVisibility() == android.view.View.VISIBLE) out.add((EditText) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void registerWithPincodeOpensHome() {
        OlderRun run = new OlderRun();
        Activity first = run.start(FirstActivity.class);
        first.findViewById(R.id.bt_register).performClick();
        Activity reg = run.await(ChatRegisterActivity.class, 5000);
        assertNotNull(reg);
        answer(run, reg, "赵六");
        assertTrue(run.shows(reg, "你的手机号码", 5000));
        answer(run, reg, "13800000001");
        assertTrue(run.shows(reg, "验证码", 5000));
        answer(run, reg, "0000".equals(OlderApi.pincodes.get("13800000001")) ? "1111" : "0000");
        assertTrue("a wrong pincode is refused", run.shows(reg, "验证码不正确", 5000));
        answer(run, reg, OlderApi.pincodes.get("13800000001"));
        assertNotNull("home didn't open", run.await(MainActivity.class, 10000));
        UserData ud = UserData.getInstance(run.app());
        assertEquals("赵六", ud.getString("fullname"));
        assertEquals(OlderApi.users.get("13800000001").getString("consultationConvId"), ud.getConsultConvId());
    }

    @Test
    public void loginLooksUpTheNameOfAKnownPhone() {
        OlderRun run = new OlderRun();
        OlderApi.user("13800000002", "钱七");
        Activity login = run.start(ChatLoginActivity.class);
        answer(run, login, "123");
        assertTrue("a wrong number is refused", run.shows(login, "啊哦，这个手机号码不正确哦，告诉我真实的号码吧！", 5000));
        answer(run, login, "13800000002");
        answer(run, login, OlderApi.pincodes.get("13800000002"));
        assertNotNull(run.await(MainActivity.class, 10000));
        assertEquals("钱七", UserData.getInstance(run.app()).getString("fullname"));
    }

    @Test
    public void agreementLinkOpensTheProtocolPage() {
        OlderRun run = new OlderRun();
        Activity first = run.start(FirstActivity.class);
        first.findViewById(R.id.tv_agreement).performClick();
        Intent next = shadowOf(run.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.medchat.example/customerservice/protocol.html", next.getStringExtra("url"));
    }
}
