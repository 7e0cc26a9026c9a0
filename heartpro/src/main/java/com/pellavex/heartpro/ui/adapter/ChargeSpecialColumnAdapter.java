/*
 * Binds a list of HealthFmEntity knowledge items, each with a cover image, title, short text, a
 * price (or an open label for VIP users) and a buy control. Tapping a row passes the item to
 * App.readyGoListenHealth. Tapping buy on an item that App does not report as free builds an order
 * and starts PayActivity. The number sent with the order is chosen by knowledgeType into the
 * shared knowledgeNo field, then copied per row before the click listener captures it.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.photonew.ImageItem;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargeSpecialColumnAdapter extends BaseAdapter {
    private Context context;

    public ChargeSpecialColumnAdapter(Context context) {
        this.context = context;
    }

    public boolean edit;
    /**
     * Public so callers fill or replace the list directly; getCount treats null as empty, but
     * getItem and getView index into it without a check.
     */
    public List<HealthFmEntity> datas = new ArrayList<>();

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_special_column, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HealthFmEntity model = datas.get(position);
        PicassoImageLoader.loadImage(context, model.preImage, holder.iv_pic);
        holder.tv_title.setText(model.title);
        holder.tv_intro.setText(model.shortWord);
        // Price is divided by 100 as a double, so 1990 shows as "￥19.9"; VIP users see "打开" in
        // place of a price.
        holder.tv_price.setText(App.isVip() ? "打开" : "￥" + model.price / (double) 100);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.getInstance().readyGoListenHealth(context, model);
            }
        });
        // A switch on a String throws NullPointerException when knowledgeType is null. The "video"
        // case reads liveNo just as "live" does, and an unknown type leaves knowledgeNo holding
        // the value from the last bound row.
        switch (model.knowledgeType) {
            case "specialColumn":
                knowledgeNo = model.specialColumnNo;

                break;
            case "audio":
                knowledgeNo = model.audioNo;
                break;
            case "live":
                knowledgeNo = model.liveNo;
                break;
            case "video":
                knowledgeNo = model.liveNo;
                break;
            case "imageText":
                knowledgeNo = model.imageTextNo;
                break;

            default:
        }
        // the field is overwritten by every bound row, so keep this row's value
        final String itemKnowledgeNo = knowledgeNo;
        // Items App reports as free show "已购" and get no buy listener here.
        if (App.getInstance().isFree(model)) {
            holder.tv_buy.setText("已购");
        } else {
            holder.tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buy((int) model.price, model.title, model.knowledgeType, itemKnowledgeNo);
                }
            });
        }
        return convertView;
    }


    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_intro;
        TextView tv_price;
        TextView tv_buy;
    }

    /**
     * Written during each getView and read through the per-row final copy, so outside getView it
     * holds whatever the last bound row set.
     */
    String knowledgeNo = "";

    /**
     * Builds an order of type "knowledge" with a null chargeNo, the current time as timestr and
     * the fixed name "读书会", then hands it to PayActivity under the extra key "model". fee arrives
     * in the same hundredths unit that getView divides by 100 for display.
     */
    public void buy(int fee, String title, String knowledgeType, String knowledgeNo) {
        OrderEntity.DataEntity model = new OrderEntity.DataEntity();
        model.fee = fee;
        model.chargeNo = null;
        model.timestr = DateUtil.getDateTime(new Date());
        model.ordername = "读书会";
        model.orderContent = title;
        model.type = "knowledge";
        model.knowledgeType = knowledgeType;
        model.knowledgeNo = knowledgeNo;
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    public interface OnImageClickListener {
        boolean onImageClicked(ImageItem imageItem);
    }

}
