/*
 * Renders one saved chat message as a list row. handleData parses the record's information JSON
 * into a BaseMessage and shows the sender's head image, the collection time and a tag kept in
 * local preferences. It then fills ll_content with a view chosen by the record's type: text with
 * expressions, image, voice, video, or a fixed message for any other type. Image, voice and video
 * content can be fetched on demand: a download URL is requested by fileId, the file is saved into
 * a folder, and callbacks display, play or record it. Voice and video write the downloaded path
 * back into the same BaseMessage, which their click handlers read later. bindViews must run before
 * handleData.
 */
package com.pellavex.heartpro.ui.RecyclerItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.PicassoImageLoader.PicassoImageTargetSize;
import com.support.util.common.ACache;
import com.support.util.common.BitmapDecodeUtil;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.StringUtils;
import com.support.util.okhttp.callback.FileCallBack;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.bean.HttpEntity.CollectionEntity;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.VoiceMsgPlayer;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.AudioPlayActivity;
import com.pellavex.heartpro.ui.adapter.CollectionRecyclerAdapter;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemCollection implements AdapterItem<CollectionEntity.DataEntity> {


    TextView tv_fullname;
    TextView tv_time;
    ImageView iv_head;
    LinearLayout ll_content;
    TextView tv_tag;

    View root;
    Context ctx;
    CollectionEntity.DataEntity dataEntity;
    CollectionRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener;
    /**
     * Plays voice content. The context constructor creates it with do-nothing completion and error
     * callbacks, and the no-argument constructor leaves it null.
     */
    VoiceMsgPlayer voiceMsgPlayer;

    public ItemCollection(Context context,
                          CollectionRecyclerAdapter.OnItemLongClickLitener onItemLongClickLitener) {
        this.ctx = context;
        this.onItemLongClickLitener = onItemLongClickLitener;
        voiceMsgPlayer = new VoiceMsgPlayer(new VoiceMsgPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(String msgId) {

            }

            @Override
            public void onError(String msgId) {

            }
        });
    }

    public ItemCollection() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_collection;
    }

    @Override
    public void bindViews(View root) {
        this.root = root;
        iv_head = (ImageView) root.findViewById(R.id.iv_head);
        tv_fullname = (TextView) root.findViewById(R.id.tv_fullname);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        tv_tag = (TextView) root.findViewById(R.id.tv_tag);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(CollectionEntity.DataEntity taskEntity, final int position) {
        dataEntity = taskEntity;
        // Row views are reused, so the content from the previous bind is removed first. Without
        // this, each bind would add another content view below the old one.
        ll_content.removeAllViews();
        // The message is parsed again from information on every bind. Paths that download
        // callbacks write into baseMessage therefore last only for this bind, and a later bind
        // starts again from the stored JSON.
        final BaseMessage baseMessage = JSON.parseObject(dataEntity.information, BaseMessage.class);
        PicassoImageLoader.loadImage(ctx, baseMessage.getHead_image(), iv_head);
        // String concatenation shows collectionTime exactly as stored, with no formatting.
        tv_time.setText("" + taskEntity.collectionTime);
        // Tags are stored per collection in SpDataUtils under the key "tag_" plus collectionNo, so
        // collectionNo 42 reads tag_42. Any value other than the empty string is shown. The empty
        // string hides the tag with GONE, which frees its space.
        String tag = SpDataUtils.getInstance(ctx).getString("tag_"+dataEntity.collectionNo);
        if(!"".equals(tag)){
            tv_tag.setText(tag);
            tv_tag.setVisibility(View.VISIBLE);
        }else {
            tv_tag.setVisibility(View.GONE);
        }

        // Type names come in pairs, a plain one and a send_ one, and both members of a pair take
        // the same branch.
        if (dataEntity.type.equals("text") || dataEntity.type.equals("send_text")) {
            TextView tv_content_text = (TextView) View.inflate(ctx, R.layout.item_collection_text, null);
            // Without message content the text view gets a single space instead of being left
            // empty.
            if (baseMessage.getMessageContent() != null) {
                ItemTextMessage itemTextMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemTextMessage.class);

                // getSmiledText builds a Spannable from the text, and SPANNABLE keeps its spans
                // when the text is set.
                Spannable span = ExpressionUtil.getSmiledText(App.context, itemTextMessage.getContent());
                tv_content_text.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                tv_content_text.setText(" ");
            }
            ll_content.addView(tv_content_text);

        } else if (dataEntity.type.equals("send_image") || dataEntity.type.equals("image")) {
            // The image view is final because the asynchronous callbacks below set its picture
            // after handleData has returned.
            final ImageView iv_content_image = (ImageView) View.inflate(ctx, R.layout.item_collection_image, null);
            int width = 0;
            int height = 0;
            int _width;
            int _height;
            // A missing content string is replaced by "{}", so parsing still yields an
            // ItemImageMessage whose fields keep their class defaults.
            final ItemImageMessage itemImageMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent() == null ? "{}" : baseMessage.getMessageContent(), ItemImageMessage.class);
            PicassoImageTargetSize picassoImageTargetSize = null;
            float sizeRatio = itemImageMessage.getSizeRatio();
            // The size ratio is used as width over height. A ratio above 1 fixes the width at
            // MAX_IMAGE_WIDTH and divides it by the ratio to get the height, raised to
            // MIN_IMAGE_HEIGHT if smaller. For example, a maximum width of 400 and a ratio of 2
            // give a height of 200.
            if (sizeRatio > 1) {
                int scaleHeight = (int) (IMConfig.MAX_IMAGE_WIDTH / sizeRatio);
                _height = scaleHeight > IMConfig.MIN_IMAGE_HEIGHT ? scaleHeight : IMConfig.MIN_IMAGE_HEIGHT;
                _width = IMConfig.MAX_IMAGE_WIDTH;
                picassoImageTargetSize = new PicassoImageTargetSize(_width, _height);
            } else {
                // A ratio of 1 or less fixes the height at MAX_IMAGE_HEIGHT and multiplies it by
                // the ratio to get the width, raised to MIN_IMAGE_WIDTH if smaller. For example, a
                // maximum height of 400 and a ratio of 0.5 give a width of 200.
                int scaleWidth = (int) (IMConfig.MAX_IMAGE_HEIGHT * sizeRatio);
                _width = scaleWidth > IMConfig.MIN_IMAGE_WIDTH ? scaleWidth : IMConfig.MIN_IMAGE_WIDTH;
                _height = IMConfig.MAX_IMAGE_HEIGHT;
                picassoImageTargetSize = new PicassoImageTargetSize(_width, _height);
            }
            // The final layout size is read back after centerCrop, so the view is sized from the
            // PicassoImageTargetSize values, not directly from _width and _height.
            picassoImageTargetSize.centerCrop();
            width = picassoImageTargetSize.getTargetWidth();
            height = picassoImageTargetSize.getTargetHeight();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            iv_content_image.setLayoutParams(lp);
            iv_content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // These three are final so the download callbacks and the click handler below can
            // capture them.
            final String imagePath = itemImageMessage.getLocalPath();
            final String fileId = itemImageMessage.getFileId();
            final String certificate = itemImageMessage.getCertificate();
            // The image source is chosen in this order: a URL, then a local path, then a download
            // by fileId, and the default picture when none is set.
            if (itemImageMessage.getUrl() != null) {
                PicassoImageLoader.loadImage(ctx, itemImageMessage.getUrl(), iv_content_image);
            } else if (imagePath != null) {
                ImageLoader.getInstance().displayImage("file://" + imagePath, iv_content_image);
            } else if (fileId != null) {
                    // The download runs in two asynchronous steps: this call asks for a download
                    // URL for the fileId with its certificate, and on success that URL is
                    // downloaded to a file. A failure in this first step shows the default
                    // picture.
                    HttpPostApi.getFileDownUrl(fileId, certificate, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // optString returns an empty string for a missing key, so a
                                // response without an error field takes the default-picture
                                // branch. The download goes ahead only when the error field reads
                                // as the text null.
                                String data = responseObject.optString("data");
                                String error = responseObject.optString("error");

                                // The file name carries the current time in milliseconds, so each
                                // download is saved under a new name in SAVE_IMG_PATH.
                                String fileName = "image_receive_" + System.currentTimeMillis() + ".png";
                                if ("null".equals(error) && data != null) {
                                        HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_IMG_PATH, fileName) {
                                            @Override
                                            public void onError(Call call, Exception e) {

                                            }

                                            @Override
                                            public void onResponse(File response) {
                                                // A failed download does nothing, so the view keeps
                                                // what it showed before. A successful one shows the
                                                // saved file and records its path in ACache under
                                                // the fileId.
                                                if (response != null) {
                                                    ImageLoader.getInstance().displayImage("file://" + response.getAbsolutePath(), iv_content_image);
                                                    ACache.get(ctx).put(fileId, response.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void inProgress(float progress, long total) {

                                            }
                                        });
                                } else {
                                    PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                                }
                            } catch (JSONException e) {
                                // A response that is not valid JSON is only logged, leaving the
                                // image view unchanged.
                                e.printStackTrace();
                            }

                        }
                    });
            } else {
                PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
            }
            iv_content_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager is given the centre of the tapped image in window coordinates, and
                    // >> 1 halves the size. A view at x 100 that is 300 wide gives dataX 250.
                    int startX = 0;
                    int startY = 0;
                    final int[] location = new int[2];
                    v.getLocationInWindow(location);
                    startX = location[0] + (v.getWidth() >> 1);
                    startY = location[1] + (v.getHeight() >> 1);

                    Intent intent = new Intent(ctx, ImagePagerActivity.class);
                    intent.putExtra("dataX", startX);
                    intent.putExtra("dataY", startY);
                    ArrayList<String> urls = new ArrayList<>();
                    // The pager gets the fileId when there is one, otherwise the local path,
                    // otherwise the URL.
                    if (fileId != null) {
                        urls.add(fileId);
                    } else if (imagePath != null) {
                        urls.add(imagePath);
                    } else {
                        urls.add(itemImageMessage.getUrl());
                    }
                    intent.putStringArrayListExtra("image_urls", urls);
                    ctx.startActivity(intent);
                }
            });

            ll_content.addView(iv_content_image);
        } else if (dataEntity.type.equals("send_voice") || dataEntity.type.equals("voice")) {
            // itemVoiceMessage is final and shared with the click handler, so a path set on it
            // after a download is seen by later clicks in this bind.
            final ItemVoiceMessage itemVoiceMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVoiceMessage.class);
            // This local root holds only the voice content and hides the row's root field, as the
            // local root in the video branch does. The long-click listener at the end of
            // handleData uses the field.
            View root = View.inflate(ctx, R.layout.item_collection_voice, null);
            TextView tv_voice_length = (TextView) root.findViewById(R.id.tv_voice_length);
            // The duration is followed by a double-quote mark, so a time of 5 shows as 5".
            tv_voice_length.setText(itemVoiceMessage.getTime() + "\"");
            final String fileId = itemVoiceMessage.getFileId();
            root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local file is checked on each click, not at bind time. If there is no
                    // path or the file is gone, the voice file is fetched with the fixed
                    // certificate "cc" and played once downloaded; otherwise it is played at once.
                    String localPath = itemVoiceMessage.getFilePath();
                    File file = localPath == null ? null : new File(localPath);
                    if (file == null || !file.exists()) {
                        HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    String data = responseObject.optString("data");
                                    String error = responseObject.optString("error");

                                    String fileName = "audio_receive_" + System.currentTimeMillis() + ".mp3";
                                    // The download starts only when the error field reads as the
                                    // text null. Any other response, or a failed request, ends
                                    // without playback.
                                    if ("null".equals(error)) {
                                        if (data != null) {
                                            HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_SOUND_PATH, fileName) {
                                                @Override
                                                public void onError(Call call, Exception e) {

                                                }

                                                @Override
                                                public void onResponse(File response) {
                                                    // The new path is written into itemVoiceMessage and
                                                    // serialized back into baseMessage's content, since
                                                    // the player is handed baseMessage. A later click in
                                                    // this bind then finds the file and skips the
                                                    // download.
                                                    itemVoiceMessage.setFilePath(response.getAbsolutePath());
                                                    baseMessage.setMessageContent(GsonUtil.GsonToString(itemVoiceMessage));
                                                    voiceMsgPlayer.onClick(ctx, baseMessage, false);
                                                    LogUtil.e("sjm", "onResponse :" + response.getAbsolutePath());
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
                        voiceMsgPlayer.onClick(ctx, baseMessage, false);
                    }
                }
            });
            ll_content.addView(root);
        } else if (dataEntity.type.equals("send_video") || dataEntity.type.equals("video")) {
            View root = View.inflate(ctx, R.layout.item_collection_video, null);
            final ImageView iv_content_image = (ImageView) root.findViewById(R.id.iv_content_image);
            final ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
            int width = 0;
            int height = 0;
            int _width;
            int _height;
            PicassoImageTargetSize picassoImageTargetSize = null;
            float sizeRatio = itemVideoMessage.getSizeRatio();
            if (sizeRatio > 1) {
                int scaleHeight = (int) (IMConfig.MAX_IMAGE_WIDTH / sizeRatio);
                _height = scaleHeight > IMConfig.MIN_IMAGE_HEIGHT ? scaleHeight : IMConfig.MIN_IMAGE_HEIGHT;
                _width = IMConfig.MAX_IMAGE_WIDTH;
                picassoImageTargetSize = new PicassoImageTargetSize(_width, _height);
            } else {
                int scaleWidth = (int) (IMConfig.MAX_IMAGE_HEIGHT * sizeRatio);
                _width = scaleWidth > IMConfig.MIN_IMAGE_WIDTH ? scaleWidth : IMConfig.MIN_IMAGE_WIDTH;
                _height = IMConfig.MAX_IMAGE_HEIGHT;
                picassoImageTargetSize = new PicassoImageTargetSize(_width, _height);
            }
            picassoImageTargetSize.centerCrop();
            width = picassoImageTargetSize.getTargetWidth();
            height = picassoImageTargetSize.getTargetHeight();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            iv_content_image.setLayoutParams(lp);
            iv_content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String fileId = itemVideoMessage.getFileId();
            // A video is downloaded at bind time only when it has no download path yet and does
            // have a fileId. Otherwise the saved first frame is shown without a request, or the
            // default picture when there is no first frame.
            if (StringUtils.isEmpty(itemVideoMessage.getDownPath()) && (fileId != null)) {
                HttpPostApi.getFileDownUrl(fileId, "cc", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String data = responseObject.optString("data");
                            String error = responseObject.optString("error");
                            // As in the image and voice branches, the download starts only when
                            // the error field reads as the text null. The file name is
                            // timestamped, and here the file goes into SAVE_VIDEO_PATH.
                            String fileName = "video_receive_" + System.currentTimeMillis() + ".mp4";
                            if ("null".equals(error)) {
                                if (data != null) {
                                    HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_VIDEO_PATH, fileName) {
                                        @Override
                                        public void onError(Call call, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(File response) {
                                            // A thumbnail is taken from the downloaded video. When
                                            // one is made, it is saved as a timestamped PNG in
                                            // SAVE_IMG_PATH and its path becomes the first-frame
                                            // path. When it is null, imageName stays null and the
                                            // default picture is shown.
                                            Bitmap bitmap = BitmapDecodeUtil.createVideoThumbnail(response.getAbsolutePath());
                                            final String imageName;
                                            if (bitmap != null) {
                                                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                                // 设置平铺
                                                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                                //防抖动
                                                drawable.setDither(true);
                                                imageName = "video_img_" + System.currentTimeMillis() + ".png";
                                                BitmapDecodeUtil.saveBitmapToFile(HeartProConfig.SAVE_IMG_PATH, imageName, bitmap);
                                                itemVideoMessage.setFirstPicFilePath(HeartProConfig.SAVE_IMG_PATH + "/" + imageName);
                                            } else {
                                                imageName = null;
                                            }
                                            // The download path is stored and the message content
                                            // re-serialized before the image is set. The click
                                            // handler below re-parses baseMessage, so it plays the
                                            // downloaded file.
                                            itemVideoMessage.setDownPath(response.getAbsolutePath());
                                            baseMessage.setMessageContent(GsonUtil.GsonToString(itemVideoMessage));
                                            if (imageName == null) {
                                                PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                                            } else {
                                                ImageLoader.getInstance().displayImage("file://" + HeartProConfig.SAVE_IMG_PATH + "/" + imageName, iv_content_image);
                                            }
                                            LogUtil.e("sjm", "onResponse :" + response.getAbsolutePath());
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
                String firstPicFilePath = itemVideoMessage.getFirstPicFilePath();
                if (StringUtils.isEmpty(firstPicFilePath)) {
                    PicassoImageLoader.loadImageFromRes(ctx, R.mipmap.chat_item_img_default, iv_content_image, null, null);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + firstPicFilePath, iv_content_image);
                }
            }
            iv_content_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content is parsed again on each click so that a download path stored
                    // after binding is used. Without a download path the message's own filePath is
                    // played instead. Both cases open AudioPlayActivity with the path under
                    // videoPath.
                    ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVideoMessage.class);
                    String videoPath;
                    videoPath = itemVideoMessage.getDownPath();
                    if (videoPath == null) {
                        videoPath = itemVideoMessage.getFilePath();
                        Intent intent = new Intent(ctx, AudioPlayActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        ctx.startActivity(intent);
                    } else {
                        Intent intent = new Intent(ctx, AudioPlayActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        ctx.startActivity(intent);
                    }

                }
            });
            ll_content.addView(root);
        } else {
            // Any type outside the four pairs above shows a fixed error text instead of content.
            TextView tv_content_text = (TextView) View.inflate(ctx, R.layout.item_collection_text, null);
            tv_content_text.setText("不合法的type ");
            ll_content.addView(tv_content_text);
        }
        // Returning false leaves the long press unhandled, unlike the address row, so the view
        // does not count it as consumed.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickLitener.onItemLongClick(dataEntity, position);
                return false;
            }
        });
    }

    /**
     * Left empty: taps are handled by the listeners that handleData sets on the content views.
     */
    @Override
    public void setItemClick(Context c, View v) {

    }
}
