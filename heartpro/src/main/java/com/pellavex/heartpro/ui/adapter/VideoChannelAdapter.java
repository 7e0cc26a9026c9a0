/*
 * Lists the video channels of one live item, the HealthFmEntity given to the constructor, in a
 * ListView, and controls whether each row plays or leads to a purchase. refresh posts liveNo with
 * an offset and page size, parses the JSON "data" array with fastjson, and replaces the whole
 * list. It marks the first entry selected and posts a LiveChannelEvent flagged as first over
 * EventBus. For each row, getView chooses the click action: free or paid-for folders play every
 * row, otherwise only row 0 plays and the other rows call App.buy. play clears every selected
 * flag, selects one row, posts its mp4 and redraws, so at most one row shows the now-playing
 * label.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.VideoChannelEntity;
import com.pellavex.heartpro.core.event.LiveChannelEvent;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoChannelAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, cleared and refilled in place by refresh; getDatas returns this same instance.
     */
    private List<VideoChannelEntity> datas = new ArrayList<VideoChannelEntity>();

    /**
     * Source of the free/paid check, the purchase-flag key and the arguments passed to App.buy.
     */
    HealthFmEntity folder;

    // 视频直播列表
    String url = "http://203.0.113.2:8082/videoMvc2/live/polyvOfLive";
    /**
     * Reset to 0 by refresh and not advanced anywhere in this class, so each refresh asks for the
     * first page of size rows.
     */
    int index;
    int size = 10;

    public VideoChannelAdapter(Context context, HealthFmEntity folder) {
        this.context = context;
        this.folder = folder;
    }

    public List<VideoChannelEntity> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public VideoChannelEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // View-holder pattern: views are inflated and looked up once, then cached in the tag and
        // reused when the ListView recycles a row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listen_health_video, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView
                    .findViewById(R.id.iv_pic);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_intro = (TextView) convertView
                    .findViewById(R.id.tv_intro);
            holder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.iv_lock = (ImageView) convertView
                    .findViewById(R.id.iv_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch below sets lock visibility, status text and click listener, so a recycled
        // view never keeps the previous row's state or action.
        final VideoChannelEntity model = getItem(position);
        holder.tv_title.setText(model.title);
        holder.tv_intro.setText(model.context);
        PicassoImageLoader.loadImage(context, model.first_image, holder.iv_pic);

        if (!App.getInstance().isFree(folder)) {
            // The purchase flag is stored per live item under "pay_" followed by liveNo; for
            // liveNo "L1" the key is "pay_L1".
            boolean isPay = SpDataUtils.getInstance(context).getBoolean("pay_" + folder.liveNo);
            if (isPay) {
                holder.iv_lock.setVisibility(View.INVISIBLE);
                holder.tv_status.setText("播放");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(position);
                    }
                });
            } else {
                // Without a purchase, the first row stays playable and every later row shows the
                // lock and leads to buying.
                if (position == 0) {
                    holder.iv_lock.setVisibility(View.INVISIBLE);
                    holder.tv_status.setText("播放");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play(position);
                        }
                    });
                } else {
                    holder.iv_lock.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("去解锁");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Starts a purchase for the whole folder using its price, title,
                                // type, number and preview image; it does not play anything.
                                App.getInstance().buy(context, (int) folder.price, folder.title, folder.knowledgeType, folder.liveNo, folder.preImage);
                        }
                    });
                }
            }
        } else {
            holder.iv_lock.setVisibility(View.INVISIBLE);
            holder.tv_status.setText("播放");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(position);
                }
            });
        }

        // Applied after the branches, so the now-playing label replaces the status text, while the
        // lock icon and click action chosen above stay unchanged.
        if (model.selected) {
            holder.tv_status.setText("正在播放");
        }
        return convertView;
    }

    void play(int position) {
        // This local variable hides the field but refers to the same list.
        List<VideoChannelEntity> datas = getDatas();
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).selected = false;
        }
        VideoChannelEntity model = datas.get(position);
        model.selected = true;
        // Posts the same event code that refresh uses, but without the first flag, so subscribers
        // can tell a user's choice from the automatic first selection.
        EventBus.getDefault().post(new LiveChannelEvent(3, model.mp4));
        notifyDataSetChanged();
    }


    private class ViewHolder {
        TextView tv_title;
        TextView tv_intro;
        TextView tv_time;
        TextView tv_status;
        ImageView iv_pic;
        ImageView iv_lock;//未解锁
    }

    /**
     * Always reloads from offset 0 and replaces the whole list; the requested liveNo is taken from
     * the argument, not from folder.
     */
    public void refresh(String liveNo) {
        index = 0;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", index);
        params.put("size", size);
        params.put("liveNo", liveNo);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // An empty body is ignored, and the current list stays as it was.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or null "data" field leaves the list unchanged; a
                        // JSONException is only printed, with the same result.
                        if (!json.isNull("data")) {
                            List<VideoChannelEntity> list = JSON.parseArray(json.getString("data"), VideoChannelEntity.class);
                            // Clearing before adding makes this a replacement, not an append.
                            datas.clear();

                            // The first entry is marked selected before it is added, so it renders
                            // as playing at once; an empty result clears the list and posts no
                            // event.
                            if (list.size() > 0) {
                                VideoChannelEntity model = list.get(0);
                                model.selected = true;
                                LiveChannelEvent event = new LiveChannelEvent(3, model.mp4);
                                event.first = true;
                                EventBus.getDefault().post(event);
                            }
                            datas.addAll(list);
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A failed request shows a message and leaves the current list in place.
                Toast.makeText(context, "获取直播列表失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
