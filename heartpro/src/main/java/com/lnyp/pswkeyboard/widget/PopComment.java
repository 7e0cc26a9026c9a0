package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.bean.HttpEntity.CommentEntity;
import com.pellavex.heartpro.sp.UserData;
import com.support.util.common.StringUtils;
import com.support.util.common.T;

import org.apache.http.Header;

/**
 * 写评论；comment 不为空时是回复这条评论。发表成功后回调
 */
public class PopComment extends PopupWindow {

    public interface Callback {
        void onSuccess();
    }

    public PopComment(final Activity context, final CommentEntity comment, final String specialColumnNo, final Callback callback) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        if (comment != null && comment.information != null) {
            CommentEntity.Information info = JSON.parseObject(comment.information, CommentEntity.Information.class);
            et_content.setHint("回复 " + info.fullname);
        }
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    T.showShort(context, "请输入内容");
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("resourceNo", specialColumnNo);
                params.put("account", UserData.getInstance(context).getConversationId());
                params.put("fullname", UserData.getInstance(context).getString("fullname"));
                params.put("headImage", UserData.getInstance(context).getString("headImage"));
                params.put("content", content);
                if (comment != null) {
                    params.put("messageboardNo", comment.messageboardNo);
                }
                new AsyncHttpClient().post("http://203.0.113.10:8002/noneSecurity/createMessageboard", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismiss();
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        T.showShort(context, "发表失败，请稍后重试");
                    }
                });
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
