/*
 * Binds a sent video message to a chat row and shows its first frame. When the local video file is
 * missing and no download path is stored, handleData asks the server for a download URL, downloads
 * the video, saves a thumbnail and writes the new paths back into the message's JSON. It then
 * stores the message through MessageDBManager on a separate thread. The network callbacks capture
 * the message they started for. Before touching the view, they check that the row still shows that
 * message, because the row may have been rebound meanwhile. Tapping the frame opens
 * AudioPlayActivity with whichever local path is usable.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.BitmapDecodeUtil;
import com.support.util.common.DateUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.ui.activity.AudioPlayActivity;
import com.pellavex.heartpro.ui.adapter.MessageRecyclerAdapter;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description :自己发送的视频消息
 */
public class ReclItemSendVideo implements AdapterItem<BaseMessage> {
    Context ctx;
    VideoView mVideoView;
    ImageView iv_content_image;
    ProgressBar progressBar;
    ImageView iv_fail_icon;
    TextView tv_time;
    /**
     * Most recently bound message; the play listener and the download callback both read this
     * field to learn what the row currently shows.
     */
    BaseMessage baseMessage;
    MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener;
    View.OnCreateContextMenuListener contextMenuListener;
    private DisplayImageOptions contentImageLocalOption;
    List<BaseMessage> datas;
    MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;

    /**
     * ctx is later used to load the default picture and to start the player activity.
     */
    public ReclItemSendVideo(Context c, List<BaseMessage> datas, DisplayImageOptions contentImageLocalOption, MessageRecyclerAdapter.OnItemReSendClickLitener myResendListener, View.OnCreateContextMenuListener contextMenuListener, MessageRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener) {
        this.ctx = c;
        this.contentImageLocalOption = contentImageLocalOption;
        this.myResendListener = myResendListener;
        this.contextMenuListener = contextMenuListener;
        this.onItemLongClickLitener = onItemLongClickLitener;
        this.datas = datas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_send_video;
    }

