/*
 * Lists the resources of one special column, showing each resource's name, creation date, duration
 * and play count. A status label and lock styling come from the column's payment state. Tapping a
 * row opens PlayerActivity with the whole column and the tapped resource. Rows the user may not
 * play get a lock icon and a grey title, and a tap only shows a notice. For audio, the row whose
 * url matches PlayerActivity.playingUrl gets its own play/pause control. That control is tied to
 * the AudioHelper singleton, and the cover spins while the audio plays.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnDetails;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.Util;
import com.pellavex.heartpro.ui.activity.PlayerActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnResourceAdapter extends BaseAdapter {

    private Context mContext;
    private List<SpecialColumnDetails.SpecialColumnResource> datas = new ArrayList<>();
    /**
     * Cover image URL shared by all rows; every row shows this same picture.
     */
    String imgUrl;
    /**
     * Column passed whole to PlayerActivity and checked by App.isFree for each row.
     */
    SpecialColumnDetails specialColumnDetails;

    public SpecialColumnResourceAdapter(Context context, List<SpecialColumnDetails.SpecialColumnResource> datas, String imageUrl, SpecialColumnDetails specialColumnDetails) {
        this.mContext = context;
        this.datas = datas;
        imgUrl = imageUrl;
        this.specialColumnDetails = specialColumnDetails;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SpecialColumnDetails.SpecialColumnResource getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_show, null);
            holder = new ViewHolder();

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.tv_play_num = (TextView) convertView.findViewById(R.id.tv_play_num);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The model is final so the click listeners below can capture it.
        final SpecialColumnDetails.SpecialColumnResource model = datas.get(position);

        holder.tv_title.setText("" + model.name);
        holder.tv_date.setText("" + DateUtil.longToString(model.createTime, DateUtil.DateStyle.YYYY_MM_DD));
        holder.tv_duration.setText("" + Util.secondToString(model.time));
        holder.tv_play_num.setText("" + model.browse);
        // Title colour and play icon are reset on every bind because the locked branch changes
        // both. Without the reset, a recycled view from a locked row would make a playable row
        // look locked.
        holder.tv_title.setTextColor(Color.parseColor("#2C2C2C"));
        holder.iv_play.setImageResource(R.drawable.ic_play_small_white);

        //进入播放页面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtra("specialColumnDetails", specialColumnDetails);
                intent.putExtra("specialColumnResource", specialColumnDetails.specialColumnResource.get(position));
                mContext.startActivity(intent);
            }
        });

        // Access is judged per column, so each row gets the same isPay. Only the trial flag
        // (shiting) varies by resource. The label is hidden for 3 or 4 and shown for 2 or 0. A
        // trial resource with any other value is also shown as free.
        int isPay = App.getInstance().isFree(specialColumnDetails);
        if (isPay == 3 || isPay == 4) {
            holder.tv_status.setVisibility(View.GONE);
        } else if (isPay == 2) {//已购买
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("已购");
        } else if (isPay == 0) {//免费
            holder.tv_status.setText("免费");
            holder.tv_status.setVisibility(View.VISIBLE);
        } else if (model.shiting) {
            holder.tv_status.setText("免费");
            holder.tv_status.setVisibility(View.VISIBLE);
        } else { //需要支付

            // Reached when the column is not free or bought and this resource is not a trial. The
            // row is styled as locked and its click shows a paid notice instead of opening the
            // player.
            holder.tv_status.setVisibility(View.GONE);

            holder.iv_play.setImageResource(R.drawable.ic_lock_white);
            holder.tv_title.setTextColor(Color.parseColor("#A9A9A9"));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.show(mContext, "需付费");
                }
            });
        }

        // Reloaded on every bind so a recycled ImageView does not keep the previous row's cover.
        ImageLoader.getInstance().displayImage(imgUrl, holder.iv_pic);

        if ("audio".equals(model.resourceType)) {
            // A recycled view may still carry the spinning animation from another audio row, so it
            // is stopped before the playing state is checked again.
            holder.iv_pic.clearAnimation();
            // Only the resource whose url equals the static PlayerActivity.playingUrl gets the
            // pause icon, spin and toggle. Other audio rows show the default play icon.
            if (model.url.equals(PlayerActivity.playingUrl)) {

                /**
                 * 如果正在播放，显示旋转动画
                 */
                if (AudioHelper.getInstance().isPlaying()) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    holder.iv_pic.startAnimation(operatingAnim);
                    //按钮图标
                    holder.iv_play.setImageResource(R.drawable.ic_puase_white);
                }

                // The holder is captured so the toggle updates this row's icon and animation
                // directly, without a full list refresh.
                final ViewHolder itemHolder = holder;
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the shared AudioHelper. Pausing resets the play icon and stops
                        // the spin, and restarting sets the pause icon and starts a linear, steady
                        // rotation.
                        if (AudioHelper.getInstance().isPlaying()) {
                            AudioHelper.getInstance().pausePlayer();
                            itemHolder.iv_play.setImageResource(R.drawable.ic_play_small_white);
                            itemHolder.iv_pic.clearAnimation();
                        } else {
                            itemHolder.iv_play.setImageResource(R.drawable.ic_puase_white);
                            AudioHelper.getInstance().restartPlayer();

                            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                            LinearInterpolator lin = new LinearInterpolator();
                            operatingAnim.setInterpolator(lin);
                            itemHolder.iv_pic.startAnimation(operatingAnim);
                        }
                    }
                });
            } else {//不是当前播放的音频
                // For an audio item that is not playing, a tap on the cover runs the row's own
                // click. It therefore follows the same route as the row: the player, or the paid
                // notice when locked.
                final View rowView = convertView;
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rowView.performClick();
                    }
                });
            }
        } else {
            // Non-audio rows get no animation and no cover listener, which clears any toggle left
            // over from a recycled audio row.
            holder.iv_pic.clearAnimation();
            holder.iv_pic.setOnClickListener(null);
            holder.iv_pic.setClickable(false);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_title, tv_date, tv_status, tv_duration, tv_play_num;
        ImageView iv_pic, iv_play;
    }

}
