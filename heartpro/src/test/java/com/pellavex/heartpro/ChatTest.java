package com.pellavex.heartpro;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.HomeChatActivity;
import com.support.util.common.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.heartpro.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The butler chat over the IM websocket: what the user types reaches the IM stand-in and is confirmed; what the
 * staff sends shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final String USER = "u1", STAFF = "cs1";
    static int runs;
    /** The user's conversation is their phone; each test takes a new one, the IM stand-in lives on. */
    String CONVERSATION;

    AppRunner run;
    ImServer im;

    @Before
    public void loggedIn() {
        run = new AppRunner();
        im = ImServer.current;
        SPUtils.put(run.app(), "user_name", USER);
        SPUtils.put(run.app(), "pass_word", "p1");
        SPUtils.put(run.app(), "other_party_id", STAFF);
        CONVERSATION = "1380000000" + runs++;
        UserData.getInstance(run.app()).save("phone", CONVERSATION);
    }

    /** Launcher, home (which starts the IM connection), then the butler chat tab. */
    Activity openChat() {
        run.start(AppStartActivity.class);
        assertNotNull(run.await(HomeActivity.class, 10000));
        Activity chat = run.start(HomeChatActivity.class);
        assertTrue("not connected", run.waitFor(() -> im.online().contains(USER), 10000));
        return chat;
    }

    static void type(Activity chat, String text) {
        EditText et = chat.findViewById(R.id.msgText);
        et.setText(text);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    void staffSays(String text) {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        JsonObject m = new JsonObject();
        m.addProperty("comand", "sendConversationMessage");
        m.addProperty("conversation", CONVERSATION);
        m.addProperty("sender", STAFF);
        m.addProperty("durable", "true");
        m.addProperty("messageCode", "text");
        m.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("messageContent", content.toString());
        im.send(m.toString());
    }

    static View row(Activity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.list_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (AppRunner.texts(r).contains(text)) return r;
        }
        return null;
    }

    @Test
    public void textGoesOutAndRepliesShow() {
        Activity chat = openChat();
        type(chat, "我想预约");
        assertTrue(run.waitFor(() -> !im.messages(CONVERSATION).isEmpty(), 5000));
        JsonObject sent = im.messages(CONVERSATION).get(0);
        assertEquals(USER, sent.get("sender").getAsString());
        assertTrue(sent.get("messageContent").getAsString().contains("我想预约"));
        // the server's confirmation clears the row's sending spinner
        assertTrue(run.waitFor(() -> row(chat, "我想预约") != null
                && row(chat, "我想预约").findViewById(R.id.progressBar).getVisibility() == View.GONE, 5000));

        staffSays("您好，我是您的管家");
        assertTrue(run.waitFor(() -> row(chat, "您好，我是您的管家") != null, 5000));
        assertTrue("no receipt", run.waitFor(() -> !im.acked.isEmpty(), 5000));
    }

    @Test
    public void refusedMessageIsResent() {
        Activity chat = openChat();
        im.refuse = true;
        type(chat, "在吗");
        assertTrue(run.waitFor(() -> row(chat, "在吗") != null
                && row(chat, "在吗").findViewById(R.id.iv_fail_icon).getVisibility() == View.VISIBLE, 5000));
        im.refuse = false;
        row(chat, "在吗").findViewById(R.id.iv_fail_icon).performClick();
        assertTrue(run.waitFor(() -> im.messages(CONVERSATION).size() == 1, 5000));
        assertTrue(run.waitFor(() -> row(chat, "在吗").findViewById(R.id.iv_fail_icon).getVisibility() == View.GONE, 5000));
    }
}
