/*
 * Binds one incoming text message into a chat row: the content JSON is parsed into an
 * ItemTextMessage, its text goes through the link and expression helpers, and then the avatar, its
 * click handler, the long-press hooks and the timestamp are set. The adapter calls bindViews once
 * per row view and handleData for each position shown in that view, so each handleData call
 * overwrites the view state it touches. The shared datas list is read at position - 1 to decide
 * whether the timestamp header appears.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.DateUtil;
import com.support.util.common.LogUtil;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

import java.util.List;

/**
 * 收取到文本消息
 */
public class RecItemReceiveText implements AdapterItem<BaseMessage> {

    /**
     * These view references are filled by bindViews, and handleData assumes bindViews has already
     * run on the current row view.
     */
    TextRoundImageView iv_head;
    TextView  tv_content_text;
    TextView  tv_time;

    Context ctx;

    /**
     * Indexed with the adapter position, so it must be the same list the adapter binds from, or
     * the neighbour lookups read the wrong message.
     */
    List<BaseMessage> datas;

    View.OnCreateContextMenuListener contextMenuListener;
    /**
     * Must be non-null, because the long-press handler below calls it unconditionally.
     */
    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;

    public RecItemReceiveText(Context context, List<BaseMessage> mDatas, View.OnCreateContextMenuListener menuListener, MessageRecyclerAdapter.OnItemLongClickLitener itemLongListener) {
        ctx = context;
        datas = mDatas;
        contextMenuListener = menuListener;
        onItemLongClickLitener = itemLongListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_text;
    }

    @Override
    public void bindViews(View root) {
        tv_content_text = (TextView) root.findViewById(R.id.tv_content_text);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseReceiveMessage, final int position) {
        // Any exception while binding, such as a malformed content string, is printed, and the
        // remaining steps for this row are skipped.
        try {
            LogUtil.e("sjm", "receive.handledata--->");
            if (baseReceiveMessage.getMessageContent() != null) {
                // The parsed object supplies the displayed text, the avatar URL, and the role
                // type, full name and expert number that are passed to jumpIntro.
                final ItemTextMessage itemTextMessage = JSON.parseObject(baseReceiveMessage.getMessageContent(), ItemTextMessage.class);
                tv_content_text.setText(itemTextMessage.getContent());
                /**
                 * 先解析链接再转译表情
                 */
                ExpressionUtil.filterUrl(tv_content_text, App.context);
                ExpressionUtil.getWeiBoContent(ctx, itemTextMessage.getContent(), tv_content_text);
                // getSmiledText reads the view's current text, so it sees whatever the two calls
                // above left in tv_content_text; called before them, it would get only the plain
                // string set on the first setText.
                Spannable span = ExpressionUtil.getSmiledText(App.context, tv_content_text.getText());
                // 设置内容
                tv_content_text.setText(span, TextView.BufferType.SPANNABLE);

                // The listener is replaced on every bind, so a reused row opens the profile of the
                // message it now shows.
                iv_head.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   App.getInstance().jumpIntro(ctx, itemTextMessage.getRoleType(), itemTextMessage.getFullname(), itemTextMessage.getExpertNo());
                                               }
                                           }
                );

                // The avatar is written for every item, including when the previous message has
                // the same sender, so a reused row never keeps an earlier avatar.
                if ((position - 1) >= 0) {


                    BaseMessage preMessage = datas.get(position - 1);
                    // Each of the three branches chooses the avatar the same way: a non-empty head
                    // image URL is loaded through Picasso, and a null or empty one shows
                    // default_user_head.
                    if (preMessage !=null && !preMessage.getSender().equals(baseReceiveMessage.getSender())){
                            if (itemTextMessage.getHeadImage() != null && !itemTextMessage.getHeadImage().equals("")) {
                                PicassoImageLoader.loadImage(ctx, itemTextMessage.getHeadImage(), iv_head);
                            } else {
                                iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                            }
                    } else if (itemTextMessage.getHeadImage() != null && !itemTextMessage.getHeadImage().equals("")) {
                        PicassoImageLoader.loadImage(ctx, itemTextMessage.getHeadImage(), iv_head);
                    } else {
                        iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                    }
                }else{
                    if (itemTextMessage.getHeadImage() != null && !itemTextMessage.getHeadImage().equals("")) {
                        PicassoImageLoader.loadImage(ctx, itemTextMessage.getHeadImage(), iv_head);
                    } else {
                        iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                    }
                }




            } else {
                tv_content_text.setText(" ");
            }

            if (contextMenuListener != null) {
                tv_content_text.setOnCreateContextMenuListener(contextMenuListener);
            }

            // Returning false leaves the long press unconsumed, so Android goes on to open the
            // context menu registered above.
            tv_content_text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickLitener.onItemLongClick(baseReceiveMessage,position);
                    return false;
                }
            });

            // 时间显示逻辑
            if (position == 0
                    || AppUtil.haveTimeGap(datas.get(position - 1).getCreateTimeLong(), baseReceiveMessage.getCreateTimeLong())) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateUtil.getRecentTimeforStamp(baseReceiveMessage.getCreateTime()));

            } else {
                tv_time.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setItemClick(final Context c, final View v) {
    }
}
