package com.jalnovel.pellavex;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.sp.UserData;
import com.pellavex.heartpro.AppRunner;

import standin.heartpro.HeartproServer;
import standin.heartpro.OlderApi;

/** The older version's screens under AppRunner: a signed-in account, and finding views by their text. */
class OlderRun extends AppRunner {

    OlderRun() {
        HeartproServer.get();
        // UserData keeps the first Application's preferences; each test starts signed out
        UserData.getInstance(app()).cleanData();
        // the screens that were shown last in an earlier test are gone
        com.jalnovel.pellavex.activity.MainActivity.newInstence = null;
        com.jalnovel.pellavex.activity.GroupChatActivity.newInstence = null;
    }

    /** An account the server knows, saved as register() saves it, with its chat client open. */
    JSONObject signIn(String phone, String fullname) {
        JSONObject u = OlderApi.user(phone, fullname);
        UserData ud = UserData.getInstance(app());
        ud.cleanData();
        ud.save(new String[]{"uuid", "fullname", "phone", "consultConvId"},
                new String[]{u.getString("uuid"), fullname, phone, u.getString("consultationConvId")});
        ud.save("accept", u.getIntValue("accept"));
        ud.save("hello", true);
        MyApplication.getInstance().openClient();
        idle();
        return u;
    }

    /** Lets the app's delayed posts (the chat replies come after 1.5 s) run, and settles. */
    void later(long ms) {
        settle(200, 3000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle(200, 3000);
    }

    static View byText(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    boolean shows(Activity a, String text, long maxMs) {
        return waitFor(() -> texts(a).toString().contains(text), maxMs);
    }
}
