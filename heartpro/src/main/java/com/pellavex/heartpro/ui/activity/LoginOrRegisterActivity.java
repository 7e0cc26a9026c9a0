/*
 * Plays a background video that restarts whenever it completes, and offers a login button that
 * opens Login3Activity and closes this screen. Playback starts in onResume and pauses in onPause,
 * so it runs only while the screen is visible.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.pellavex.heartpro.core.widgets.MyVideoView;
import com.jalnovel.pellavex.R;

public class LoginOrRegisterActivity extends Activity {
    MyVideoView vv_bg;
    Button btn_login;
    Button btn_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginorregister);
        ButterKnife.bind(this);
        vv_bg= (MyVideoView) findViewById(R.id.vv_bg);
        // Restarting on completion is what makes the video loop.
        vv_bg.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vv_bg.start();
            }
        });

        // The video is addressed as an android.resource URI built from this package's name and a
        // numeric resource id.
        vv_bg.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131623948"));


        btn_login= (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginOrRegisterActivity.this,Login3Activity.class));
                // finish keeps this screen from coming back when Back is pressed on the login
                // screen.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        vv_bg.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vv_bg.pause();
    }

}
