/*
 * Shows a received location message as a chat row. It parses the message's JSON content into a
 * location item, sizes the preview to the item's aspect ratio, and shows a caption and the sender
 * avatar. When no local preview path is stored, it asks the server for a download URL and
 * downloads the image into the app's image directory. It then writes the path back into the
 * message content and saves it to the database on a background thread. Asynchronous callbacks
 * compare the row's current message with the one they started for, so a reused row is not given
 * another message's image.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.GsonUtil;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemLocationMessage;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReclItemReceiveLocation implements AdapterItem<BaseMessage> {

    ImageView iv_content_image;
    TextView tv_time;
    TextView tv_content_location_title;
    Context ctx;
    /**
     * The message most recently passed to handleData. Network callbacks compare it with the
     * message they were started for, because this row object is reused for other positions.
     */
    BaseMessage baseMessage;
    DisplayImageOptions contentImageLocalOption;
    /**
     * Receives taps on the preview image, together with the bound message and its adapter
     * position.
     */
    MessageRecyclerAdapter.OnItemReSendClickLitener myGoToLocationListener;
    TextRoundImageView iv_head;
    /**
     * The adapter's message list, read by position so handleData can look at the message just
     * before this one.
     */
    List<BaseMessage> datas;

    public ReclItemReceiveLocation(Context context, List<BaseMessage> myDatas, DisplayImageOptions imageOptions,
                                   MessageRecyclerAdapter.OnItemReSendClickLitener onItemSendClickLitener) {
        ctx = context;
        contentImageLocalOption = imageOptions;
        myGoToLocationListener = onItemSendClickLitener;
        datas = myDatas;
    }

    /**
     * Leaves every field null, so handleData needs an instance built with the other constructor.
     */
    public ReclItemReceiveLocation() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_location;
    }

    @Override
    public void bindViews(View root) {
        iv_content_image = (ImageView) root.findViewById(R.id.iv_content_image);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);
        tv_content_location_title = (TextView) root.findViewById(R.id.tv_content_location_title);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMsg, final int position) {
        baseMessage = baseMsg;
        // A final copy for the callbacks. Unlike the field, it keeps pointing at the message this
        // bind was for, which is also the message whose content is updated after a download.
        final BaseMessage boundMessage = baseMsg;
        final ItemLocationMessage itemLocationMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemLocationMessage.class);
        float sizeRatio = itemLocationMessage.getSizeRatio();
        PicassoImageTargetSize picassoImageTargetSize = null;
        // The ratio is treated as width over height. Wider images take the full maximum width and
        // a height of that width divided by the ratio, floored at the minimum height; for example,
        // ratio 2 with a maximum width of 400 gives 400×200. Ratios of 1 or less take the full
        // maximum height and scale the width, floored at the minimum width, so a ratio of 0 yields
        // the minimum width.
        if (sizeRatio > 1) {
            picassoImageTargetSize = new PicassoImageTargetSize(IMConfig.MAX_IMAGE_WIDTH,
                    (int) (IMConfig.MAX_IMAGE_WIDTH / sizeRatio) > IMConfig.MIN_IMAGE_HEIGHT ? (int) (IMConfig.MAX_IMAGE_WIDTH / sizeRatio) : IMConfig.MIN_IMAGE_HEIGHT);
        } else {
            picassoImageTargetSize = new PicassoImageTargetSize(
                    (int) (IMConfig.MAX_IMAGE_HEIGHT * sizeRatio) > IMConfig.MIN_IMAGE_WIDTH ? (int) (IMConfig.MAX_IMAGE_HEIGHT * sizeRatio) : IMConfig.MIN_IMAGE_WIDTH,
                    IMConfig.MAX_IMAGE_HEIGHT);
        }
        picassoImageTargetSize.centerCrop();

        int tw = picassoImageTargetSize.getTargetWidth();
        int th = picassoImageTargetSize.getTargetHeight();

        iv_content_image.setLayoutParams(new FrameLayout.LayoutParams(tw, th));
        iv_content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The caption is given the preview's width so both share the same horizontal extent.
        ViewGroup.LayoutParams layoutParams = tv_content_location_title.getLayoutParams();
        layoutParams.width = tw;
        tv_content_location_title.setLayoutParams(layoutParams);
        // The caption is cleared when there is no point, so a reused row does not keep the
        // previous message's text.
        if (itemLocationMessage.getMyLatLonPoint() != null) {
            tv_content_location_title.setText(itemLocationMessage.getMyLatLonPoint().getSnippet());
        } else {
            tv_content_location_title.setText("");
        }

        String fileId = itemLocationMessage.getFileId();
        String downPath = itemLocationMessage.getDownPath();
        if (StringUtils.isEmpty(downPath)) { // 无本地下载链接
            // Without a file id there is nothing to fetch, so the default image is shown at once.
            if (fileId != null) {
                // 获取下载地址
                HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Drawing is skipped when the row has since been bound to another message.
                        if (baseMessage == boundMessage) {
                            PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String data = responseObject.optString("data");// 获取下载地址
                            String error = responseObject.optString("error");
                            // The time-based name gives each download its own file in the image
                            // directory.
                            String fileName = "location_receive_" + System.currentTimeMillis() + ".jpg";
                            // optString returns the string "null" for a JSON null value and an
                            // empty string for a missing key. So only a response whose error field
                            // is present and null counts as success.
                            if ("null".equals(error)) { // 获取地址成功
                                if (data != null) {
                                    HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, fileName) {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            if (baseMessage == boundMessage) {
                                                PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                                            }
                                        }

                                        @Override
                                        public void onResponse(File response) {
                                            if (response.getAbsolutePath() != null) {
                                                // Both paths are set to the downloaded file and the
                                                // content is re-serialized into the message. A later
                                                // bind of the same message then takes the local-file
                                                // branch without fetching again.
                                                itemLocationMessage.setFirstPicFilePath(response.getAbsolutePath());
                                                itemLocationMessage.setDownPath(response.getAbsolutePath());
                                                boundMessage.setMessageContent(GsonUtil.GsonToString(itemLocationMessage));
                                                if (baseMessage == boundMessage) {
                                                    ImageLoader.getInstance().displayImage("file://" + response.getAbsolutePath() , iv_content_image, contentImageLocalOption);
                                                }
                                                // The path is stored even when the row now shows
                                                // another message, since the update belongs to the
                                                // message, not the view.
                                                addLocationFilePathToDB(boundMessage);
                                            }
                                        }

                                        @Override
                                        public void inProgress(float progress, long total) {

                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; the preview is left as it is
                            // and no default image is shown.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
            }
        } else {
            ImageLoader.getInstance().displayImage("file://" + downPath , iv_content_image, contentImageLocalOption);
        }
        iv_content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, so the current message is reported; position is the
                // one captured when this bind ran.
                myGoToLocationListener.onItemClick(baseMessage, position);
            }
        });

        // The avatar is loaded for every row, because a recycled row may still show another
        // sender's avatar.
        if ((position - 1) >= 0) {
            // Each branch below loads the same avatar, so comparing senders does not change the
            // result. Only a null previous entry skips the avatar update.
            BaseMessage msg = datas.get(position - 1);
            if (msg != null) {
                if (!msg.getSender().equals(baseMessage.getSender())) {
                    if (itemLocationMessage.getHeadImage() != null && !itemLocationMessage.getHeadImage().equals("")) {
                        PicassoImageLoader.loadImage(ctx, itemLocationMessage.getHeadImage(), iv_head);
                    } else {
                        iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                    }
                } else {
                    if (itemLocationMessage.getHeadImage() != null && !itemLocationMessage.getHeadImage().equals("")) {
                        PicassoImageLoader.loadImage(ctx, itemLocationMessage.getHeadImage(), iv_head);
                    } else {
                        iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                    }
                }
            }
        } else {
            if (itemLocationMessage.getHeadImage() != null && !itemLocationMessage.getHeadImage().equals("")) {
                PicassoImageLoader.loadImage(ctx, itemLocationMessage.getHeadImage(), iv_head);
            } else {
                iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
            }
        }
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

    /**
     * 保存文件路径到数据库
     */
    private void addLocationFilePathToDB() {
        addLocationFilePathToDB(baseMessage);
    }

    private void addLocationFilePathToDB(final BaseMessage message) {
        // A new single-thread executor per call keeps the database write off the calling thread.
        // Calling shutdown after execute still lets the queued task run, then lets the thread end.
        ScheduledExecutorService schexec = Executors.newSingleThreadScheduledExecutor();
        schexec.execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.addLocationFilePath(message, null, null);
            }
        });
        schexec.shutdown();
    }
}
