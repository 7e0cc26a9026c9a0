/*
 * Lists one day's reminders in a MyListView. refresh sets the shared date field, clears the rows
 * and POSTs the account and date; the JSON response's "data" array replaces the list, and an
 * empty-state image is toggled when the request finishes. getView reads the date field: finished
 * reminders show a face icon chosen by level, while unfinished ones show a check-in button for
 * today, a make-up button for past days, or none for future days. A row with a link type opens the
 * linked media or web page. The two button handlers open a popup anchored to the list, passing the
 * date and this adapter.
 */
package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lnyp.pswkeyboard.widget.PopBuKa;
import com.lnyp.pswkeyboard.widget.PopDaKa;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.RemindEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanAdapter extends BaseAdapter {
    /** Activity */
    private Activity context;
    /** 集合 */
    private List<RemindEntity> datas = new ArrayList<RemindEntity>();
    /**
     * Used only as the anchor view when the check-in and make-up popups are shown.
     */
    MyListView list_view;
    /**
     * The popup references are kept so a second tap while one is showing does not open another on
     * top.
     */
    PopBuKa popBuKa;
    PopDaKa popDaKa;
    /**
     * Set by refresh and read on every bind; it is compared with today's date formatted as
     * YYYY_MM_DD, so it must use that same format.
     */
    String date;

    public PlanAdapter(Activity context, MyListView list_view) {
        this.context = context;
        this.list_view = list_view;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public RemindEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new view is inflated and its holder cached in the tag only when no
        // convertView is supplied.
        if (convertView == null) {
            // With a null parent, the root layout params from item_plan2 are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plan2, null);
            holder = new ViewHolder();

            holder.iv_face = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.bt_status = (Button) convertView.findViewById(R.id.bt_status);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RemindEntity item = getItem(position);

        // The title icon is cleared first because a recycled row may still carry the previous
        // item's icon.
        holder.tv_title.setCompoundDrawables(null, null, null, null);
        if ("audio".equals(item.linkType)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_plan_audio);
            // setCompoundDrawables draws nothing until bounds are set; here the bounds come from
            // the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(null, null, drawable, null);
        }
        // Video and live share one icon. Any link type not listed here leaves the title without an
        // icon.
        if ("video".equals(item.linkType) || "live".equals(item.linkType)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_plan_video);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(null, null, drawable, null);
        }
        if ("imageText".equals(item.linkType)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_plan_image_text);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_title.setCompoundDrawables(null, null, drawable, null);
        }

        // The address line is hidden when the address is null or empty, so rows without one do not
        // leave a blank gap.
        if (item.address != null && !item.address.equals("")){
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(item.address);
        } else {
            holder.tv_address.setVisibility(View.GONE);
        }

        // The "" + concatenation turns a null title or remark into the text "null" rather than
        // throwing.
        holder.tv_title.setText("" + item.title);
        holder.tv_content.setText("" + item.remark);
        // Shows the adapter-wide date, a space, then the reminder's start time reformatted to
        // hour:minute, so every row shows the same day part.
        holder.tv_time.setText("" + date + " " + DateUtil.StringToString(item.startTime, DateUtil.DateStyle.HH_MM));

        // A null type is mapped to "" because a switch on a null String throws; "" then reaches
        // default, which clears the picture.
        switch (item.type == null ? "" : item.type){
            case "医疗":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_yiliao);
                break;
            case "饮食":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_yinshi);
                break;
            case "运动":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_yundong);
                break;
            case "工作":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_gongzuo);
                break;
            case "学习":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_xuexi);
                break;
            case "生活":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_shenghuo);
                break;
            case "出行":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_chuxing);
                break;
            case "纪念日":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_jinianri);
                break;
            case "14天心脏健康之旅":
                holder.iv_pic.setImageResource(R.drawable.ic_plan_type_jiance);
                break;
            default:
                holder.iv_pic.setImageDrawable(null);
                break;
        }

        // The face, button and row click are reset on each bind so a recycled row does not keep
        // the previous item's state.
        holder.iv_face.setVisibility(View.GONE);
        holder.bt_status.setVisibility(View.GONE);
        convertView.setOnClickListener(null);
        convertView.setClickable(false);
        if(item.completeStatus) {
            holder.iv_face.setVisibility(View.VISIBLE);

            // Levels "1" to "5" pick check-in faces and "-1" to "-5" pick make-up faces.
            switch (item.level) {
                case "1":
                    holder.iv_face.setImageResource(R.drawable.daka_face_1);
                    break;
                case "2":
                    holder.iv_face.setImageResource(R.drawable.daka_face_2);
                    break;
                case "3":
                    holder.iv_face.setImageResource(R.drawable.daka_face_3);
                    break;
                case "4":
                    holder.iv_face.setImageResource(R.drawable.daka_face_4);
                    break;
                case "5":
                    holder.iv_face.setImageResource(R.drawable.daka_face_5);
                    break;
                case "-1":
                    holder.iv_face.setImageResource(R.drawable.buka_face_1);
                    break;
                case "-2":
                    holder.iv_face.setImageResource(R.drawable.buka_face_2);
                    break;
                case "-3":
                    holder.iv_face.setImageResource(R.drawable.buka_face_3);
                    break;
                case "-4":
                    holder.iv_face.setImageResource(R.drawable.buka_face_4);
                    break;
                case "-5":
                    holder.iv_face.setImageResource(R.drawable.buka_face_5);
                    break;
            }
        } else {
            // Both strings use the zero-padded YYYY_MM_DD style, so equals matches the same day
            // and compareTo orders strings as dates. For example, "…-09" is less than "…-10",
            // which means a past date.
            String now = DateUtil.DateToString(new Date(), DateUtil.DateStyle.YYYY_MM_DD);

            //未完成状态
            if (now.equals(date)) {
                holder.bt_status.setText("打卡");
                holder.bt_status.setVisibility(View.VISIBLE);
                // A new listener is made on each bind and captures the final item, so the popup
                // receives this row's reminder.
                holder.bt_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDaka(item);
                    }
                });
            } else if (now.compareTo(date) > 0) {
                holder.bt_status.setText("补卡");
                holder.bt_status.setVisibility(View.VISIBLE);
                holder.bt_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBuka(item);
                    }
                });

            } else {
                holder.bt_status.setVisibility(View.GONE);
            }
            // Only unfinished reminders with a non-empty link type become clickable; finished ones
            // had their click listener removed above.
            if (item.linkType != null && !"".equals(item.linkType)) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HealthFmEntity healthFmEntity = null;
                        // The entity matching the link type is chosen; if that entity is null,
                        // control falls through to the plain link below.
                        if (item.linkType.equals("audio") && item.audio != null ){
                            healthFmEntity = item.audio;
                        }
                        if (item.linkType.equals("video") && item.video != null ){
                            healthFmEntity = item.video;
                        }
                        if (item.linkType.equals("live") && item.live != null ){
                            healthFmEntity = item.live;
                        }
                        if (item.linkType.equals("imageText") && item.imageText != null ){
                            healthFmEntity = item.imageText;
                        }
                        if (healthFmEntity !=null){
                            // The chosen media entity is handed to the app-level launcher,
                            // together with this adapter's Activity.
                            App.getInstance().readyGoListenHealth(context,healthFmEntity);
                        }else if(item.link != null && !item.link.equals("")) {
                            // The fallback opens the link in BaseWebActivity with the bottom bar
                            // hidden; with neither an entity nor a link, the click does nothing.
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_URL", item.link);
                            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                            Intent intent = new Intent(context, BaseWebActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    public void showBuka(RemindEntity model) {
        // A new popup is built only when none exists or the last one has been dismissed, so
        // repeated taps do not stack popups.
        if (popBuKa == null || !popBuKa.isShowing()) {
            popBuKa = new PopBuKa(context, model, date,this);
            popBuKa.showAtLocation(list_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void showDaka(RemindEntity model) {
        if (popDaKa == null || !popDaKa.isShowing()) {
            popDaKa = new PopDaKa(context, model, date,this);
            popDaKa.showAtLocation(list_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Must run before the rows make sense, since it sets the date that getView and the popups
     * read; iv_none is the empty-state view it toggles.
     */
    public void refresh(String date,final ImageView iv_none) {
        this.date = date;
        // The old rows are cleared and redrawn at once, so a slow or failed request never leaves
        // the previous day's reminders on screen.
        datas.clear();
        notifyDataSetChanged();
        Log.e("refresh",date);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The account sent is the conversation id stored in UserData.
        params.put("account", UserData.getInstance(context).getConversationId());
        params.put("date", date);
        client.post("http://203.0.113.10:8083/remindMvc/remind/remindsOfDate", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String result = new String(response);
                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // A missing or null "data" leaves the list empty, and onFinish
                                // then shows the empty-state image.
                                if (!json.isNull("data")) {
                                    // fastjson maps each element of the array to a RemindEntity,
                                    // and the result replaces the current list.
                                    List<RemindEntity> list = JSON.parseArray(json.getString("data"), RemindEntity.class);
                                    datas.clear();
                                    datas.addAll(list);
                                    notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // Parse errors are only printed; the list stays cleared.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {}

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and failure, so the empty-state image
                        // always reflects the final row count.
                        if (getCount()==0) {
                            iv_none.setVisibility(View.VISIBLE);
                        } else {
                            iv_none.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Cached in each row view's tag so getView can skip repeated findViewById lookups on recycled
     * rows.
     */
    private class ViewHolder {
        ImageView iv_pic;
        ImageView iv_face;
        Button bt_status;
        TextView tv_title;
        TextView tv_content;
        TextView tv_address;
        TextView tv_time;
    }

}
