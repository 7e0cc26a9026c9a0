/*
 * Binds one sent image message to a chat row. handleData sizes the image view from the stored
 * aspect ratio and shows the local file through Universal Image Loader when that file exists.
 * Otherwise it fetches a download URL, shows that URL with Picasso and downloads the file to
 * SAVE_IMG_PATH. It then writes the local path back into the message and saves it to the database
 * and ACache. The same call sets the sending, failed or sent indicators, the resend, context-menu
 * and long-press handlers, and the time header. The async callbacks check baseMessage ==
 * baseMessage1 before touching the view, so a row rebound to another message is not overwritten.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.ACache;
import com.support.util.common.DateUtil;
import com.support.util.common.GsonUtil;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.AppUtil;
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

public class ReclItemSendImage implements AdapterItem<BaseMessage> {

    ProgressBar progressBar;//滚动的加载图标
    ImageView iv_fail_icon;//失败重新发送图标
    TextView tv_time;//时间
    ImageView iv_content_image;//图片本身

    private DisplayImageOptions contentImageLocalOption;//加载本地图片的时候使用的配置

    /**
     * Called with the message and its bind-time position when the fail icon is tapped.
     */
    MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener;

    View.OnCreateContextMenuListener contextMenuListener;
    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;

    Context ctx;
    List<BaseMessage> datas;
    /**
     * Message bound last. The async callbacks compare against it, and the image click listener
     * reads its ids.
     */
    BaseMessage baseMessage;

    public ReclItemSendImage() {
    }

    public ReclItemSendImage(Context ctx, List<BaseMessage> datas, DisplayImageOptions contentImageLocalOption, MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener,
                             View.OnCreateContextMenuListener contextMenuListener, MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener) {
        this.ctx = ctx;
        this.contentImageLocalOption = contentImageLocalOption;
        this.myResendListener = myResendListener;
        this.contextMenuListener=contextMenuListener;
        this.onItemLongClickLitener=onItemLongClickLitener;
        this.datas = datas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_send_image;
    }

    @Override
    public void bindViews(View root) {
        iv_content_image = (ImageView) root.findViewById(R.id.iv_content_image);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        iv_fail_icon = (ImageView) root.findViewById(R.id.iv_fail_icon);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage1, final int position) {

        this.baseMessage = baseMessage1;

        if (baseMessage1.getMessageContent() != null) {
            // The content is parsed with Gson on each bind. The final local lets the download
            // callbacks update this exact object later.
            final ItemImageMessage itemImageMessage = GsonUtil.GsonToBean(baseMessage1.getMessageContent(), ItemImageMessage.class);

            PicassoImageTargetSize size=null;
            final String imagePath = itemImageMessage.getLocalPath();
            float scaleImage = itemImageMessage.getSizeRatio();
            // sizeRatio works as width over height. For ratio 2 the width is MAX_IMAGE_WIDTH and
            // the height MAX_IMAGE_WIDTH / 2, raised to MIN_IMAGE_HEIGHT if smaller. For ratio 0.5
            // the height is MAX_IMAGE_HEIGHT and the width MAX_IMAGE_HEIGHT / 2, raised to
            // MIN_IMAGE_WIDTH if smaller. A ratio of exactly 1 takes the second branch.
            if (scaleImage > 1.0f) {
                int height=(int)(IMConfig.MAX_IMAGE_WIDTH /scaleImage);
                size = new PicassoImageTargetSize(IMConfig.MAX_IMAGE_WIDTH,height>IMConfig.MIN_IMAGE_HEIGHT ? height : IMConfig.MIN_IMAGE_HEIGHT);
            }else{
                int width=(int)(IMConfig.MAX_IMAGE_HEIGHT *scaleImage);
                size = new PicassoImageTargetSize(width>IMConfig.MIN_IMAGE_WIDTH ? width : IMConfig.MIN_IMAGE_WIDTH,IMConfig.MAX_IMAGE_HEIGHT);
            }
            // Only the target width and height are read from size afterwards, to build the layout
            // params.
            size.centerCrop();
            int w = size.getTargetWidth();
            int h = size.getTargetHeight();

            //设置imageview的宽高
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            // Fresh layout params are set on every bind, so a recycled view never keeps the size
            // of its previous image.
            iv_content_image.setLayoutParams(params);

            iv_content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only an absolute path to a file that exists counts as local. Anything else goes
            // through the download path.
            if (imagePath != null && imagePath.startsWith("/") && new File(imagePath).exists()) {
                //加载本地图片 无需下载
                ImageLoader.getInstance().displayImage("file://" + imagePath, iv_content_image, contentImageLocalOption);
            } else {
                //下载
                final String fileId = itemImageMessage.getFileId();
                final String certificate = itemImageMessage.getCertificate();
                if (fileId != null) {
                    HttpPostApi.getFileDownUrl(fileId, certificate, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // On a failed URL request the default picture is shown, but only while
                            // the row still shows this message.
                            if (baseMessage == baseMessage1) {
                                PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String data = jsonObject.optString("data");
                                String datamessage = jsonObject.optString("error");
                                String imagePath2 = "image_receive_" + System.currentTimeMillis() + ".png";
                                // As in the voice item, this passes only when the error field is
                                // JSON null, which optString returns as the text "null".
                                if ("null".equals(datamessage)) {
                                    if (data != null) {
                                        if (baseMessage == baseMessage1) {
                                            // The remote URL is shown at once while the file
                                            // downloads in the background.
                                            PicassoImageLoader.loadImage(ctx, data, iv_content_image);
                                        }
                                        HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, imagePath2) {
                                            @Override
                                            public void onError(Call call, Exception e) {

                                            }

                                            @Override
                                            public void onResponse(File response) {
                                                if (response != null) {
                                                    // These are the objects parsed in this bind, so the
                                                    // local path reaches the message even if the row has
                                                    // moved on to another message.
                                                    itemImageMessage.setLocalPath(response.getAbsolutePath());
                                                    baseMessage1.setMessageContent(GsonUtil.GsonToString(itemImageMessage));
                                                    if (baseMessage == baseMessage1) {
                                                        ImageLoader.getInstance().displayImage("file://" + response.getAbsolutePath(), iv_content_image, contentImageLocalOption);
                                                    }
                                                    // The message content already holds the new local
                                                    // path when it is handed to the database write.
                                                    saveImageContentToDB(baseMessage1);
                                                    // ACache maps the file id to the local path of the
                                                    // downloaded image.
                                                    ACache.get(ctx).put(fileId, response.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void inProgress(float progress, long total) {

                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    //加载默认的
                    PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                }

            }
        } else {
            // For null content, pending loads into this view are cancelled and the image is
            // cleared, so a recycled row shows nothing from its old message.
            ImageLoader.getInstance().cancelDisplayTask(iv_content_image);
            iv_content_image.setImageDrawable(null);
        }
            // Everything from here runs for every message, including messages with null content.
            iv_content_image.setOnClickListener(imageClickListener);
            //更新发送状态
            int status = baseMessage1.getMessageStatus();
            // STATUS_SENDING shows the spinner and STATUS_FAIL shows the resend icon. Any other
            // status hides both.
            if (status == IMConfig.STATUS_SENDING) {
                iv_fail_icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (status == IMConfig.STATUS_FAIL) {
                //发送失败
                iv_fail_icon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                iv_fail_icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            iv_fail_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resend uses the position captured when the row was bound.
                    myResendListener.onItemClick(baseMessage1,position);
                }
            });
            //设置上下文菜单监听
            if(contextMenuListener!=null){
                iv_content_image.setOnCreateContextMenuListener(contextMenuListener);
            }
            //设置长按监听
            if(onItemLongClickLitener!=null){
                iv_content_image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickLitener.onItemLongClick(baseMessage1,position);
                        // Returning false leaves the long press unconsumed, so the context menu
                        // listener set above can still open its menu.
                        return false;
                    }
                });
            }

            //设置时间
            if (position == 0 ||
                    AppUtil.haveTimeGap(datas.get(position - 1).getCreateTimeLong(), baseMessage1.getCreateTimeLong())) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateUtil.getRecentTimeforStamp(baseMessage1.getCreateTime()));
            } else {
                tv_time.setVisibility(View.GONE);

            }
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

    /**
     * The write runs on a fresh single-thread executor, which is shut down once the task is
     * queued. The no-argument form saves the message bound last.
     */
    private void saveImageContentToDB() {
        // The no-argument form delegates with the field baseMessage.
        saveImageContentToDB(baseMessage);
    }

    private void saveImageContentToDB(final BaseMessage message) {
        //向数据库存储图片
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The image path travels inside the message content, which was updated before this
                // call.
                MessageDBManager.addImageFilePath(message, null, null);
            }
        });
        executor.shutdown();

    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            // The centre of the tapped view in window coordinates is sent to the pager as dataX
            // and dataY, and >> 1 halves the width and height. For a view at (100, 400) sized 200
            // by 300 the centre is (200, 550).
            int x = location[0] + (v.getWidth() >> 1);
            int y = location[1] + (v.getHeight() >> 1);
            //查看大图
            Intent intent = new Intent(ctx, ImagePagerActivity.class);
            // The pager gets the conversation and message ids of the message bound at tap time.
            intent.putExtra("chatId", baseMessage.getConversation());
            intent.putExtra("messageId", baseMessage.getId());
            intent.putExtra("dataX", x);
            intent.putExtra("dataY", y);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                ctx.startActivity(intent);
            } else {
                ctx.startActivity(intent);
            }
        }
    };
}
