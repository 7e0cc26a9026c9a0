/*
 * Shows a chat message whose content is a JSON ItemTextMessage made of a question followed by
 * options separated by "#@". Each option becomes a transparent button in ll_option. Tapping one
 * posts a SentTextMsgEvent carrying the option text and saves the flag "qa_" plus the message id
 * in SpDataUtils, so a message is answered once, even after the row is rebound. bindViews must run
 * before handleData, because ll_option is assigned there.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.OvalImageView;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import de.greenrobot.event.EventBus;

public class ReclitemWelcomeQa implements AdapterItem<BaseMessage> {

    Banner banner;
    Context mContext;
    LinearLayout ll_option;
    public ReclitemWelcomeQa(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_welcome_qa;
    }

    @Override
    public void bindViews(View root) {
        ll_option = (LinearLayout) root.findViewById(R.id.ll_option);
        banner = (Banner) root.findViewById(R.id.banner);

    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage item, int position) {

        try {
            ItemTextMessage chatTextMessage = JSON.parseObject(item.getMessageContent(), ItemTextMessage.class);
            // A recycled row may still hold buttons from a previous message, so they are cleared
            // even when there is nothing to show.
            if (chatTextMessage == null || chatTextMessage.getContent() == null) {
                ll_option.removeAllViews();
                return;
            }
            String corQa = chatTextMessage.getContent();
            // For example, "Which?#@Yes#@No" splits into ["Which?", "Yes", "No"], and the loop
            // makes buttons for Yes and No. Content with no "#@" gives one segment and no buttons.
            String Qa[] = corQa.split("#@");
            // Removes buttons left from an earlier bind of this recycled view before new ones are
            // added.
            ll_option.removeAllViews();
            // 第一段为问题本身，其余每段为一个选项按钮
            for (int i = 1; i < Qa.length; i++) {
                Button button = new Button(mContext);
                String optionStr = Qa[i];
                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(mContext, 25)));
                button.setPadding(0, 0, 0, 0);
                button.setText("" + optionStr);
                button.setTextColor(Color.parseColor("#0479d3"));
                button.setBackgroundResource(R.color.transparent);
                // Read when the row is bound. If this message is already answered, its buttons get
                // no listener and taps do nothing.
                boolean alreadyClick = SpDataUtils.getInstance(mContext).getBoolean("qa_" + item.getId());
                if (!alreadyClick) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checked again at click time, because another option of the same
                            // message may have been tapped since the row was bound.
                            if (SpDataUtils.getInstance(mContext).getBoolean("qa_" + item.getId())) {
                                return;
                            }

                            EventBus.getDefault().post(new SentTextMsgEvent("" + optionStr, -1));
                            // The flag is saved after the event is posted. Later binds and sibling
                            // buttons read it to block a second answer.
                            SpDataUtils.getInstance(mContext).save("qa_" + item.getId(), true);

                            // Only the tapped button loses its listener here. Its siblings keep
                            // their listeners, which return early once the saved flag is set.
                            view.setOnClickListener(null);
                        }
                    });
                }
                ll_option.addView(button);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemClick(Context context, View itemView) {

    }

    /**
     * Banner image loader that hands the path's string form to PicassoImageLoader and supplies an
     * OvalImageView for each page.
     */
    public class GlideImageLoader implements ImageLoaderInterface<OvalImageView> {

        @Override
        public void displayImage(Context context, Object path, OvalImageView imageView) {
            PicassoImageLoader.loadImage(context, path.toString(), imageView);
        }

        @Override
        public OvalImageView createImageView(Context context) {
            return new OvalImageView(context);
        }
    }
}
