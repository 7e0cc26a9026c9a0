/*
 * Binds one order record to a list row: price, time, name and picture, then a paid or unpaid state
 * for the two buttons. bindViews must run before handleData, because handleData writes to the
 * views it looks up there and relies on cancelText, which holds the cancel button's layout text.
 * In the unpaid state the cancel button reports the row position and the order's chargeNo to the
 * listener given to the constructor.
 */
package com.pellavex.heartpro.ui.RecyclerItem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.ui.adapter.OrderRecyclerAdapter;
import com.jalnovel.pellavex.R;

public class ItemOrder implements AdapterItem<OrderEntity.DataEntity>{
    Context ctx;
    ImageView iv_pic;
    TextView tv_price, tv_ordername, tv_time, tv_status;
    Button bt_pay, bt_cancel;
    /**
     * Cancel button text read from the layout in bindViews, so an unpaid row can restore it after
     * the paid state has overwritten the button with the paid label.
     */
    private CharSequence cancelText;
    OrderEntity.DataEntity dataEntity;
    OrderRecyclerAdapter.OnCancelClickLitener cancelListener;

    public ItemOrder(Context ctx, OrderRecyclerAdapter.OnCancelClickLitener cancelListener) {
        this.ctx = ctx;
        this.cancelListener = cancelListener;
    }

    public ItemOrder() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_order;
    }

    @Override
    public void bindViews(View root) {
        iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
        tv_price = (TextView) root.findViewById(R.id.tv_price);
        tv_ordername = (TextView) root.findViewById(R.id.tv_ordername);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        tv_status = (TextView) root.findViewById(R.id.tv_status);
        bt_pay = (Button) root.findViewById(R.id.bt_pay);
        bt_cancel = (Button) root.findViewById(R.id.bt_cancel);
        cancelText = bt_cancel.getText();
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final OrderEntity.DataEntity taskEntity, final int position) {
        dataEntity = taskEntity;
        // The fee is divided by 100.0 and printed as a double: a fee of 1999 shows ￥19.99, and
        // 1500 shows ￥15.0.
        tv_price.setText("￥" + taskEntity.fee / 100.0);
        tv_time.setText("" + taskEntity.createTime);
        tv_ordername.setText("" + taskEntity.ordername);
        // The image loads only for a non-null, non-empty URL. Otherwise iv_pic is cleared.
        if (taskEntity.orderImage != null&&!taskEntity.orderImage.equals("")){
            PicassoImageLoader.loadImage(ctx, taskEntity.orderImage,
                    iv_pic);
        } else {
            iv_pic.setImageDrawable(null);
        }

        // Each branch sets the status text, the pay button's visibility, the cancel text and the
        // cancel listener, so a row view bound again with a different order keeps nothing from the
        // last one.
        if (taskEntity.paid) {
            tv_status.setText("已支付");
            bt_pay.setVisibility(View.GONE);
            bt_cancel.setText("已支付");
            bt_cancel.setOnClickListener(null);
        } else {
            tv_status.setText("未支付");
            bt_cancel.setText(cancelText);
            bt_pay.setVisibility(View.VISIBLE);
            bt_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position and chargeNo are captured from this bind, so a tap reports the
                    // order that was bound when the listener was set.
                    Log.e("position", position + "");
                    cancelListener.onCancelClick(view, position, taskEntity.chargeNo);
                }
            });
        }

    }

    @Override
    public void setItemClick(Context context, View view) {
    }

}
