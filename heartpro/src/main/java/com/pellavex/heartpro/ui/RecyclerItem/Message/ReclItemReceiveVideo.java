/*
 * Shows a received video message as a chat row: a first-frame thumbnail, a timestamp when enough
 * time has passed since the previous message, and the sender avatar. The local video path is
 * cached in ACache, keyed by file id. When that entry is absent, the row fetches a download URL,
 * downloads the mp4, caches its path, and extracts a frame near one second with
 * FFmpegMediaMetadataRetriever. It saves that frame as a PNG, writes both paths into the message
 * content and saves them to the database on a background thread. Tapping the thumbnail opens the
 * player with the cached path, and tapping the avatar opens the sender's intro.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ACache;
import com.support.util.common.BitmapDecodeUtil;
import com.support.util.common.DateUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.support.util.widget.TextRoundImageView;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.ui.activity.AudioPlayActivity;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class ReclItemReceiveVideo implements AdapterItem<BaseMessage> {
    Context ctx;

    ImageView iv_content_image;// 视频第一帧
    TextView tv_time;
    /**
     * The message last passed to handleData. The click listener reads it, and download callbacks
     * use it to tell whether the row still shows their message.
     */
    BaseMessage baseMessage;
    private DisplayImageOptions contentImageLocalOption;
    private TextRoundImageView iv_head;
    /**
     * The adapter's list, used to read the previous message's time for the timestamp rule.
     */
    List<BaseMessage> datas;

    public ReclItemReceiveVideo(Context context, List<BaseMessage> myDatas, DisplayImageOptions imageOptions) {
        ctx = context;
        this.contentImageLocalOption = imageOptions;
        datas = myDatas;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_video;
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

    /**
     * Each use creates a new retriever and releases it after extracting one frame.
     */
    FFmpegMediaMetadataRetriever mmr;

    @Override
    public void handleData(BaseMessage baseMsg, int position) {
        baseMessage = baseMsg;
        final BaseMessage boundMessage = baseMsg;
        final ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
        final String fileId = itemVideoMessage.getFileId();
        // The local video path is looked up in ACache by file id. A missing entry triggers a
        // download even if the message content already holds a path.
        if (StringUtils.isEmpty(ACache.get(ctx).getAsString(fileId))) {// 缓存里没视频路径
            HttpPostApi.getFileDownUrl(fileId, itemVideoMessage.getCertificate(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        String data = responseObject.optString("data");// 获取下载地址
                        String error = responseObject.optString("error");

                        String fileName = "video_receive_" + System.currentTimeMillis() + ".mp4";
                        // Only an error field holding JSON null makes optString return "null"; a
                        // missing key gives an empty string and is not treated as success.
                        if ("null".equals(error)) { // 获取地址成功
                            if (data != null) {
                                HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_VIDEO_PATH, fileName) {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                    }

                                    @Override
                                    public void onResponse(File response) {
                                        // The path is cached before frame extraction, so playback
                                        // on tap works even if no thumbnail can be made.
                                        ACache.get(ctx).put(fileId, response.getAbsolutePath());
                                        mmr = new FFmpegMediaMetadataRetriever();
                                        mmr.setDataSource(response.getAbsolutePath());
                                        String album = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
                                        String artist = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);
                                        // getFrameAtTime takes microseconds, so 1000000 asks for
                                        // the sync frame closest to the one-second mark; it
                                        // returns null if no frame can be decoded.
                                        Bitmap b = mmr.getFrameAtTime(1000000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                        // Released right after use to free the native decoder.
                                        mmr.release();
                                        String imgName = null;
                                        if (b != null) {
                                            BitmapDrawable bd = new BitmapDrawable(b);
                                            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                            bd.setDither(true);

                                            imgName = "video_img_" + System.currentTimeMillis() + ".png";
                                            // The frame is saved as a PNG and its path is written
                                            // into the message, so later binds can show it without
                                            // decoding the video again.
                                            BitmapDecodeUtil.saveBitmapToFile(HeartProConfig.SAVE_IMG_PATH, imgName, b);
                                            itemVideoMessage.setFirstPicFilePath(HeartProConfig.SAVE_IMG_PATH + "/" + imgName);
                                        }
                                        itemVideoMessage.setDownPath(response.getAbsolutePath());
                                        // Writes the updated paths back into the bound message's
                                        // content.
                                        boundMessage.setMessageContent(GsonUtil.GsonToString(itemVideoMessage));


                                        boolean stillBound = baseMessage == boundMessage;
                                        // Rotation persists on the view, so the placeholder resets
                                        // it to 0. Thumbnails are turned 90 degrees, matching the
                                        // cached branch below.
                                        if (stillBound && imgName == null) {
                                            PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                                            iv_content_image.setRotation(0);
                                        } else if (stillBound) {
                                            ImageLoader.getInstance().displayImage("file://" + HeartProConfig.SAVE_IMG_PATH + "/" + imgName, iv_content_image, contentImageLocalOption);
                                            iv_content_image.setRotation(90);
                                        }

                                        LogUtil.e("sjm", "onResponse :" + response.getAbsolutePath());
                                        // Saved whether or not the row still shows this message.
                                        addVideoFilePathToDB(boundMessage);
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
            // Reached when the video is already cached. A saved thumbnail is preferred; otherwise
            // a frame is decoded here, synchronously, from the cached file.
            String firstPicFilePath = itemVideoMessage.getFirstPicFilePath();
            if (!StringUtils.isEmpty(firstPicFilePath)) {
                ImageLoader.getInstance().displayImage("file://" + firstPicFilePath, iv_content_image, contentImageLocalOption);
                iv_content_image.setRotation(90);
            } else {
                mmr = new FFmpegMediaMetadataRetriever();
                Bitmap b = null;
                try {
                    mmr.setDataSource(ACache.get(ctx).getAsString(fileId));
                    String album = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
                    String artist = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);
                    b = mmr.getFrameAtTime(1000000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    mmr.release();
                }
                if (b == null) {
                    PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                    iv_content_image.setRotation(0);
                } else {
                    iv_content_image.setImageBitmap(b);
                    iv_content_image.setRotation(90);
                }
            }
        }
        // The shared listener reads the message at click time, so it follows whatever message the
        // row shows.
        iv_content_image.setOnClickListener(firstImageClickListener);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sender's intro screen using the role type, name and expert number
                // stored in the message content.
                App.getInstance().jumpIntro(ctx, itemVideoMessage.getRoleType(), itemVideoMessage.getFullname(), itemVideoMessage.getExpertNo());
            }
        });

        /*
        根据时间差显示时间
         */
        if (position == 0 || AppUtil.haveTimeGap(datas.get(position - 1).getCreateTimeLong(), baseMessage.getCreateTimeLong())) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(DateUtil.getRecentTimeforStamp(baseMessage.getCreateTime()));
        } else {
            tv_time.setVisibility(View.GONE);
        }

        // The avatar is set on every bind, since a recycled row may still show another message's.
        if (itemVideoMessage.getHeadImage() != null && !itemVideoMessage.getHeadImage().equals("")) {
            PicassoImageLoader.loadImage(ctx, itemVideoMessage.getHeadImage(), iv_head);
        } else {
            iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
        }
    }

    private View.OnClickListener firstImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-parses the bound message at click time and looks up the video in ACache. Before
            // the download finishes the lookup returns null and the tap does nothing.
            ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
            String videoPath = ACache.get(ctx).getAsString(itemVideoMessage.getFileId());
            if (videoPath != null) {
                Intent intent = new Intent(ctx, AudioPlayActivity.class);
                intent.putExtra("videoPath", videoPath);
                ctx.startActivity(intent);
            }
        }
    };


    @Override
    public void setItemClick(Context c, View v) {

    }

    /**
     * 保存文件路径到数据库
     */
    private void addVideoFilePathToDB() {
        addVideoFilePathToDB(baseMessage);
    }

    /**
     * Runs the database update on a fresh single-thread executor; shutdown lets the queued task
     * finish before the thread ends.
     */
    private void addVideoFilePathToDB(final BaseMessage message) {
        ScheduledExecutorService schexec = Executors.newSingleThreadScheduledExecutor();
        schexec.execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.addVideoFilePath(message, null, null);
            }
        });
        schexec.shutdown();
    }
}
