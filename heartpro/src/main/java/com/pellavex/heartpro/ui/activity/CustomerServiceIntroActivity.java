/*
 * Shows a customer service agent's profile, passed in as a serialized CustomerServiceEntity under
 * the extra "model". It fills in the name, avatar, a sex-dependent description, the type, a row of
 * tags split from the introduce text and an optional voice clip. Tapping the audio icon spins it
 * while AudioHelper plays the clip, and the Runnable given to playAudio stops the spin. The reward
 * icon opens RewardActivity whether or not a model was passed.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.bean.HttpEntity.CustomerServiceEntity;
import com.jalnovel.pellavex.R;
import com.zhy.view.flowlayout.FlowLayout;

public class CustomerServiceIntroActivity extends Activity {

    TextView tv_type, tv_name, tv_sex;
    ImageView iv_head, iv_audio;
    FlowLayout ll_tag;


    CustomerServiceEntity model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_intro);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_audio = (ImageView) findViewById(R.id.iv_audio);
        ll_tag = (FlowLayout) findViewById(R.id.ll_tag);

        findViewById(R.id.iv_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerServiceIntroActivity.this, RewardActivity.class);
                startActivity(intent);
            }
        });

        model = (CustomerServiceEntity) getIntent().getSerializableExtra("model");

        // Without a model, every view stays as the layout defines it and the audio icon gets no
        // listener.
        if (model != null) {
            // Joining with an empty string turns a null nickname into the text "null" rather than
            // throwing.
            tv_name.setText("" + model.nickNmame);
            PicassoImageLoader.loadImage(this,
                    model.csUrl, iv_head);
            // Only a sex value of 1 selects the first text; every other value, including 0, goes
            // to the else branch.
            if (model.sex == 1) {
                tv_sex.setText("一个美丽的姑娘");
            } else{
                tv_sex.setText("一个帅气的小伙");
            }
            tv_type.setText("" + model.csType);

            // All four colors are identical, so the i % 4 cycle below gives every tag the same
            // text color.
            String[] colors = {"#2c2c2c", "#2c2c2c", "#2c2c2c", "#2c2c2c"};

            if (model.introduce != null && !model.introduce.equals("")) {
                // For example, "a,b," yields two tags because split drops trailing empty strings,
                // while "a,,b" yields three tags with an empty one in the middle.
                String[] tags = model.introduce.split(",");
                for (int i = 0; i < tags.length; i++) {
                    TextView TextView = new TextView(this);
                    TextView.setText(tags[i]);
                    TextView.setTextColor(Color.parseColor(colors[i % 4]));
                    TextView.setBackgroundResource(R.drawable.bg_tag);
                    TextView.setGravity(Gravity.CENTER);
                    int dp8 = getResources().getDimensionPixelSize(R.dimen.dp8);
                    int dp15 = getResources().getDimensionPixelSize(R.dimen.dp15);
                    TextView.setPadding(dp15, dp8, dp15, dp8);
                    ll_tag.addView(TextView);
                }
            }

            // The listener is set only when audioUrl is non-empty, so an agent without a clip has
            // an audio icon that does nothing when tapped.
            if (!TextUtils.isEmpty(model.audioUrl)) {
                iv_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation mRotateAction = AnimationUtils.loadAnimation(CustomerServiceIntroActivity.this, R.anim.rotate_anim);
                        LinearInterpolator lin = new LinearInterpolator();
                        mRotateAction.setInterpolator(lin);
                        iv_audio.startAnimation(mRotateAction);
                        AudioHelper.getInstance().playAudio(model.audioUrl, new Runnable() {
                            @Override
                            public void run() {
                                iv_audio.clearAnimation();
                            }
                        });

                    }
                });
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is reached through getInstance rather than owned by this activity, so it is
        // stopped explicitly when the screen is destroyed.
        AudioHelper.getInstance().stopPlayer();
    }
}
