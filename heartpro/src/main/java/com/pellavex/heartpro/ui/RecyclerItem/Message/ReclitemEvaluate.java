/*
 * Renders a chat message as a rating card for a task. The message content is JSON that is parsed
 * into task data, and the card shows the accepting account's head image, name, job and hospital,
 * plus a star bar, a comment box and a submit button. bindViews must run before handleData,
 * because handleData uses the views and the saved button label that bindViews looks up. A star
 * count stored in shared preferences under "evaluate_" plus the task number decides whether the
 * card is locked. A successful submit writes that key, so later binds show the card as rated.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.TaskEntity;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.jalnovel.pellavex.R;

import org.apache.http.Header;

public class ReclitemEvaluate implements AdapterItem<BaseMessage> {
    Context mContext;
    ImageView iv_head;
    TextView tv_name;
    TextView tv_hospital;
    EditText et_comment;
    RatingBar rb_star;
    TextView tv_fullname;
    TextView tv_job;
    Button bt_commit;
    /**
     * The button's label from the layout, captured in bindViews and restored in the unrated
     * branch, so a reused view that last showed the rated label gets its normal label back.
     */
    private CharSequence commitText;
    public ReclitemEvaluate(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.item_evaluate;
    }
    @Override
        public void bindViews(View root) {
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        tv_hospital = (TextView) root.findViewById(R.id.tv_hospital);
        et_comment = (EditText) root.findViewById(R.id.et_comment);
        iv_head= (ImageView) root.findViewById(R.id.iv_head);
        tv_fullname= (TextView) root.findViewById(R.id.tv_fullname);
        rb_star= (RatingBar) root.findViewById(R.id.rb_star);
        tv_job= (TextView) root.findViewById(R.id.tv_job);
        bt_commit= (Button) root.findViewById(R.id.bt_commit);
        commitText = bt_commit.getText();

        // Fallback height of 100 px, used when decoding the full-star drawable throws; otherwise
        // the star area is exactly as tall as that bitmap, in pixels.
        int starsImgHeight=100;
        try {
            Bitmap bmp=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.red_star_full);
            starsImgHeight = bmp.getHeight();
        }catch (Exception e){
            e.printStackTrace();
        }
        //重新设置Ratingbar星星区域大小
        android.widget.LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) rb_star.getLayoutParams();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height=starsImgHeight;
        rb_star.setLayoutParams(lp);
    }
    @Override
    public void setViews() {
    }
    @Override
        public void handleData(BaseMessage baseMessage, int position) {
       // The message content must be JSON for a task data entity; every field shown below is read
       // straight from it.
       final TaskEntity.DataEntity model =JSON.parseObject(baseMessage.getMessageContent(),TaskEntity.DataEntity.class);
        //显示头像
        PicassoImageLoader.loadImage(mContext, model.acceptAccountHead, iv_head);
        tv_name.setText(model.acceptAccountName);
        tv_fullname.setText(model.acceptAccountName);
        tv_job.setText(model.acceptAccountJob);
        tv_hospital.setText(model.acceptAccountHospital);

        // A stored value of 0 is read as not yet rated, which is sound because a submit with a
        // zero rating is rejected, so any saved rating is at least 1.
        final int star = SpDataUtils.getInstance(mContext).getInt("evaluate_"+model.getTaskNo());

        // Both branches set every state explicitly because item views are reused across positions,
        // and a view bound to a rated task may next show an unrated one.
        if (star!=0){
            rb_star.setIsIndicator(true);
            rb_star.setRating(star);
            bt_commit.setEnabled(false);
            bt_commit.setText("已评价");
            et_comment.setVisibility(View.GONE);
        }else {
            rb_star.setIsIndicator(false);
            rb_star.setEnabled(true);
            bt_commit.setEnabled(true);
            bt_commit.setText(commitText);
            et_comment.setVisibility(View.VISIBLE);
            // The listener is set only in this branch; the rated branch disables the button
            // instead, so a listener left from an earlier bind cannot fire.
            bt_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String comment=et_comment.getText().toString().trim();
                    // The rating is a float and the cast truncates it, so a 3.5-star selection is
                    // sent as 3.
                    final int  rating= (int) rb_star.getRating();
                    // The comment is checked before the rating, so an empty comment with zero
                    // stars shows only the comment prompt.
                    if ("".equals(comment)){
                        T.showShort(mContext, "请输入评价");
                    }else if (rating==0){
                        T.showShort(mContext,"请选择星级");
                    }else {
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        params.put("taskNo", model.taskNo);
                        params.put("evaluate", rating);
                        params.put("words", comment);
                        client.post("http://203.0.113.10:8081/taskMvc/task/updateEvaluate", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                // The reply is decoded with the platform default charset, and any
                                // non-empty body counts as success; its content is not inspected.
                                String result = new String(response);
                                if (result != null && !result.equals("")) {
                                    SpDataUtils.getInstance(mContext).save("evaluate_" + model.getTaskNo(), rating);
                                    // Locks the views currently on screen right away, without
                                    // waiting for a rebind to read the saved rating.
                                    rb_star.setEnabled(false);
                                    bt_commit.setEnabled(false);
                                    bt_commit.setText("已评价");
                                    et_comment.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The loading dialog stays up for the whole request and is
                                // dismissed in onFinish, which runs after success or failure.
                                ShowLoadWindowUtil.showLoadDialog(0.4f, mContext);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                // On failure nothing is saved and the card stays editable, so the
                                // user can submit again.
                                T.showShort(mContext, "评价失败，请重试");
                            }

                            @Override
                            public void onFinish() {
                                ShowLoadWindowUtil.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }
    @Override
    public void setItemClick(Context c, View v) {
    }

}
