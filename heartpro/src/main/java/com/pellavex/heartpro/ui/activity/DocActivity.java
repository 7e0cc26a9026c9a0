/*
 * Lets the user edit a question and a recommendation for one task, identified by the "taskNo"
 * intent extra, and submit them to a server. Drafts are kept per task in SpDataUtils under
 * "question_" and "recommend_" keys. They are restored in onCreate and written back in onDestroy.
 * The confirm button validates both fields, packs them into one JSON string and posts it. On a
 * non-empty reply the screen returns result code 99 and closes.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.common.ShowLoadWindowUtil;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.jalnovel.pellavex.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class DocActivity extends Activity {
    @ViewInject(R.id.et_question)
    EditText et_question;
    @ViewInject(R.id.et_recommend)
    EditText et_recommend;
    @ViewInject(R.id.tv_time)
    TextView tv_time;

    String time;
    String taskNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter/exit animations are set before super.onCreate so the bottom slide-in applies
        // to this activity's opening.
        overridePendingTransition(com.sun.support.R.anim.bottom_in, com.sun.support.R.anim.bottom_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc);
        ViewUtils.inject(this);
        // A missing extra gives null, so the draft keys become "question_null" and
        // "recommend_null", shared by every such launch.
        taskNo = getIntent().getStringExtra("taskNo");
        time = DateUtil.getDate(new Date());
        tv_time.setText(time);
        et_question.setText(SpDataUtils.getInstance(this).getString("question_" + taskNo));
        et_recommend.setText(SpDataUtils.getInstance(this).getString("recommend_" + taskNo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after a successful submit closes the screen, so the submitted text stays
        // saved as the draft for the task.
        String question = et_question.getText().toString().trim();
        String recommend = et_recommend.getText().toString().trim();
        SpDataUtils.getInstance(this).save("question_" + taskNo, question);
        SpDataUtils.getInstance(this).save("recommend_" + taskNo, recommend);
    }

    @OnClick({R.id.bt_confirm})
    public void clickImpl(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                String question = et_question.getText().toString().trim();
                String recommend = et_recommend.getText().toString().trim();
                // The question is checked first, so when both fields are empty only the question
                // shows an error.
                if ("".equals(question)) {
                    et_question.setError("不能为空");
                    return;
                }
                if ("".equals(recommend)) {
                    et_recommend.setError("不能为空");
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("question", question);
                map.put("recommend", recommend);
                // For question "a" and recommend "b" this produces a two-key JSON object such as
                // {"question":"a","recommend":"b"}; the key order follows the HashMap.
                updateProposal(JSON.toJSONString(map));
                break;
        }
    }

    public void updateProposal(String proposal) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Both values are sent as form fields, with the JSON string inside the "proposal" field.
        params.put("taskNo", taskNo);
        params.put("proposal", proposal);
        client.post("http://203.0.113.2:8081/taskMvc/task/updateProposal", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String result = new String(response);
                        // Any non-empty body counts as success. An empty body leaves the screen
                        // open with no message.
                        if (result != null && !result.equals("")) {
                            setResult(99);
                            finish();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shown here is closed in onFinish, which runs after
                        // either success or failure.
                        ShowLoadWindowUtil.showLoadDialog(0.4f, DocActivity.this);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                          Throwable e) {
                        // The screen and its inputs stay as they are, so the user can press
                        // confirm again.
                        Toast.makeText(DocActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        ShowLoadWindowUtil.dismiss();
                    }
                });
    }
}
