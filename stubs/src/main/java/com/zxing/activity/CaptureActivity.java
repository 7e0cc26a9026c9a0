package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the zxing scan module's CaptureActivity: no camera scanning here, so it shows that and returns no result. */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("无法使用相机扫码");
        setContentView(tv);
        setResult(RESULT_CANCELED);
    }
}
