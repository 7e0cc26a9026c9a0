/*
 * Renders one received image message in a chat list, sizing the image box from the image's aspect
 * ratio and loading it from a URL, a locally cached file or a two-step download. When the message
 * has no URL, getFileDownUrl asks the server for a download address by file id and certificate,
 * and downFile saves the file under the image directory. The saved path is cached in ACache by
 * file id, written back into the message JSON and stored through MessageDBManager. Callbacks
 * re-parse the currently bound message and compare file ids, so a recycled row only updates for
 * its own image. Taps open ImagePagerActivity at the image's on-screen centre.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.ACache;
import com.support.util.common.GsonUtil;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReclItemReceiveImage implements AdapterItem<BaseMessage> {
    Activity ctx;
    ImageView iv_content_image;
    BaseMessage baseMessage;
    DisplayImageOptions contentImageOption;
    private TextRoundImageView iv_head;
    TextView tv_time;
    /**
     * Adapter's message list, read to check the previous row's sender; only the five-argument
     * constructor sets it and the listeners, so the no-argument constructor leaves them all null.
     */
    List<BaseMessage> datas;
    View.OnCreateContextMenuListener contextMenuListener;

    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;

    public ReclItemReceiveImage(Activity context, List<BaseMessage> datas,DisplayImageOptions contentImageLocalOption , View.OnCreateContextMenuListener contextMenuListener, MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener)  {
        ctx = context;
        contentImageOption = contentImageLocalOption;
        this.datas=datas;
        this.contextMenuListener=contextMenuListener;
        this.onItemLongClickLitener=onItemLongClickLitener;

    }

    public ReclItemReceiveImage( ) {
    }

    @Override
    public int getLayoutResId() {

        return R.layout.listitem_chat_receive_image;
    }

    @Override
    public void bindViews(View root) {
        iv_content_image = (ImageView) root.findViewById(R.id.iv_content_image);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);

    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMsg, final int position) {
        this.baseMessage = baseMsg;
        final ItemImageMessage itemImageMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemImageMessage.class);
        // The ratio is width over height, as the width cap is divided by it to get a height.
        float sizeRatio = itemImageMessage.getSizeRatio();

        PicassoImageTargetSize size;

        // Wide images (ratio above 1) take the full width cap and a height of MAX_IMAGE_WIDTH /
        // ratio, never below MIN_IMAGE_HEIGHT, e.g. ratio 2.0 gives half the width cap; tall or
        // square ones take the full height cap and a width of MAX_IMAGE_HEIGHT * ratio, never
        // below MIN_IMAGE_WIDTH, e.g. ratio 0.5 gives half the height cap.
        if (sizeRatio > 1.f) {
            int height = (int) (IMConfig.MAX_IMAGE_WIDTH / sizeRatio);
            if (height > IMConfig.MIN_IMAGE_HEIGHT) {
                size = new PicassoImageTargetSize(IMConfig.MAX_IMAGE_WIDTH, height);
            } else {
                size = new PicassoImageTargetSize(IMConfig.MAX_IMAGE_WIDTH, IMConfig.MIN_IMAGE_HEIGHT);
            }
        } else {
            int width = (int) (IMConfig.MAX_IMAGE_HEIGHT * sizeRatio);
            if (width > IMConfig.MIN_IMAGE_WIDTH) {
                size = new PicassoImageTargetSize(width, IMConfig.MAX_IMAGE_HEIGHT);
            } else {
                size = new PicassoImageTargetSize(IMConfig.MIN_IMAGE_WIDTH, IMConfig.MAX_IMAGE_HEIGHT);
            }
        }

        size.centerCrop();

        // The box size is read back after centerCrop and applied as fixed layout params;
        // CENTER_CROP scales the image to fill the box and trims the overflow.
        int width = size.getTargetWidth();
        int height = size.getTargetHeight();

        iv_content_image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        iv_content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A URL in the message wins; otherwise a cached local path for the file id is used;
        // otherwise the image is downloaded when a file id exists, or the default placeholder is
        // shown when none does.
        if (!StringUtils.isEmpty(itemImageMessage.getUrl())) {
            ImageLoader.getInstance().displayImage(itemImageMessage.getUrl(), iv_content_image, contentImageOption);
        } else {
            final String fileId = itemImageMessage.getFileId();
            final String certificate = itemImageMessage.getCertificate();
            // ACache maps a file id to the absolute path of a copy already downloaded, and
            // downFile fills it.
            if (StringUtils.isEmpty(ACache.get(ctx).getAsString(fileId))) {
                if (fileId != null) {
                    getFileDownUrl(fileId, certificate, itemImageMessage);
                } else {
                    PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null,
                            null);
                }
            }else {
                ImageLoader.getInstance().displayImage("file://" + ACache.get(ctx).getAsString(fileId), iv_content_image, contentImageOption);
            }
        }

        // This listener is a shared field that reads baseMessage at click time, so it always
        // follows the current binding.
        iv_content_image.setOnClickListener(imageClickListener);
        if (contextMenuListener != null) {
            iv_content_image.setOnCreateContextMenuListener(contextMenuListener);
        }

        // Returning false leaves the long press unconsumed, so Android still shows the context
        // menu registered above after the callback runs.
        if (onItemLongClickLitener != null) {
            iv_content_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    onItemLongClickLitener.onItemLongClick(baseMsg, position);
                    return false;
                }
            });
        }

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().jumpIntro(ctx, itemImageMessage.getRoleType(), itemImageMessage.getFullname(), itemImageMessage.getExpertNo());
            }
        });
        // Every branch loads the head the same way, the default drawable for a null or empty head
        // URL and the URL otherwise; for position above zero, datas must be set so the previous
        // message can be read.
        if (position - 1 >= 0) {
            BaseMessage tempMsg = datas.get(position - 1);
            if (tempMsg != null && !tempMsg.getSender().equals(baseMessage.getSender())) {
                if (itemImageMessage.getHeadImage() == null || itemImageMessage.getHeadImage().equals("")) {
                    iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                } else {
                    PicassoImageLoader.loadImage(ctx, itemImageMessage.getHeadImage(), iv_head);
                }
            } else if (itemImageMessage.getHeadImage() == null || itemImageMessage.getHeadImage().equals("")) {
                iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
            } else {
                PicassoImageLoader.loadImage(ctx, itemImageMessage.getHeadImage(), iv_head);
            }
        } else {
            if (itemImageMessage.getHeadImage() == null || itemImageMessage.getHeadImage().equals("")) {
                iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
            } else {
                PicassoImageLoader.loadImage(ctx, itemImageMessage.getHeadImage(), iv_head);
            }
        }

    }

    @Override
    public void setItemClick(Context c, View v) {

    }


    /**
     * Writes the bound message to the database on a one-off single-thread executor; shutdown lets
     * the queued write finish and then lets the thread end.
     */
    private void saveImageContentToDB() {
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.addImageFilePath(baseMessage, null, null);
            }
        });
        executor.shutdown();
    }

    /**
     * First step of the download: the server's JSON reply carries the download URL in its data
     * field.
     */
    void getFileDownUrl(final String fileId, final String certificate, final ItemImageMessage itemImageMessage) {

        HttpPostApi.getFileDownUrl(fileId, certificate, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                showDefaultIfBound(fileId);
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String url = jsonObject.optString("data");
                    String error = jsonObject.optString("error");

                    // A timestamped name gives each download its own file under SAVE_IMG_PATH.
                    String fileName = "image_receive_" + System.currentTimeMillis() + ".png";
                    // Proceeds only when the error field reads as the text null; a missing error
                    // field yields an empty string from optString and stops here, as does a parse
                    // failure, and in both cases the view is left unchanged.
                    if ("null".equals(error) && url != null) {

                        downFile(fileId, url, fileName, itemImageMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows the placeholder only if the row is still bound to a message with this file id,
     * re-parsing the current content because the row may have been rebound while the request ran.
     */
    private void showDefaultIfBound(String fileId) {
        ItemImageMessage currentImageMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemImageMessage.class);
        if (currentImageMessage != null && fileId.equals(currentImageMessage.getFileId())) {
            PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
        }
    }

    void downFile(final String fileId, final String url, final String fileName, final ItemImageMessage itemImageMessage) {
        HttpPostApi.downFile(url, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, fileName) {
            @Override
            public void onError(Call call, Exception e) {

                e.printStackTrace();
                showDefaultIfBound(fileId);
            }

            @Override
            public void onResponse(File response) {

                // The cache entry is written even when the row has moved on, so a later bind of
                // this file id finds the local copy; only a row that is still bound gets its JSON
                // updated, redisplays and saves to the database.
                if (response != null) {
                    ItemImageMessage currentImageMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemImageMessage.class);
                    if (currentImageMessage != null && fileId.equals(currentImageMessage.getFileId())) {
                        itemImageMessage.setLocalPath(response.getAbsolutePath());
                        // The content is replaced by JSON that includes the local path before
                        // saveImageContentToDB, which saves baseMessage.
                        baseMessage.setMessageContent(GsonUtil.GsonToString(itemImageMessage));
                        ImageLoader.getInstance().displayImage("file://" + response.getAbsolutePath(), iv_content_image, contentImageOption);
                        saveImageContentToDB();
                    }
                    ACache.get(ctx).put(fileId, response.getAbsolutePath());
                }
            }

            @Override
            public void inProgress(float progress, long total) {

            }
        });
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Centre of the tapped view in window coordinates, where >> 1 halves each size; e.g. a
            // 200 x 150 view at (100, 300) gives x = 200 and y = 375.
            int location[] = new int[2];
            v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            int x = location[0] + (v.getWidth() >> 1);
            int y = location[1] + (v.getHeight() >> 1);

            Intent intent = new Intent(ctx, ImagePagerActivity.class);
            // The pager receives the conversation and message ids plus the centre point, not the
            // image itself.
            intent.putExtra("chatId", baseMessage.getConversation());
            intent.putExtra("messageId", baseMessage.getId());
            intent.putExtra("dataX", x);
            intent.putExtra("dataY", y);

            ctx.startActivity(intent);
            // Passing zero for both animations turns off the default activity transition.
            ctx.overridePendingTransition(0, 0);

        }
    };
}
