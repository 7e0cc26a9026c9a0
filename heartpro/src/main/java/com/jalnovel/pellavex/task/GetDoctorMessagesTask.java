/*
 * On its own thread, fetches the current user's consultations of type 01 from the health API,
 * using the uuid kept in UserData. For every returned order, it then pulls the conversation named
 * by convId into the local message cache through queryMessages, 40 messages per page, with UI
 * updates turned off.
 */
package com.jalnovel.pellavex.task;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.sp.UserData;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获取医生未关闭历史咨询
 *
 */
public class GetDoctorMessagesTask extends GetMessages{

    @Override
    public void run() {
        getMessages();
    };
    
    /*
     * 获取医生未关闭历史咨询
     */
    public void getMessages() {
        try {
            Request request = new Request.Builder().url("http://api.health.example:8081/question/answerQuestions.json?type=01&userId="+UserData.getInstance(MyApplication.getContext()).getUUID()).build();
            OkHttpClient ok = new OkHttpClient();
            Call call = ok.newCall(request);
            // The network call blocks until the server answers, so this work has to stay off the
            // main thread.
            Response response = call.execute();
            String result = response.body().string();
            JSONObject jsonObj = new JSONObject(result);
            // The body must hold a "data" field with the orders; without it, getString throws
            // JSONException and no conversation is fetched.
            List<Order> list = JSON.parseArray(jsonObj.getString("data"), Order.class);
            for (int i = 0; i < list.size(); i++) {
                Order order_model = list.get(i);
                // A null msgid and timestamp 0 make each conversation start from its latest
                // messages.
                queryMessages(order_model.convId, null, 0, 40, false);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
