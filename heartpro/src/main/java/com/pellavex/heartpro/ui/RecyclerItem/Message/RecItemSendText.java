/*
 * Binds one outgoing text message into a chat row. The content JSON is parsed with GsonUtil, and
 * its text passes through the link and expression helpers. The delivery status then picks a
 * progress spinner or a failure icon, and the timestamp header is shown at the top of the list or
 * after a time gap. Tapping the failure icon hands the message and its position to the resend
 * listener; long-pressing the text calls the long-click listener and then lets the context menu
 * open.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.DateUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

import java.util.List;

/**
 * 发送的文字消息
 */

public class RecItemSendText implements AdapterItem<BaseMessage> {

    TextView  tv_content_text;
    ProgressBar progressBar;
    ImageView iv_fail_icon;
    TextView  tv_time;

    Context ctx;
    /**
     * Called from the failure icon's click handler, while onItemLongClickLitener is called from
     * the text's long press; neither call is guarded, so the adapter must supply both.
     */
    MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener;
    View.OnCreateContextMenuListener contextMenuListener;
    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;
    /**
     * Read at position - 1 for the time-gap check, so it must be the list the adapter binds
     * positions from.
     */
    List<BaseMessage> datas;


    public RecItemSendText(Context context, List<BaseMessage> mDatas,MessageRecyclerAdapter.OnItemReSendClickLitener listener,View.OnCreateContextMenuListener menulistener, MessageRecyclerAdapter.OnItemLongClickLitener itemLongListener) {
        this.ctx = context;
        this.myResendListener = listener;
        this.contextMenuListener = menulistener;
        this.onItemLongClickLitener = itemLongListener;
        this.datas = mDatas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_send_text;
    }

    @Override
    public void bindViews(View root) {
        tv_content_text = (TextView) root.findViewById(R.id.tv_content_text);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        iv_fail_icon = (ImageView) root.findViewById(R.id.iv_fail_icon);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, final int position) {
        // When content is null the text is cleared; the status icons, the listeners and the
        // timestamp are still bound.
        LogUtil.e("sjm", "receive.handledata--->");
        if (baseMessage.getMessageContent() != null) {
            ItemTextMessage itemTextMessage =  GsonUtil.GsonToBean(baseMessage.getMessageContent(),
                    ItemTextMessage.class);
            tv_content_text.setText(itemTextMessage.getContent());
            /**
             * 先解析链接再转译表情
             */
            ExpressionUtil.filterUrl(tv_content_text,App.context);
            ExpressionUtil.getWeiBoContent(ctx,itemTextMessage.getContent(),tv_content_text);
            // As in the receive row, getSmiledText works on the view's current text, so it has to
            // run after filterUrl and getWeiBoContent have acted on tv_content_text.
            Spannable span = ExpressionUtil.getSmiledText(App.context, tv_content_text.getText());
            // 设置内容
            tv_content_text.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            tv_content_text.setText("");
        }

            if(contextMenuListener!=null){
                tv_content_text.setOnCreateContextMenuListener(contextMenuListener);
            }
            tv_content_text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickLitener.onItemLongClick(baseMessage,position);
                    // Returning false keeps the long press unconsumed, so the context menu set
                    // above can still open.
                    return false;
                }
            });

            int messageStatus = baseMessage.getMessageStatus();
            // Exactly one state is set per bind. STATUS_SENDING shows only the spinner,
            // STATUS_FAIL shows only the failure icon, and any other status hides both, which
            // resets a reused row that last showed a pending message.
            if (messageStatus == IMConfig.STATUS_SENDING) {
                iv_fail_icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            } else if (messageStatus == IMConfig.STATUS_FAIL) {
                iv_fail_icon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                iv_fail_icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            // Captures this bind's message and position, so a retry from a reused row refers to
            // the message it now shows.
            iv_fail_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myResendListener.onItemClick(baseMessage,position);
                }
            });
            // 时间显示逻辑
            if (position == 0
                    || AppUtil.haveTimeGap(datas.get(position - 1).getCreateTimeLong(), baseMessage.getCreateTimeLong())) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateUtil.getRecentTimeforStamp(baseMessage.getCreateTime()));
            } else {
                tv_time.setVisibility(View.GONE);
            }


    }


    @Override
    public void setItemClick(final Context c, final View v) {
    }
}
