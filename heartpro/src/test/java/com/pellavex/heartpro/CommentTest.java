package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.heartpro.HeartproServer;
import standin.heartpro.PlayerApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A column's comments: the list, and a reply to one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Test
    public void listAndReply() {
        HeartproServer.get();
        AppRunner run = new AppRunner();
        UserData.getInstance(run.app()).save("phone", "13800000091");
        UserData.getInstance(run.app()).save("fullname", "陈三");
        PlayerApi.Message m = new PlayerApi.Message();
        m.messageboardNo = "M-comment-test";
        m.resourceNo = "SC-comment-test";
        m.account = "13800000092";
        m.fullname = "钱二";
        m.content = "讲得很清楚";
        m.createTime = System.currentTimeMillis();
        PlayerApi.messages.add(m);

        Activity a = run.start(CommentActivity.class, new Intent(run.app(), CommentActivity.class).putExtra("specialColumnNo", "SC-comment-test"));
        assertTrue(run.waitFor(() -> AppRunner.texts(a).contains("讲得很清楚") && AppRunner.texts(a).contains("钱二"), 5000));
        ListView list = a.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PopupWindow pop = shadowOf(run.app()).getLatestPopupWindow();
        EditText et = pop.getContentView().findViewById(R.id.et_content);
        assertEquals("回复 钱二", et.getHint().toString());
        et.setText("谢谢老师");
        pop.getContentView().findViewById(R.id.tv_send).performClick();
        assertTrue(run.waitFor(() -> m.replies.size() == 1, 5000));
        assertEquals("谢谢老师", m.replies.get(0).content);
        assertEquals("陈三", m.replies.get(0).fullname);
        assertTrue(run.waitFor(() -> !pop.isShowing(), 5000));
        PlayerApi.messages.remove(m);
    }
}
