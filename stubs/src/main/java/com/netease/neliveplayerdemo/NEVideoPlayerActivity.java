package com.netease.neliveplayerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for NetEase's live player demo screen: no stream is played; it shows the channel and the address it was given. */
public class NEVideoPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText(getIntent().getStringExtra("name") + "\n" + getIntent().getStringExtra("videoPath"));
        setContentView(tv);
    }
}
