/*
 * Lets the user pick or create a text tag for one collection record, stores the choice in
 * SpDataUtils, and closes. initViewsAndEvents first loads the stored tag list from the "tags" key
 * as a JSON string array. It adds one clickable TextView per tag to the flow layout. The add
 * button runs later and reads tagsList, so its duplicate check sees the loaded tags. Either path
 * writes the chosen tag under "tag_" plus collectionNo and calls finish.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionTagActivity extends BaseActivity {
    private EditText et_tag;
    private Button bt_add;
    private FlowLayout flow_layout;

    /**
     * Set from the "collectionNo" extra and used as the key suffix, e.g. collectionNo "42" gives
     * the key "tag_42".
     */
    String collectionNo;
    /**
     * Holds every known tag in insertion order. initViewsAndEvents replaces it with the parsed
     * stored list, and the whole list is written back whenever a new tag is added.
     */
    List<String> tagsList = new ArrayList<>();

    @Override
    public String getPageName() {
        return "编辑标签";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        collectionNo = extras.getString("collectionNo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_collection_tag;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        et_tag      =   (EditText) findViewById(R.id.et_tag);
        bt_add      =   (Button) findViewById(R.id.bt_add);
        flow_layout =   (FlowLayout) findViewById(R.id.flow_layout);

        // Clears any children declared in the layout, so the flow layout holds only the tag views
        // added below.
        flow_layout.removeAllViews();

        //编辑标签
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text made only of spaces counts as empty and shows the
                // prompt toast instead of saving.
                String tagKey = et_tag.getText().toString().trim();
                if(tagKey.equals("")) {
                    T.showShort(context, "请输入标签");
                } else {
                    //添加标签的时候记录到tags
                    //判断存不存在当前标签
                    if(!tagsList.contains(tagKey)) {
                        tagsList.add(tagKey);
                        SpDataUtils.getInstance(context).save("tags", JSON.toJSONString(tagsList));
                    }

                    //标签关联采集Id
                    SpDataUtils.getInstance(context).save("tag_" + collectionNo, tagKey);

                    finish();
                }
            }
        });

        // When nothing is stored (null or empty string), tagsList stays the empty list from the
        // field initializer and no tag views are shown.
        String tags = SpDataUtils.getInstance(context).getString("tags");
        if(tags != null && !"".equals(tags)) {
            tagsList = JSON.parseArray(tags, String.class);
            for(int i = 0; i < tagsList.size(); ++i) {
                final TextView tv = new TextView(context);
                tv.setText(tagsList.get(i));
                tv.setTextColor(0xFFFFFFFF);
                tv.setBackgroundResource(R.drawable.bg_gray3_radius);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margin is converted from 5 dip, while the padding below is 15 plain pixels.
                // The margins leave space above and to the right of each tag.
                int margin = (int) DimenUtil.from(context).dipToPx(5);
                params.setMargins(0,margin,margin,0);
                tv.setPadding(15, 0, 15, 0);
                tv.setLayoutParams(params);

                // Picking an existing tag only links it to the record and closes; tagsList and the
                // "tags" entry stay unchanged.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //标签关联采集Id
                        SpDataUtils.getInstance(context).save("tag_" + collectionNo, tv.getText().toString());
                        finish();
                    }
                });
                flow_layout.addView(tv);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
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
}
