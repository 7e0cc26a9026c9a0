/*
 * Loads the latest messages of the conversation stored under "consultConvId" and asks for a UI
 * refresh once new ones are cached.
 */
package com.jalnovel.pellavex.task;

import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.sp.UserData;

/**
 *
 * 获取与医助最近聊天记录
 *
 */
public class GetMainMessagesTask extends GetMessages{

    @Override
    public void run() {
        String convid = UserData.getInstance(MyApplication.getContext()).getString("consultConvId");
        queryMessages(convid, null, 0, 40, true);
    };
}
