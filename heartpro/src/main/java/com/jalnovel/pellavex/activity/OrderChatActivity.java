/*
 * Shows the chat for a single order, along with controls to end or evaluate it. create() gets the
 * Order from the "model" extra, or fetches it by the "conversation_id" extra, and finishes the
 * activity when neither is available or the fetch fails. init() binds the views and chooses the
 * visible bottom controls from the "type" extra and the order status, then attaches a
 * ChatFragment. Clicks either start EvaluateActivity, close the question on the server from the
 * title bar's right button, or show a toast. onActivityResult switches the screen to its evaluated
 * state.
 */
package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.kelberos.develop.superclass.ParentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.fragment.ChatFragment;
import com.jalnovel.pellavex.model.Order;
import com.jalnovel.pellavex.weidget.MyProgressDialog;
import com.jalnovel.pellavex.weidget.TitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderChatActivity extends ParentActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    public static OrderChatActivity newInstence = null;
    Order model;
    String convId;
    TitleBar title_bar;
    /**
     * True only between onResume and onPause.
     */
    public boolean isShow;
    public ChatFragment chatFragment;
    LinearLayout ll_bottom;
    Button bt_evaluate, bt_again;
    RatingBar rb_star;
    TextView tv_evaluate;

    public static OrderChatActivity getInstance() {
        return newInstence;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
        if (newInstence == this) {
            newInstence = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_chat);
        newInstence = OrderChatActivity.this;
        create();
    }

    /**
     * Three paths: a serialized Order starts init immediately, a conversation id starts init only
     * after a successful lookup, and with neither extra the activity finishes.
     */
    void create() {
        model = (Order) getIntent().getSerializableExtra("model");
        if (model != null) {
            convId = model.convId;
            init();
        } else if (getIntent().getStringExtra("conversation_id") != null) {
            convId = getIntent().getStringExtra("conversation_id");

            // Shown in onStart and dismissed in onFinish, which runs after either the success or
            // the failure callback.
            final MyProgressDialog myProgressDialog = new MyProgressDialog(mContext);
            RequestParams params = new RequestParams();
            params.put("convId", convId);

            AsyncHttpClient client = new AsyncHttpClient();
            client.get("http://open.service.example:8081/question/queryQuestionByConvId", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    myProgressDialog.show();
                }


                @Override
                public void onFinish() {
                    myProgressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String str = new String(responseBody);
                        JSONObject object = new JSONObject(str);
                        String status = object.getString("status");
                        if ("ok".equals(status)) {
                            // The server record replaces model. The chat fragment later uses
                            // model.convId rather than the convId read from the intent.
                            model = JSON.parseObject(object.getString("data"), Order.class);
                            init();
                        } else {
                            // Any status other than "ok", a parse error or a network failure
                            // closes the screen, so init never runs without a model.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                    Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Requires model to be non-null, since its fields fill the title, the rating and the chat
     * fragment.
     */
    void init() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(model.fullname);
        title_bar.setLeftButtonToBackButton(this);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rb_star = (RatingBar) findViewById(R.id.rb_star);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        bt_evaluate = (Button) findViewById(R.id.bt_evaluate);
        bt_evaluate.setOnClickListener(this);
        bt_again = (Button) findViewById(R.id.bt_again);
        bt_again.setOnClickListener(this);

        // A missing extra counts as type 1. For type 1, status "02" adds the right title button
        // that ends the question, "03" shows a waiting text, and "04" shows the stored rating.
        // Other types or statuses leave every bottom control as the layout declares it.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            if ("02".equals(model.status)) {
                title_bar.setRightButton("结束", this);
            } else if ("03".equals(model.status)) {
                tv_evaluate.setVisibility(View.VISIBLE);
                tv_evaluate.setText("任务已完成，等待评价");
                ll_bottom.setVisibility(View.VISIBLE);
            } else if ("04".equals(model.status)) {
                tv_evaluate.setVisibility(View.VISIBLE);
                tv_evaluate.setText("任务已完成");
                rb_star.setVisibility(View.VISIBLE);
                rb_star.setRating(model.eval);
                ll_bottom.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            if ("02".equals(model.status)) {

            } else if ("03".equals(model.status)) {
                // For type 2, status "03" exposes the evaluate and again buttons.
                tv_evaluate.setVisibility(View.VISIBLE);
                bt_evaluate.setVisibility(View.VISIBLE);
                bt_again.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
            } else if ("04".equals(model.status)) {
                // Status "04" builds the same disabled evaluated state that onActivityResult
                // applies after a new evaluation.
                rb_star.setVisibility(View.VISIBLE);
                rb_star.setRating(model.eval);
                tv_evaluate.setVisibility(View.GONE);
                bt_evaluate.setVisibility(View.VISIBLE);
                bt_evaluate.setText("已评价");
                bt_evaluate.setEnabled(false);
                bt_evaluate.setTextColor(Color.parseColor("#000000"));
                bt_evaluate.setBackgroundResource(R.drawable.btn_gray);
                bt_again.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
            }
        }


        // Mode 2 with the order attached; MainActivity creates its chat fragment with mode 0 and
        // no order.
        chatFragment = new ChatFragment(OrderChatActivity.this,
                model.convId, 2, model);


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, chatFragment).commitAllowingStateLoss();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_evaluate:
                Intent it = new Intent(mContext, EvaluateActivity.class);
                it.putExtra("model", model);
                // Request code 1; onActivityResult checks only the result code.
                startActivityForResult(it, 1);
                break;
            case R.id.bt_again:
                Toast.makeText(mContext, "此功能暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            // The title bar's right button, added only for type 1 with status "02", ends the
            // question identified by model.uuid.
            case R.id.btn_bar_right_txt:
                final MyProgressDialog myProgressDialog = new MyProgressDialog(mContext, "正在结束...");

                RequestParams params = new RequestParams();
                params.put("questionId", model.uuid);

                AsyncHttpClient client = new AsyncHttpClient();
                client.get("http://open.service.example:8081/question/closeQuestion", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        myProgressDialog.show();
                    }


                    @Override
                    public void onFinish() {
                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String str = new String(responseBody);
                            JSONObject object = new JSONObject(str);
                            String status = object.getString("status");
                            // On "ok" the screen finishes; otherwise the server's message is shown
                            // and the screen stays open, so the button can be tried again.
                            if ("ok".equals(status)) {
                                toast("任务完成");
                                finish();
                            } else {
                                Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        Toast.makeText(mContext, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 1 marks a finished evaluation. The rating comes from the "star" extra
        // and defaults to 0, then the evaluate button is disabled and greyed.
        if (resultCode == 1) {
            rb_star.setVisibility(View.VISIBLE);
            rb_star.setRating(intent.getIntExtra("star", 0));
            tv_evaluate.setVisibility(View.GONE);
            bt_evaluate.setVisibility(View.VISIBLE);
            bt_evaluate.setText("已评价");
            bt_evaluate.setEnabled(false);
            bt_evaluate.setTextColor(Color.parseColor("#000000"));
            bt_evaluate.setBackgroundResource(R.drawable.btn_gray);
            bt_again.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

}
