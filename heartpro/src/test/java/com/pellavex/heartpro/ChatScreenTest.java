package com.pellavex.heartpro;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.ChatActivity;
import com.pellavex.heartpro.ui.activity.DocActivity;
import com.pellavex.heartpro.ui.activity.TaskActivity;
import com.pellavex.heartpro.ui.fragment.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.heartpro.HeartproServer;
import standin.heartpro.TaskApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A task of the task list opens its chat: the chat screen hosts the conversation's chat and leads to the proposal.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    @Test
    public void taskOpensItsChat() {
        HeartproServer.get();
        String phone = "13800000061";
        HomeTest.signedIn(phone, "郑十");
        TaskApi.Task task = new TaskApi.Task();
        task.taskNo = "T-chat-" + phone;
        task.conversation = phone;
        task.accountName = "郑十";
        task.taskDescription = "心慌";
        task.createTime = "2026-12-16 10:00:00";
        TaskApi.tasks.add(task);
        AppRunner run = new AppRunner();

        TaskActivity tasks = run.start(TaskActivity.class);
        RecyclerView list = tasks.findViewById(R.id.list_recyclerView);
        assertTrue(run.waitFor(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).performClick();
        Activity chat = run.await(ChatActivity.class, 5000);
        assertNotNull(chat);
        Fragment f = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(f instanceof ChatFragment);
        assertNotNull(chat.findViewById(R.id.msgText));

        chat.findViewById(R.id.partyName).performClick();
        Activity doc = run.await(DocActivity.class, 5000);
        assertEquals(task.taskNo, doc.getIntent().getStringExtra("taskNo"));
        TaskApi.tasks.remove(task);
    }
}
