/*
 * Binds a sent location message to a chat row. handleData parses the message's JSON content into
 * an ItemLocationMessage and sizes the preview image and the title to the stored ratio. It then
 * loads a local snapshot through the Universal Image Loader. After that it reflects the send
 * status with a spinner or a failure icon, and wires taps on the image and the failure icon to the
 * two callbacks. bindViews must run before handleData, because handleData writes straight into the
 * view fields that bindViews fills. The shared datas list supplies the previous message for the
 * timestamp check.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.DateUtil;
import com.support.util.common.GsonUtil;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemLocationMessage;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

import java.util.List;

/**
 * @Description :自己发送的定位消息
 */
public class ReclItemSendLocation implements AdapterItem<BaseMessage> {

    Context ctx;
    ImageView iv_content_image;
    ProgressBar progressBar;
    ImageView iv_fail_icon;
    TextView tv_time;
    TextView tv_content_location_title;
    /**
     * Message from the latest handleData call; the listeners created there capture their own final
     * copy instead of reading this field.
     */
    BaseMessage baseMessage;
    MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener;
    /**
     * Shares the resend listener type, but it is fired when the preview image is tapped.
     */
    MessageRecyclerAdapter.OnItemReSendClickLitener myGoToLocationListener;
    View.OnCreateContextMenuListener contextMenuListener;
    private DisplayImageOptions contentImageLocalOption;
    /**
     * The adapter's message list, read by position to compare this row's create time with the one
     * before it.
     */
    List<BaseMessage> datas;
    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;

    public ReclItemSendLocation() {
    }

    /**
     * contextMenuListener and onItemLongClickLitener may be null, and handleData then attaches
     * nothing for them.
     */
    public ReclItemSendLocation(Context c, List<BaseMessage> datas, DisplayImageOptions contentImageLocalOption, MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener, MessageRecyclerAdapter.OnItemReSendClickLitener myGoToLocationListener, View.OnCreateContextMenuListener contextMenuListener, MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener) {
        this.ctx = c;
        this.contentImageLocalOption = contentImageLocalOption;
        this.myResendListener = myResendListener;
        this.myGoToLocationListener = myGoToLocationListener;
        this.contextMenuListener = contextMenuListener;
        this.onItemLongClickLitener = onItemLongClickLitener;
        this.datas = datas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_send_location;
    }

    @Override
    public void bindViews(View root) {

        // Looked up once per inflated row; every message later bound to the same row reuses these
        // references.
        iv_content_image = (ImageView) root.findViewById(R.id.iv_content_image);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        iv_fail_icon = (ImageView) root.findViewById(R.id.iv_fail_icon);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        tv_content_location_title = (TextView) root.findViewById(R.id.tv_content_location_title);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, final int position) {
        this.baseMessage = baseMessage;

        // A null content clears the image and title; the status, listeners and time row are
        // still bound.
        if (baseMessage.getMessageContent() != null) {
            ItemLocationMessage itemLocationMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemLocationMessage.class);
            String imagePath = itemLocationMessage.getFirstPicFilePath();
            float sizeRatio = itemLocationMessage.getSizeRatio();

            PicassoImageTargetSize picassoImageTargetSize;
            // A ratio above 1 pins width to MAX_IMAGE_WIDTH and divides it by the ratio for
            // height, floored at MIN_IMAGE_HEIGHT; if the width cap were 200 and the ratio 2,
            // height would be 100 before the floor.
            if (sizeRatio > 1) {
                int transSize = (int) ((float) IMConfig.MAX_IMAGE_WIDTH / sizeRatio);
                picassoImageTargetSize = new PicassoImageTargetSize(IMConfig.MAX_IMAGE_WIDTH, transSize > IMConfig.MIN_IMAGE_HEIGHT ? transSize : IMConfig.MIN_IMAGE_HEIGHT);
            } else {
                // Otherwise height is pinned to MAX_IMAGE_HEIGHT and width is height times the
                // ratio, floored at MIN_IMAGE_WIDTH; a height cap of 300 with ratio 0.5 gives
                // width 150, and a ratio of 0 or below gives the minimum width.
                int transSize = (int) ((float) IMConfig.MAX_IMAGE_HEIGHT * sizeRatio);
                picassoImageTargetSize = new PicassoImageTargetSize(transSize > IMConfig.MIN_IMAGE_WIDTH ? transSize : IMConfig.MIN_IMAGE_WIDTH, IMConfig.MAX_IMAGE_HEIGHT);
            }
            picassoImageTargetSize.centerCrop();
            int width = picassoImageTargetSize.getTargetWidth();
            int height = picassoImageTargetSize.getTargetHeight();

            // New FrameLayout params of the computed size replace any margins or gravity the image
            // had from its XML layout.
            iv_content_image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            iv_content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //对标题适配
            ViewGroup.LayoutParams params = tv_content_location_title.getLayoutParams();
            // The title is given the image's width so the caption lines up with the preview above
            // it.
            params.width = width;
            tv_content_location_title.setLayoutParams(params);

            // Without a stored point the title is cleared, so a recycled row does not keep an
            // earlier message's text.
            if (itemLocationMessage.getMyLatLonPoint() != null){
                tv_content_location_title.setText(itemLocationMessage.getMyLatLonPoint().getSnippet());
            }else{
                tv_content_location_title.setText("");
            }


            if (imagePath != null && imagePath.startsWith("/")) {
                ImageLoader.getInstance().displayImage("file://" + imagePath, iv_content_image, contentImageLocalOption);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(iv_content_image);
                iv_content_image.setImageDrawable(null);
            }
        } else {
            ImageLoader.getInstance().cancelDisplayTask(iv_content_image);
            iv_content_image.setImageDrawable(null);
            tv_content_location_title.setText("");
        }

            // position is captured at bind time, so the callback receives the index the row had
            // when it was last bound.
            iv_content_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myGoToLocationListener.onItemClick(baseMessage, position);
                }
            });

            // Sending shows the spinner, failure shows the retry icon, and any other status hides
            // both.
            int messageStatus = baseMessage.getMessageStatus();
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

            // Attached for every status, but the icon can only be tapped while it is visible,
            // which is the failure case.
            iv_fail_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myResendListener.onItemClick(baseMessage, position);
                }
            });

            if (contextMenuListener != null) {
                iv_content_image.setOnCreateContextMenuListener(contextMenuListener);
            }

            if (onItemLongClickLitener != null) {
                iv_content_image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        onItemLongClickLitener.onItemLongClick(baseMessage, position);
                        // Returning false leaves the long press unconsumed, so Android can still
                        // open the context menu set above.
                        return false;
                    }
                });
            }

            // The first row always shows its time; later rows hide it when haveTimeGap is false
            // for the previous message's create time and this one's.
            if (position != 0 && !AppUtil.haveTimeGap(datas.get(position - 1).getCreateTimeLong(), baseMessage.getCreateTimeLong())) {
                tv_time.setVisibility(View.GONE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateUtil.getRecentTimeforStamp(baseMessage.getCreateTime()));
            }
    }

    @Override
    public void setItemClick(Context ctx, View view) {

    }
}
