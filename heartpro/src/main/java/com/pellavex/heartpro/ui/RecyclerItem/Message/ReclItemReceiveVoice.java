/*
 * Binds one received voice message to a chat row and plays it when the bubble is tapped.
 * handleData parses the message JSON into an ItemVoiceMessage and sizes the bubble from the
 * duration. It also shows the unplayed marker from a stored flag, the playing animation when the
 * message id matches the global current-playing id, the time header and the avatar. A tap either
 * posts a VoiceClickEvent at once, when the file id is already in ACache, or first fetches a
 * download URL and downloads the mp3. After the download it posts the event, starts the animation
 * and records the file path in the database on a background thread. bindViews must run before
 * handleData, since both use the views it looks up.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ACache;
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
import com.pellavex.heartpro.core.event.VoiceClickEvent;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReclItemReceiveVoice implements AdapterItem<BaseMessage> {

    TextView tv_time;//时间
    private TextRoundImageView iv_head;//头像
    ImageView iv_voice_status;//未播放时显示
    TextView tv_voice_length;//时长
    ImageView iv_content_voice;//播放按钮

    /**
     * Message bound by the last handleData call. The click listener reads it, so a recycled row
     * acts on whatever message it is bound to at tap time.
     */
    BaseMessage baseMessage;
    Context ctx;
    List<BaseMessage> datas;
    /**
     * Animation last started on the bubble, kept so that a later bind for a message that is not
     * playing can stop it before the image is swapped.
     */
    AnimationDrawable refreshingDrawable;
    ACache aCache;
    /**
     * fileId and itemVoiceMessage are set together in handleData from the parsed message content.
     */
    String fileId;
    ItemVoiceMessage itemVoiceMessage;
    /**
     * One listener instance serves every tap on the bubble. It is attached to the view in
     * bindViews.
     */
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            aCache = ACache.get(App.context);
            // The bound fields are copied into finals before the network calls, so the download
            // callback updates the message that was tapped even if the row has since been rebound
            // to another message.
            final String clickedFileId = fileId;
            final ItemVoiceMessage clickedVoice = itemVoiceMessage;
            final BaseMessage clickedMessage = baseMessage;
            // The cache maps fileId to the download URL stored after a successful download below. A
            // non-empty entry skips the network and plays straight away.
            final String dataJson = aCache.getAsString(fileId);
            if (StringUtils.isEmpty(dataJson)) {
                // The first request returns JSON whose data field is the download URL, requested
                // with the message's certificate.
                HttpPostApi.getFileDownUrl(fileId, itemVoiceMessage.getCertificate(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String data = jsonObject.optString("data");
                            String datamessage = jsonObject.optString("error");
                            // The timestamped name gives each download its own file under
                            // SAVE_SOUND_PATH.
                            String mp3Path = "audio_receive_" + System.currentTimeMillis() + ".mp3";
                            // Only a response whose error field is JSON null passes, because
                            // optString turns that into the text "null". A missing error field
                            // gives an empty string and stops here.
                            if ("null".equals(datamessage)) {
                                if (data != null) {
                                    // The URL is cached only once the file has arrived, so a
                                    // failed download is tried again on the next tap.
                                    HttpPostApi.downFile(data, new FileCallBack(HeartProConfig.SAVE_SOUND_PATH, mp3Path) {
                                        @Override
                                        public void onError(Call call, Exception e) {

                                        }

                                        @Override
                                        public void inProgress(float progress, long total) {

                                        }

                                        @Override
                                        public void onResponse(File response) {
                                            aCache.put(clickedFileId, data);
                                            // The local path is written back into the message
                                            // content, so the posted event carries the downloaded
                                            // file.
                                            clickedVoice.setFilePath(response.getAbsolutePath());
                                            clickedMessage.setMessageContent(GsonUtil.GsonToString(clickedVoice));
                                            VoiceClickEvent voiceClickEvent = new VoiceClickEvent(clickedMessage);
                                            // This row does not play audio itself. It posts the
                                            // event for a subscriber and shows the playing
                                            // animation.
                                            EventBus.getDefault().post(voiceClickEvent);
                                            iv_content_voice.setImageResource(R.drawable.play_from_voice_anim);
                                            iv_voice_status.setVisibility(View.GONE);
                                            AnimationDrawable refreshingDrawable = (AnimationDrawable) iv_content_voice.getDrawable();
                                            refreshingDrawable.start();
                                            // The database write runs off the main thread through
                                            // addVoiceFilePathToDB.
                                            addVoiceFilePathToDB(clickedMessage, response.getAbsolutePath());
                                            LogUtil.e("sjm", "onResponse :" + response.getAbsolutePath());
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
                // In the cached case the bound message is posted unchanged, without rewriting its
                // content or hiding the unplayed marker.
                VoiceClickEvent voiceClickEvent = new VoiceClickEvent(baseMessage);
                EventBus.getDefault().post(voiceClickEvent);
                iv_content_voice.setImageResource(R.drawable.play_from_voice_anim);
                refreshingDrawable = (AnimationDrawable) iv_content_voice.getDrawable();
                refreshingDrawable.start();
            }
        }
    };



    /**
     * datas is the list the adapter shows. handleData reads the entry before the current position
     * to decide whether to show the time.
     */
    public ReclItemReceiveVoice(Context c, List<BaseMessage> datas) {
        this.ctx = c;
        this.datas = datas;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_receive_voice;
    }

    @Override
    public void bindViews(View root) {
        iv_content_voice = (ImageView) root.findViewById(R.id.iv_content_voice);
        iv_content_voice.setOnClickListener(voiceClickListener);
        iv_voice_status = (ImageView) root.findViewById(R.id.iv_voice_status);
        tv_voice_length = (TextView) root.findViewById(R.id.tv_voice_length);
        tv_time = (TextView) root.findViewById(R.id.tv_time);
        iv_head = (TextRoundImageView) root.findViewById(R.id.iv_head);

    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        this.baseMessage = baseMessage;
        // The content is parsed again on every bind, so fileId and the click listener always
        // follow the message now shown in the row.
        itemVoiceMessage = GsonUtil.GsonToBean(baseMessage.getMessageContent(), ItemVoiceMessage.class);
        fileId = itemVoiceMessage.getFileId();
        // Bubble width is 50dp plus 20 px per second, capped at 200dp. At density 2, 10 s gives
        // 100 + 200 = 300 px, and 20 s (500 px) is capped at 400 px. If getTime() is not an
        // integer, the length text is cleared and the width falls back to 50dp.
        try {
            int timel = Integer.valueOf(itemVoiceMessage.getTime());
            ViewGroup.LayoutParams lParams = iv_content_voice.getLayoutParams();
            // ms50 is the 200dp upper limit and ms is the 50dp base width.
            int ms50 = (int) DimenUtil.from(ctx).dipToPx(200f);
            int ms = (int) DimenUtil.from(ctx).dipToPx(50f);
            int l = ms + timel * 20;
            lParams.width = l > ms50 ? ms50 : l;
            tv_voice_length.setText(timel + "\"");
        } catch (Exception e) {
            e.printStackTrace();
            tv_voice_length.setText("");
            iv_content_voice.getLayoutParams().width = (int) DimenUtil.from(ctx).dipToPx(50f);
        }

        // A tap on the avatar opens the sender's intro from the role type, full name and expert
        // number.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().jumpIntro(ctx,
                        itemVoiceMessage.getRoleType(),
                        itemVoiceMessage.getFullname(),
                        itemVoiceMessage.getExpertNo());
            }
        });


        // The played state is kept per message under the key VoicePlayed_ plus the message id.
        if (SpDataUtils.getInstance(ctx).getBoolean("VoicePlayed_" + baseMessage.getId())) {
            iv_voice_status.setVisibility(View.GONE);
        } else {
            iv_voice_status.setVisibility(View.VISIBLE);
        }

        iv_content_voice.setVisibility(View.VISIBLE);


        // The global current-playing id decides which row animates. After scrolling, the row for
        // the playing message restarts its animation and every other row shows the static icon.
        if (HeartProConfig.VAR_CURRENT_PLAYING_ID.equals(baseMessage.getId())) {
            iv_content_voice.setImageResource(R.drawable.play_from_voice_anim);
            refreshingDrawable = (AnimationDrawable) iv_content_voice.getDrawable();
            refreshingDrawable.start();
        } else {

            // refreshingDrawable may belong to the message this recycled row showed before.
            // Stopping it keeps a stale animation from running.
            if(refreshingDrawable!=null){

                refreshingDrawable.stop();
            }
            iv_content_voice.setImageResource(R.mipmap.chatfrom_voice_playing);
        }


        // The time header shows for the first row, or when AppUtil.haveTimeGap reports a gap
        // between the previous message's creation time and this one's.
        if (position == 0 ||
                AppUtil.haveTimeGap(datas.get(position - 1).getCreateTimeLong(), baseMessage.getCreateTimeLong())) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(DateUtil.getRecentTimeforStamp(baseMessage.getCreateTime()));
        } else {
            tv_time.setVisibility(View.GONE);

        }

        // The avatar is set on every row, since a recycled view may still show another sender's
        // avatar. A null or empty head image falls back to the default avatar.
        if (position - 1 >= 0) {
            BaseMessage before = datas.get(position - 1);
            if (before != null && !before.getSender().equals(baseMessage.getSender())) {  //上一条消息发送者和当前发送者不一致,设置头像
                if(itemVoiceMessage.getHeadImage()!=null&&!itemVoiceMessage.getHeadImage().equals("")){
                    PicassoImageLoader.loadImage(ctx,itemVoiceMessage.getHeadImage(),iv_head);
                }else{
                    iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                }
            } else {
                if(itemVoiceMessage.getHeadImage()!=null&&!itemVoiceMessage.getHeadImage().equals("")){
                    PicassoImageLoader.loadImage(ctx,itemVoiceMessage.getHeadImage(),iv_head);
                }else{
                    iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
                }
            }
        } else {  //第一条消息
            if(itemVoiceMessage.getHeadImage()!=null&&!itemVoiceMessage.getHeadImage().equals("")){
                PicassoImageLoader.loadImage(ctx,itemVoiceMessage.getHeadImage(),iv_head);
            }else{
                iv_head.setImageDrawable(ctx.getResources().getDrawable(R.mipmap.default_user_head));
            }
        }

    }

    @Override
    public void setItemClick(Context c, View v) {

    }

    /**
     * Each call makes its own single-thread executor and shuts it down after queueing. shutdown
     * lets the queued write finish but takes no further tasks.
     */
    private void addVoiceFilePathToDB(final BaseMessage message, final String filePath) {
        //向数据库存储语音文件路径
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.addVoiceFilePath(message,filePath);
            }
        });
        executor.shutdown();
    }
}
