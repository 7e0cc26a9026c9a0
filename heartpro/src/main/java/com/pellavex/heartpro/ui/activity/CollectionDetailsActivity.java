/*
 * Shows one saved chat message in detail, choosing what to display from the message type.
 * getBundleExtras must run before initViewsAndEvents, which parses dataEntity.information as a
 * BaseMessage; that message's content JSON supplies the sender's head image and name as well as
 * the payload for its type. Text is rendered as a spannable. Images, voice and video come from a
 * direct URL, a local path or an ACache entry keyed by file id; otherwise they are fetched in two
 * steps, getFileDownUrl for an address and then downFile to save the file, and the saved path is
 * cached under the file id. Voice plays through the shared AudioHelper while a handler-driven
 * runnable refreshes the seek bar and play icon.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ACache;
import com.support.util.common.BitmapDecodeUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.CollectionEntity;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.core.widgets.CircleImageView;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 收藏详情
 */
public class CollectionDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.fl_video)
    FrameLayout fl_video;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_voice_play)
    ImageView iv_voice_play;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.tv_voice_length)
    TextView tv_voice_length;
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    /**
     * Must be set from the "model" extra before initViewsAndEvents, which dereferences it and its
     * type without a check.
     */
    CollectionEntity.DataEntity dataEntity;

    /*** 播放进度条 更新handler */
    Handler handler = new Handler();

    /**
     * Polls the shared player every 500 ms. Progress and max are copied from the player's current
     * position and duration, and the icon shows pause while isPlaying is true and play otherwise.
     * Because it reposts itself, one start keeps it running until seekBar or the player becomes
     * null.
     */
    Runnable seekBarRunnable = new Runnable() {
        @Override
        public void run() {

            // Returning here skips the repost at the end, which is the only way the loop stops.
            if (seekBar == null || AudioHelper.getInstance().mediaPlayer == null)
                return;

            //更新进度条
            if (seekBar != null) {
                seekBar.setProgress(AudioHelper.getInstance().mediaPlayer.getCurrentPosition());
                seekBar.setMax(AudioHelper.getInstance().mediaPlayer.getDuration());
            }

            if (AudioHelper.getInstance().isPlaying()) {
                iv_voice_play.setImageResource(R.drawable.ic_voice_puase);
            } else {
                iv_voice_play.setImageResource(R.drawable.ic_voice_play);
            }

            handler.postDelayed(seekBarRunnable, 500);
        }
    };


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Expects a CollectionEntity.DataEntity stored as a Serializable under the key "model".
        dataEntity = (CollectionEntity.DataEntity) extras.getSerializable("model");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_collection_details;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // collectionTime is reformatted by DateUtil into the YYYY_MM_DD_EN style and shown after a
        // fixed label.
        tv_time.setText("收藏日期 " + DateUtil.StringToString(dataEntity.collectionTime, DateUtil.DateStyle.YYYY_MM_DD_EN));
        // information holds a serialized BaseMessage. Its messageContent is itself a JSON string,
        // so it is parsed a second time to reach the sender fields.
        final BaseMessage baseMessage = JSON.parseObject(dataEntity.information, BaseMessage.class);
        final JSONObject jsonObject = JSON.parseObject(baseMessage.getMessageContent());

        // The null guards cover content that parses to null. In that case the head image and name
        // views keep their layout defaults.
        String headImage = jsonObject == null ? null : jsonObject.getString("headImage");
        String fullname = jsonObject == null ? null : jsonObject.getString("fullname");

        if (!StringUtils.isEmpty(headImage))
            PicassoImageLoader.loadImage(context, headImage, iv_head);
        if (!StringUtils.isEmpty(fullname))
            tv_fullname.setText("" + fullname);


        //文字
        if (dataEntity.type.equals("text") || dataEntity.type.equals("send_text")) {

            // Each branch accepts both a plain type name and its send_ form, and any other value
            // reaches the final else. The text content is decoded again with Gson, separately from
            // the fastjson pass above.
            if (baseMessage.getMessageContent() != null) {
                ItemTextMessage itemTextMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemTextMessage.class);
                //解析表情
                Spannable span = ExpressionUtil.getSmiledText(App.context, itemTextMessage.getContent());

                //设置内容
                tv_text.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                // With no content, a single space is set so that the view still has text once it
                // is made visible.
                tv_text.setText(" ");
            }
            tv_text.setVisibility(View.VISIBLE);
        }

        //图片
        else if (dataEntity.type.equals("send_image") || dataEntity.type.equals("image")) {
            // Missing content is replaced by "{}", so Gson yields an ItemImageMessage with no
            // fields set, and that leads to the default image at the end of the chain.
            ItemImageMessage itemImageMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent() == null ? "{}" : baseMessage.getMessageContent(), ItemImageMessage.class);
            String imagePath = itemImageMessage.getLocalPath();
            final String fileId = itemImageMessage.getFileId();
            String certificate = itemImageMessage.getCertificate();


            // Sources are tried in order: remote URL, then an existing local file, then an ACache
            // path keyed by fileId, then a download. Each branch records its source in url, which
            // is the value the image click later hands to the pager.
            if (itemImageMessage.getUrl() != null) {
                url = itemImageMessage.getUrl();
                PicassoImageLoader.loadImage(context, itemImageMessage.getUrl(), iv_image);
            } else if (imagePath != null && new File(imagePath).exists()) {
                url = imagePath;
                ImageLoader.getInstance().displayImage("file://" + imagePath, iv_image);
            } else {
                if (fileId != null) {
                    String asString = ACache.get(context).getAsString(fileId);
                    if (!StringUtils.isEmpty(asString)) {
                        url = asString;
                        ImageLoader.getInstance().displayImage("file://" + asString, iv_image);
                    } else {
                        url = fileId;
                        // The first step returns a JSON body whose data field is a download
                        // address. The error field is compared with the text "null" because
                        // optString turns a JSON null into that string. A missing error key yields
                        // "" instead and counts as failure.
                        HttpPostApi.getFileDownUrl(fileId, certificate, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, iv_image, null, null);
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    org.json.JSONObject object = new org.json.JSONObject(response);
                                    String data = object.optString("data");
                                    String error = object.optString("error");
                                    // The timestamp in the file name gives each download its own
                                    // file.
                                    String imageName = "image_receive_" + System.currentTimeMillis() + ".png";

                                    if ("null".equals(error) && data != null) {
                                        HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, imageName) {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                            }

                                            @Override
                                            public void onResponse(File response) {
                                                if (response != null) {
                                                    ImageLoader.getInstance().displayImage("file://" + response.getAbsolutePath(),
                                                            iv_image);
                                                    // Caching the saved path under fileId lets the next
                                                    // visit take the ACache branch instead of
                                                    // downloading again.
                                                    ACache.get(context).put(fileId, response.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void inProgress(float progress, long total) {

                                            }
                                        });
                                    } else {
                                        PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, iv_image, null, null);
                                    }
                                } catch (JSONException e) {
                                    // A malformed response is only printed, and iv_image keeps
                                    // whatever it was already showing.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, iv_image, null, null);
                }
            }
            fl_video.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.VISIBLE);

            // Sends the view's centre in window coordinates as dataX and dataY, together with a
            // one-element list holding url.
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int[] loc = new int[2];
                    v.getLocationInWindow(loc);

                    // Shifting right by 1 halves the size. For example, a 200×100 view at window
                    // position (40, 300) gives dataX 140 and dataY 350.
                    final int dataX = loc[0] + (v.getWidth() >> 1);
                    final int dataY = loc[1] + (v.getHeight() >> 1);

                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("dataX", dataX);
                    intent.putExtra("dataY", dataY);
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(url);
                    intent.putStringArrayListExtra("image_urls", urls);
                    context.startActivity(intent);
                }
            });
        }

        //语音
        else if (dataEntity.type.equals("send_voice") || dataEntity.type.equals("voice")) {
            ItemVoiceMessage itemVoiceMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVoiceMessage.class);

            // time is parsed to an int and formatted by Util.secondToString; text that is not
            // numeric throws NumberFormatException here.
            int time = Integer.valueOf(itemVoiceMessage.getTime());
            tv_voice_length.setText(Util.secondToString(time));

            final String fileId = itemVoiceMessage.getFileId();
            // A download starts only when nothing is cached for fileId; otherwise playback uses
            // the cached file directly.
            String asString = ACache.get(context).getAsString(fileId);
            if (StringUtils.isEmpty(asString)) {
                // Uses the same two-step fetch as images, but with the fixed certificate "cc". A
                // request error, or an error field other than "null", leaves nothing cached, so
                // play does nothing.
                HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(response);
                            String data = object.optString("data");
                            String error = object.optString("error");
                            String voiceName = "audio_receive_" + System.currentTimeMillis() + ".mp3";

                            if ("null".equals(error) && data != null) {
                                HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_SOUND_PATH, voiceName) {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                    }

                                    @Override
                                    public void onResponse(File response) {
                                        // The play button stays inert until this cache entry
                                        // exists, because its handler looks the path up in ACache
                                        // on every tap.
                                        ACache.get(context).put(fileId, response.getAbsolutePath());
                                        LogUtil.e("sjm", "onResponse :" + response.getAbsolutePath());

                                    }

                                    @Override
                                    public void inProgress(float progress, long total) {

                                    }
                                });
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }
            ll_voice.setVisibility(View.VISIBLE);
            tv_voice_length.setVisibility(View.VISIBLE);
            // Setting this listener replaces the one the view binder attached, so taps reach this
            // handler rather than onClick.
            iv_voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is read at tap time, not once at setup, so a download that finishes
                    // after the screen opens is picked up.
                    final String path = ACache.get(context).getAsString(fileId);

                    if (!StringUtils.isEmpty(path)) {
                        // AudioHelper remembers the last path it played. A different path starts
                        // the progress loop and fresh playback; a path equal to that one is
                        // handled by the else branch.
                        if (!path.equals(AudioHelper.getInstance().getPath())) {
                            // 播放进度条 更新handler
                            handler.post(seekBarRunnable);
                            // The completion callback does nothing. The icon returns to play on
                            // the next seekBarRunnable tick, once isPlaying reports false.
                            AudioHelper.getInstance().playAudio(path, new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else {
                            // 同一音频：切换暂停/继续播放
                            if (AudioHelper.getInstance().isPlaying()) {
                                AudioHelper.getInstance().pausePlayer();
                            } else {
                                AudioHelper.getInstance().restartPlayer();
                            }
                        }
                    }
                }
            });
        }

        //视频
        else if (dataEntity.type.equals("send_video") || dataEntity.type.equals("video")) {

            final ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
            final String fileId = itemVideoMessage.getFileId();

            // When downPath is set, no fetch happens and the else branch shows the stored
            // thumbnail path or the default image.
            String downPath = itemVideoMessage.getDownPath();

            if (StringUtils.isEmpty(downPath) && fileId != null) {
                // The thumbnail path is cached under fileId plus the suffix "FirstPicFilePath",
                // separately from the video path cached under fileId alone.
                String firstPicFilePath = ACache.get(context).getAsString(fileId + "FirstPicFilePath");
                if (!StringUtils.isEmpty(firstPicFilePath)) {
                    ImageLoader.getInstance().displayImage("file://" + firstPicFilePath, iv_image);
                    // Restores downPath from the cache so that the click handler can open the
                    // local video file.
                    itemVideoMessage.setDownPath(ACache.get(context).getAsString(fileId));
                } else {

                    HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                org.json.JSONObject object = new org.json.JSONObject(response);
                                String data = object.optString("data");
                                String error = object.optString("error");
                                String videoName = "video_receive_" + System.currentTimeMillis() + ".mp4";

                                if ("null".equals(error) && data != null) {
                                    HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_VIDEO_PATH, videoName) {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(File response) {
                                            String imageName = null;
                                            // A frame taken from the saved video is written as a
                                            // PNG and its path is cached. If no frame can be
                                            // produced, imageName stays null and the default image
                                            // is shown below.
                                            Bitmap videoThumbnail = BitmapDecodeUtil.createVideoThumbnail(response.getAbsolutePath());
                                            if (videoThumbnail != null) {

                                                BitmapDrawable bitmapDrawable = new BitmapDrawable(videoThumbnail);
                                                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                                bitmapDrawable.setDither(true);

                                                imageName = "video_img_" + System.currentTimeMillis() + ".png";
                                                BitmapDecodeUtil.saveBitmapToFile(HeartProConfig.SAVE_IMG_PATH, imageName, videoThumbnail);

                                                itemVideoMessage.setFirstPicFilePath(HeartProConfig.SAVE_IMG_PATH + "/" + imageName);
                                                ACache.get(context).put(fileId + "FirstPicFilePath", HeartProConfig.SAVE_IMG_PATH + "/" + imageName);

                                            }
                                            itemVideoMessage.setDownPath(response.getAbsolutePath());
                                            // Writes the updated item, with its new paths, back
                                            // into baseMessage's content as JSON.
                                            baseMessage.setMessageContent(GsonUtil.GsonToString(itemVideoMessage));
                                            // Caching the video path under fileId, with the
                                            // thumbnail cached above, lets a later visit take the
                                            // cached-thumbnail branch.
                                            ACache.get(context).put(fileId, response.getAbsolutePath());
                                            if (imageName == null) {
                                                PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, iv_image, null, null);
                                            } else
                                                ImageLoader.getInstance().displayImage("file://" + HeartProConfig.SAVE_IMG_PATH + "/" + imageName, iv_image);
                                            LogUtil.e("sjm", "onResponse :" + response.getAbsolutePath());
                                        }

                                        @Override
                                        public void inProgress(float progress, long total) {

                                        }
                                    });
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }

            } else {
                String firstPicFilePath = itemVideoMessage.getFirstPicFilePath();
                if (StringUtils.isEmpty(firstPicFilePath)) {
                    PicassoImageLoader.loadImageFromRes(context, R.mipmap.chat_item_img_default, iv_image, null, null);
                } else
                    ImageLoader.getInstance().displayImage("file://" + firstPicFilePath, iv_image);

            }
            fl_video.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);

            // Prefers the downloaded path and falls back to filePath; AudioPlayActivity receives
            // the result as videoPath.
            fl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = itemVideoMessage.getDownPath();
                    if (path == null) {
                        path = itemVideoMessage.getFilePath();
                    }
                    Intent intent = new Intent(context, AudioPlayActivity.class);
                    intent.putExtra("videoPath", path);
                    context.startActivity(intent);
                }
            });
        } else {
            // Any unrecognised type is shown as a fixed label in the text view.
            tv_text.setText("未知 type ");
            tv_text.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Set by the image branch to the source it displayed and read by the image click handler; the
     * other types leave it null.
     */
    String url = null;

    @Override
    @OnClick({R.id.iv_voice_play})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        // EventBus registration is turned off for this screen.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the base class's pending transition, and getOverridePendingTransitionMode below
        // selects RIGHT.
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "收藏详情";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
