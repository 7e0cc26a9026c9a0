/*
 * Binds a chat row that plays a short video inline. The message content is parsed with GsonUtil
 * into CardVideoEntity, the title and description are shown, and the video URI is set on the
 * MyVideoView. The row starts with the poster image and a play icon while the video view is
 * hidden. Tapping the frame toggles play and pause, and finishing playback brings the icon back.
 * Video and poster get the same height, so switching between them keeps the row's size.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.GsonUtil;
import com.pellavex.heartpro.bean.HttpEntity.CardVideoEntity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.MyVideoView;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

public class ReclitemCardVideo implements AdapterItem<BaseMessage> {
    Context mContext;
    TextView tv_title;
    TextView tv_description;
    MyVideoView video_view;
    ImageView iv_img;
    ImageView iv_play;
    View fl_video;

    /**
     * Latest parsed card; it is set to null when a bind fails.
     */
    CardVideoEntity card;
    public ReclitemCardVideo(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_video;
    }

    @Override
    public void bindViews(View root) {
        tv_title=(TextView)root.findViewById(R.id.tv_title);
        tv_description=(TextView)root.findViewById(R.id.tv_description);
        iv_img=(ImageView)root.findViewById(R.id.iv_img);
        video_view=(MyVideoView)root.findViewById(R.id.video_view);
        iv_play=(ImageView)root.findViewById(R.id.iv_play);
        fl_video=root.findViewById(R.id.fl_video);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        try {
            // Every Exception is caught here. That includes the NullPointerException Uri.parse
            // throws for a null url, so any failure ends the bind with the row cleared.
            card = GsonUtil.GsonToBean(baseMessage.getMessageContent(),CardVideoEntity.class);
            tv_title.setText(card.title+"");
            tv_description.setText(card.description+"");
            video_view.setVideoURI(Uri.parse(card.url));
            Log.e("img",card.img+"");

            DimenUtil d = DimenUtil.from(mContext);
            // Width is the screen width in pixels less 106dp; on a 1080px screen at density 3 that
            // is 1080 - 318 = 762px. DimenUtil.getHeight16_9ByWitdh then derives the height from
            // that width.
            float w = d.getWidthPx() - d.dipToPx(106);
            float h = DimenUtil.getHeight16_9ByWitdh(w);
            // Heights are written into the existing LayoutParams, so both views must already have
            // params from the inflated layout.
            video_view.getLayoutParams().height=(int)h;
            iv_img.getLayoutParams().height=(int)h;
            video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the video view is hidden and the play icon returns, the same
                    // state each successful bind ends in.
                    video_view.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                }
            });
            fl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pausing shows the icon with the pause drawable. Starting sets the play
                    // drawable before hiding the icon, so the icon is ready when playback next
                    // stops.
                    if (video_view.isPlaying()) {
                        video_view.pause();
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.setImageResource(R.drawable.ic_audio_pause_gray);
                    } else {
                        iv_play.setImageResource(R.drawable.ic_audio_play_gray);
                        video_view.start();
                        iv_play.setVisibility(View.GONE);
                        video_view.setVisibility(View.VISIBLE);
                    }

                }
            });
            PicassoImageLoader.loadImage(mContext, card.headImage, iv_img);
            // Every successful bind ends in this state: video hidden and play icon shown, whatever
            // the row showed before.
            video_view.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            card = null;
            tv_title.setText("");
            tv_description.setText("");
            iv_img.setImageDrawable(null);
            video_view.stopPlayback();
            video_view.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
            fl_video.setOnClickListener(null);
        }
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

}
