/*
 * Renders a chat message whose content is a JSON audio card as a row with a title, the same head
 * image in two views, and a play/pause toggle. The adapter calls bindViews once per row view to
 * cache its widgets, then calls handleData for each message bound to that row; because rows are
 * reused, handleData resets every widget it changes. Playback goes through the shared AudioHelper
 * singleton. The row compares its own link with the singleton's current path to decide whether the
 * toggle controls the loaded track or starts a new one.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

public class ReclitemCardAudio implements AdapterItem<BaseMessage> {
    Context mContext;

    public ReclitemCardAudio(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_audio;
    }


    /**
     * These fields are filled by bindViews and stay null until then, so handleData must run after
     * it.
     */
    TextView tv_title;
    TextView tv_description;
    ImageView iv_cover;
    ImageView iv_img;
    ImageView iv_play;


    @Override
    public void bindViews(View root) {
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_description = (TextView) root.findViewById(R.id.tv_description);
        iv_cover = (ImageView) root.findViewById(R.id.iv_cover);
        iv_img = (ImageView) root.findViewById(R.id.iv_img);
        iv_play = (ImageView) root.findViewById(R.id.iv_play);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage msg, int position) {
        try {
            // Any parse or view error is caught below, where the row is cleared so a bad payload
            // keeps nothing from the message bound before.
            JSONObject jsonObject = JSON.parseObject(msg.getMessageContent());
            // A missing "link" gives null; the toggle then shows the play icon and taps do
            // nothing.
            String link = jsonObject.getString("link");
            // Appending "" makes a missing title show as the text "null" rather than passing null
            // to setText.
            tv_title.setText(jsonObject.getString("title") + "");
            PicassoImageLoader.loadImage(mContext,jsonObject.getString("headImage"),iv_img);
            PicassoImageLoader.loadImage(mContext,jsonObject.getString("headImage"),iv_cover);

            // The play icon is set first because a reused row may still show pause from its
            // previous message. It switches to pause only when this card's link is the track
            // AudioHelper has loaded and is playing.
            iv_play.setImageResource(R.drawable.ic_audio_play_gray);
            if (link != null && link.equals(AudioHelper.getInstance().getPath())){
                if (AudioHelper.getInstance().isPlaying()){
                    iv_play.setImageResource(R.drawable.ic_audio_pause_gray);
                }
            }
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (link!=null){
                        // Same track as the one loaded: pause or resume it instead of loading it
                        // again.
                        if (link.equals(AudioHelper.getInstance().getPath())){
                            if (AudioHelper.getInstance().isPlaying()){
                                iv_play.setImageResource(R.drawable.ic_audio_play_gray);
                                AudioHelper.getInstance().pausePlayer();
                            }else {
                                iv_play.setImageResource(R.drawable.ic_audio_pause_gray);
                                AudioHelper.getInstance().restartPlayer();
                            }
                        }else {
                            // Different track: the pause icon is shown at once, and the Runnable
                            // sets it back to play whenever AudioHelper invokes it.
                            iv_play.setImageResource(R.drawable.ic_audio_pause_gray);
                            AudioHelper.getInstance().playAudio(link, new Runnable() {
                                @Override
                                public void run() {
                                    iv_play.setImageResource(R.drawable.ic_audio_play_gray);
                                }
                            });
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            tv_title.setText("");
            iv_img.setImageDrawable(null);
            iv_cover.setImageDrawable(null);
            iv_play.setImageResource(R.drawable.ic_audio_play_gray);
            iv_play.setOnClickListener(null);
        }
    }



    @Override
    public void setItemClick(Context mContext, View root) {

    }


}
