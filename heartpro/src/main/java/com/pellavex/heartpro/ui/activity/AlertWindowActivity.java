/*
 * A bare alert screen with two button handlers: one opens the home screen on tab index 3 and
 * closes, the other saves the "notAlert" flag as true and closes.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.jalnovel.pellavex.R;

public class AlertWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_window);
    }

    public void exitbutton0(View v) {
        Intent intent = new Intent(AlertWindowActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tabIndex", 3);
        startActivity(intent);
        finish();
    }

    public void reLogin(View v) {
        // The flag is written through the application context, so the write does not depend on
        // this activity's own context.
        SpDataUtils.getInstance(App.context).save("notAlert", true);
        finish();
    }
}
