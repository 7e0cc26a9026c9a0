/*
 * Binds a chat row for a plan reminder parsed with fastjson into RemindEntity. The row shows a
 * heading of start time plus type with a per-type icon, the title, the raw start time, an optional
 * tap target on the whole row and a check-in button. A row tap picks the media entity that matches
 * linkType and hands it to App.readyGoListenHealth, or opens the card's link in a web page when
 * none matches. The button state comes from a boolean in SpDataUtils keyed by remindNo; while that
 * is unset, the button opens PlanActivity3 for the reminder's date. bindViews must run before
 * handleData, because every view field is filled there.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.RemindEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.PlanActivity3;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.jalnovel.pellavex.R;

public class ReclitemCardTips2 implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_title;
    TextView tv_description;
    TextView tv_time;
    Button btn_thanks;
    ImageView iv_img;
    View ll_root;
    /**
     * Latest bound reminder. Both click listeners read this field when tapped, not a copy taken at
     * bind time.
     */
    RemindEntity card;

    public ReclitemCardTips2(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_tips;
    }

    @Override
    public void bindViews(View root) {
        ll_root=root.findViewById(R.id.ll_root);
        tv_title=(TextView)root.findViewById(R.id.tv_title);
        tv_description=(TextView)root.findViewById(R.id.tv_description);
        tv_time=(TextView)root.findViewById(R.id.tv_time);
        iv_img=(ImageView)root.findViewById(R.id.iv_img);
        btn_thanks=(Button)root.findViewById(R.id.btn_thanks);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        try {
            card = JSON.parseObject(baseMessage.getMessageContent(), RemindEntity.class);
            // With no start time the heading text is left as it is, and only the icon below may
            // change.
            if(card.startTime!=null&&!card.startTime.equals("")){
                tv_title.setText(DateUtil.StringToString(card.startTime,DateUtil.DateStyle.HH_MM)+"  "+card.type);
            }
            tv_description.setText(card.title+"");
            tv_time.setText(card.startTime+"");
            // A switch on a String throws NullPointerException when type is null, and the
            // JSONException catch does not cover that. Types outside the nine cases set no icon.
            switch (card.type) {
                case "饮食":
                    final Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_yinshi);
                    // setCompoundDrawables draws a drawable at its current bounds, so the bounds
                    // must be set first or the icon has zero size. Each case sizes its icon to the
                    // drawable's minimum width and height.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable1, null, null, null);
                    break;
                case "运动":
                    final Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_yundong);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable2, null, null, null);
                    break;
                case "学习":
                    final Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_xuexi);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable3, null, null, null);
                    break;
                case "生活":
                    final Drawable drawable4 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_shenghuo);
                    drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable4, null, null, null);
                    break;
                case "工作":
                    final Drawable drawable5 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_gongzuo);
                    drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable5, null, null, null);
                    break;
                case "医疗":
                    final Drawable drawable6 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_yiliao);
                    drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable6, null, null, null);
                    break;
                case "纪念日":
                    final Drawable drawable7 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_jinianri);
                    drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable7, null, null, null);
                    break;
                case "出行":
                    final Drawable drawable8 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_chuxing);
                    drawable8.setBounds(0, 0, drawable8.getMinimumWidth(), drawable8.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable8, null, null, null);
                    break;
                case "14天心脏健康之旅":
                    final Drawable drawable9 = mContext.getResources().getDrawable(R.drawable.ic_plan_type_jiance);
                    drawable9.setBounds(0, 0, drawable9.getMinimumWidth(), drawable9.getMinimumHeight());
                    tv_title.setCompoundDrawables(drawable9, null, null, null);
                    break;
            }
            if(card.linkType!=null&&!"".equals(card.linkType)){
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HealthFmEntity model = null;
                        // Each check pairs one linkType value with its entity and requires that
                        // entity to be non-null. Since linkType can equal at most one of these
                        // values, at most one assignment runs. For example, "video" with video set
                        // picks card.video. "video" with no video, or any other value such as a
                        // plain link type, leaves model null and falls through to BaseWebActivity.
                        if(card.linkType.equals("audio")&&card.audio!=null) {
                            model = card.audio;
                        }
                        if(card.linkType.equals("video")&&card.video!=null) {
                            model = card.video;
                        }
                        if(card.linkType.equals("live")&&card.live!=null) {
                            model = card.live;
                        }
                        if(card.linkType.equals("imageText")&&card.imageText!=null) {
                            model = card.imageText;
                        }
                        if(model!=null) {
                            App.getInstance().readyGoListenHealth(mContext, model);
                        }else{
                            Bundle bundle = new Bundle();
                            // The web screen receives the link and a flag that hides its bottom
                            // bar, passed as a Bundle of extras.
                            bundle.putString("BUNDLE_KEY_URL", card.link);
                            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                            Intent intent = new Intent(mContext, BaseWebActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }else{
                // View.setOnClickListener makes a view clickable even when given a null listener,
                // so clickable must be cleared after it, in this order, or the row would still
                // react to taps.
                ll_root.setOnClickListener(null);
                ll_root.setClickable(false);
            }
            // The check-in flag is stored per reminder under "daka_" plus remindNo. When it is
            // set, the button shows the done label and has no listener; otherwise it shows the
            // check-in label and opens the plan screen.
            if(SpDataUtils.getInstance(mContext).getBoolean("daka_"+card.remindNo)){
                btn_thanks.setText("已打卡");
                btn_thanks.setOnClickListener(null);
            }else{
                btn_thanks.setText("打卡");
                btn_thanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("","startTime "+card.startTime);
                        Intent intent=new Intent(mContext,PlanActivity3.class);
                        // PlanActivity3 receives only the date part of startTime, reformatted with
                        // the YYYY_MM_DD style, not the reminder itself.
                        intent.putExtra("date",DateUtil.StringToString(card.startTime,DateUtil.DateStyle.YYYY_MM_DD));
                        mContext.startActivity(intent);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

}
