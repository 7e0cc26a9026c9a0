/*
 * Shows one symptom report that arrives as a JSON string extra. getBundleExtras stores the string,
 * and initViewsAndEvents parses it into the toolbar title, the text in tv_content and one tappable
 * image in ll_pic per entry of picurls. getBundleExtras must run first, because messageContent is
 * null until then. The keys read here are the same ones SymptomsPublishActivity puts in its "task"
 * event.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;

public class SymptomShowActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;

    String bucketName = "27237172378771623918286";

    String messageContent;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Only the raw string is kept; nothing is parsed until the views exist.
        messageContent = extras.getString("messageContent");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_symptoms_show;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        JSONObject jsonObject = JSON.parseObject(messageContent);
        String taskTitle = jsonObject.getString("taskTitle");
        // Appending "" turns a missing title into the text "null" instead of passing null on.
        setToolBarTitle(taskTitle+"");
        String taskDescription = jsonObject.getString("taskDescription");
        // picurls is itself stored as a JSON array string inside the object, so it is parsed a
        // second time.
        JSONArray picurls = JSONArray.parseArray(jsonObject.getString("picurls"));
        tv_content.setText(taskDescription+"");

        // If no array is parsed, no images are added, but the description is still shown.
        if(picurls!=null){
            for(int i=0;i<picurls.size();i++){
                // Final so that the click listener below can capture this image's URL.
                final String url = picurls.getString(i);
                ImageView imageView = new ImageView(context);
                imageView.setPadding(0,20,0,0);
                // ImageLoader fills the view asynchronously; the view is added at once and shows
                // the picture later.
                ImageLoader.getInstance().displayImage(url,imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,ImagePagerActivity.class);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(url);
                        intent.putStringArrayListExtra("image_urls",list);
                        context.startActivity(intent);
                    }
                });
                // Each image keeps its own size and sits at the left; the 20-pixel top padding
                // above separates stacked images.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity=Gravity.LEFT;
                ll_pic.addView(imageView,layoutParams);
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "症状描述";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