    @Override
    public void bindViews(View root) {

        mVideoView = (VideoView) root.findViewById(R.id.video_view);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        iv_fail_icon = (ImageView) root.findViewById(R.id.iv_fail_icon);
        iv_content_image = (ImageView) root.findViewById(R.id.iv_content_image);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final BaseMessage baseMessage, final int position) {
        this.baseMessage = baseMessage;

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

        iv_fail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myResendListener.onItemClick(baseMessage, position);
            }
        });

        iv_content_image.setOnClickListener(videoClickListener);
        iv_content_image.setBackgroundResource(R.mipmap.paly_bg);

        // Kept final so the nested download callbacks can update it and serialize it back into the
        // message.
        final ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
        //显示视频第一帧
        String firstPicPath = itemVideoMessage.getFirstPicFilePath();
        ImageLoader.getInstance().displayImage("file://" + firstPicPath, iv_content_image, contentImageLocalOption);
        //if the video is not exist, down the video.

        if (itemVideoMessage != null && itemVideoMessage.getFilePath() != null) {
            // A download starts only when getFilePath names no existing file and downPath is
            // empty; once a download stores downPath in the content, later binds of the same
            // message skip this.
            if (!(new File(itemVideoMessage.getFilePath()).exists())) {

                String fileId = itemVideoMessage.getFileId();
                String downPath = itemVideoMessage.getDownPath();
                if (StringUtils.isEmpty(downPath)) {
                    // The lookup's onError is empty, so a failed request leaves the row and the
                    // message as they were.
                    HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The download proceeds only when the error field is a JSON null,
                                // which optString turns into the text null; a missing error key
                                // gives an empty string and stops here.
                                String data = jsonObject.optString("data");
                                String error = jsonObject.optString("error");
                                // The current time in the name gives each download its own file
                                // under SAVE_VIDEO_PATH.
                                String addFileName = "video_receive_" + System.currentTimeMillis() + ".mp4";
                                if ("null".equals(error) && data != null) {

                                    HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_VIDEO_PATH, addFileName) {
                                        @Override
                                        public void onError(Call call, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(File response) {

                                            String thumbPath = null;
                                            String imageName = null;
                                            // If no thumbnail can be decoded, thumbPath stays null
                                            // and the default chat image is shown instead of a
                                            // saved frame.
                                            Bitmap bitmap = BitmapDecodeUtil.createVideoThumbnail(response.getAbsolutePath());
                                            if (bitmap != null) {
                                                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                                bitmapDrawable.setDither(true);//防止抖动

                                                imageName = "video_img_" + System.currentTimeMillis() + ".png";
                                                BitmapDecodeUtil.saveBitmapToFile(HeartProConfig.SAVE_IMG_PATH, imageName, bitmap);
                                                // Built the same way as the path displayed further
                                                // down, so the stored first-frame path and the shown
                                                // image match.
                                                thumbPath = HeartProConfig.SAVE_IMG_PATH + "/" + imageName;
                                                itemVideoMessage.setFirstPicFilePath(thumbPath);
                                            }
                                            itemVideoMessage.setDownPath(response.getAbsolutePath());
                                            // Rewriting the content JSON lets later binds and the
                                            // play listener see the new downPath and first-frame
                                            // path.
                                            baseMessage.setMessageContent(GsonUtil.GsonToString(itemVideoMessage));
                                            // Identity comparison: if the row now shows another
                                            // message, only the message and database are updated
                                            // and the view is left alone.
                                            boolean stillBound = ReclItemSendVideo.this.baseMessage == baseMessage;
                                            if (stillBound && thumbPath == null) {
                                                PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                                            } else if (stillBound) {
                                                ImageLoader.getInstance().displayImage("file://" + HeartProConfig.SAVE_IMG_PATH + "/" + imageName, iv_content_image, contentImageLocalOption);
                                            }
                                            LogUtil.e("dev", "onResponse :" + response.getAbsolutePath());

                                            // Persists the updated message off the UI thread,
                                            // whether or not the row is still bound to it.
                                            addVideoFilePathToDB(baseMessage);
                                        }

                                        @Override
                                        public void inProgress(float progress, long total) {
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        if (contextMenuListener != null) {
            iv_content_image.setOnCreateContextMenuListener(contextMenuListener);
        }

        if (onItemLongClickLitener != null) {
            iv_content_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickLitener.onItemLongClick(baseMessage, position);
                    return false;
                }
            });
        }

        // The first row always shows its time; later rows hide it when haveTimeGap is false for
        // the previous and current create times.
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

    /**
     * This reads the baseMessage field at click time, so it plays the message last bound here; it
     * passes getFilePath, or the downloaded downPath when the original file is missing.
     */
    private View.OnClickListener videoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            //去播放视频
            ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
            String videoPath = itemVideoMessage.getFilePath();
            // Example: if getFilePath names a deleted file and downPath is set, the downloaded
            // copy plays; with an empty downPath the original path is passed unchanged.
            if (!StringUtils.isEmpty(itemVideoMessage.getDownPath()) && (videoPath == null || !new File(videoPath).exists())) {
                videoPath = itemVideoMessage.getDownPath();
            }
            // The player receives the chosen path in the videoPath extra.
            Intent intent = new Intent(ctx, AudioPlayActivity.class);
            intent.putExtra("videoPath", videoPath);
            ctx.startActivity(intent);
        }
    };

    //保存视频缩略图文件路径到db
    private void addVideoFilePathToDB() {
        addVideoFilePathToDB(baseMessage);
    }

    private void addVideoFilePathToDB(final BaseMessage message) {
        // The database write runs on a separate thread for the given message.
        ScheduledExecutorService scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        scheduledThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.addVideoFilePath(message, null, null);
            }
        });
        // shutdown lets the submitted write finish and then ends the thread; each call creates its
        // own single-thread executor.
        scheduledThreadPool.shutdown();
    }
}
