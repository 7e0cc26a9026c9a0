/*
 * Loads pages of HealthFmEntity knowledge items from the url given by the caller and binds each to
 * a card with image, title, type badge, buy button and a start-time tip. refresh resets the page
 * offset and replaces the list, while loadMore moves the offset on by one page and appends. Both
 * show or hide the list footer depending on whether a full page came back. The buy button passes a
 * filled order model to PayActivity. The tip on upcoming live items registers a reminder and
 * stores a flag in SpDataUtils, so later binds show it as set; download saves a media file under
 * the upload directory.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthFmAdapter extends BaseAdapter {

    /**
     * Default endpoint, which the constructor always replaces with the caller's url; refresh's
     * empty-state check also reads this value.
     */
    String url = "http://203.0.113.20:8083/knowledgeMvc/knowledge/healthForum";
    /**
     * Page size sent with every request, and the threshold for the footer: a page with fewer items
     * than this is taken as the last.
     */
    int size = 10;
    /**
     * Offset of the last requested page. refresh sets it to 0 and loadMore adds size before
     * asking; for example 0, 10, 20, falling back to 10 if the third request fails.
     */
    int index;

    /**
     * Scratch value overwritten by the type switch on every getView call, so it only describes the
     * row being bound at that moment.
     */
    String knowledgeNo = "";
    /**
     * Owned by the adapter: only refresh clears it, and only the success callbacks of refresh and
     * loadMore add to it.
     */
    private List<HealthFmEntity> datas = new ArrayList<>();
    private FragmentActivity context;

    public HealthFmAdapter(FragmentActivity context,
                           String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HealthFmEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The image and its mask get the same height from DimenUtil, once per inflated view, so
        // the mask covers the picture exactly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_health_fm, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_pic.getLayoutParams().height = DimenUtil.from(context).getHeight21_9ByWitdh();
            holder.mask = convertView.findViewById(R.id.mask);
            holder.mask.getLayoutParams().height = DimenUtil.from(context).getHeight21_9ByWitdh();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.bt_buy = (TextView) convertView.findViewById(R.id.bt_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HealthFmEntity item = getItem(position);
        holder.tv_title.setText(item.title);
        PicassoImageLoader.loadImage(context,item.preImage,holder.iv_pic);

        // Maps knowledgeType to a badge label and background and picks the item number used for
        // buying; an unknown type gets an empty badge and an empty number. knowledgeType must not
        // be null, since a switch on a null String throws NullPointerException.
        switch (item.knowledgeType) {
            case "live":
                holder.tv_type.setText("直播");
                holder.tv_type.setBackgroundResource(R.drawable.bg_type_live);
                knowledgeNo = item.liveNo;
                break;
            case "video":
                holder.tv_type.setText("视频");
                holder.tv_type.setBackgroundResource(R.drawable.bg_type_video);
                knowledgeNo = item.liveNo;
                break;
            case "audio":
                holder.tv_type.setText("音频");
                holder.tv_type.setBackgroundResource(R.drawable.bg_type_audio);
                knowledgeNo = item.audioNo;
                break;
            case "imageText":
                holder.tv_type.setText("图文");
                holder.tv_type.setBackgroundResource(R.drawable.bg_type_picture);
                knowledgeNo = item.imageTextNo;
                break;
            case "specialColumn":
                holder.tv_type.setText("专栏");
                holder.tv_type.setBackgroundResource(R.drawable.bg_type_text);
                knowledgeNo = item.specialColumnNo;
                break;
            default:
                holder.tv_type.setText("");
                knowledgeNo = "";
                break;
        }

        // Items that are free or whose chargeStatus is true hide the buy button. Otherwise the
        // label shows the price divided by 100, while a click passes the undivided price, cast to
        // int, to buy as the fee.
        if (item.free || item.chargeStatus) {
            holder.bt_buy.setVisibility(View.GONE);
        } else {
            holder.bt_buy.setText("单价：" + item.price / 100);
            holder.bt_buy.setVisibility(View.VISIBLE);
            // 记下本条目的编号，避免点击时取到其他条目的值
            final String itemKnowledgeNo = knowledgeNo;
            holder.bt_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy((int) item.price, item.title, item.knowledgeType, itemKnowledgeNo);
                }
            });

        }
        // The tip is reset to hidden, with no background and no padding, because a recycled view
        // may still carry another item's reminder styling.
        holder.tv_tips.setVisibility(View.GONE);
        holder.tv_tips.setBackgroundResource(0);
        holder.tv_tips.setPadding(0, 0, 0, 0);
        if ("live".equals(item.knowledgeType)) {

            // startTime and today's date string are compared as text, which follows time order
            // only while both share one fixed-width format. Only a start later than now shows the
            // tip, and tapping it registers a reminder.
            if (item.startTime.compareTo(DateUtil.getDate(new Date())) > 0) {
                holder.tv_tips.setText(item.startTime);
                holder.tv_tips.setVisibility(View.VISIBLE);
                holder.tv_tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addRemind(item, v);
                    }
                });
            }

            // A stored flag for this liveNo, written by addRemind, turns the tip green and swaps
            // in a listener that does nothing, so a tap sends no second reminder for the same live
            // item.
            if (SpDataUtils.getInstance(context).getBoolean("remind_" + item.liveNo)) {
                holder.tv_tips.setBackgroundResource(R.drawable.bg_remind_green);
                holder.tv_tips.setPadding(0, 0, 20, 0);
                holder.tv_tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;
        View mask;
        TextView tv_title, tv_type, tv_num, tv_tips, bt_buy;
    }

    /**
     * 刷新
     */
    public void refresh(final XSwipeRefreshLayout swipeRefreshLayout
            , final LinearLayout ll_none, final MyListView myListView
    ) {
        // Starts again from offset 0; the whole list is replaced only once data arrives.
        index = 0;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", index);
        params.put("size", size);
        params.put("account", UserData.getInstance(context).getString("phone"));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (!json.isNull("data")) {

                            List<HealthFmEntity> list = JSON.parseArray(json.getString("data"), HealthFmEntity.class);
                            // Clearing inside the success callback keeps the old rows on screen
                            // until new ones arrive, and a failed request leaves them as they
                            // were.
                            datas.clear();
                            datas.addAll(list);
                            notifyDataSetChanged();
                            // The footer is hidden when a page has fewer rows than size, for
                            // example 7 of 10, because no further page is expected; a full page
                            // keeps it for loadMore.
                            if (list != null && list.size() < size) {
                                myListView.setFooterVisible(false);
                            } else {
                                myListView.setFooterVisible(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // setRefreshing is posted to the layout's message queue rather than called
                // directly, so it runs on the UI thread after messages already queued.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

                // The empty-state view is shown only when the list is still empty after the
                // request and the url contains queryChargeKnowledges; nothing here hides it again.
                if (datas.size() == 0 && url.contains("queryChargeKnowledges"))
                    ll_none.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadMore(final MyListView myListView) {

        // The offset moves forward before the request so that the next page is asked for;
        // onFailure subtracts size again so the same page can be requested later.
        index += size;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("index", index);
        params.put("size", size);
        params.put("account", UserData.getInstance(context).getString("phone"));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (!json.isNull("data")) {

                            List<HealthFmEntity> list = JSON.parseArray(json.getString("data"), HealthFmEntity.class);
                            // Appends without clearing, and uses the same footer rule as refresh.
                            datas.addAll(list);
                            notifyDataSetChanged();
                            if (list != null && list.size() < size) {
                                myListView.setFooterVisible(false);
                            } else {
                                myListView.setFooterVisible(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The list's loading flag covers the whole request: it is set in onStart and
                // cleared in onFinish.
                myListView.setIsLoading(true);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                index -= size;
            }

            @Override
            public void onFinish() {
                myListView.setIsLoading(false);
            }
        });
    }

    /**
     * 购买知识
     */
    public void buy(int fee, String title, String knowledgeType, String knowledgeNo) {

        // Order for a single knowledge purchase. fee is the raw price, the time string is now,
        // chargeNo stays null, and knowledgeType with knowledgeNo identify the item; PayActivity
        // receives it as the model extra.
        OrderEntity.DataEntity model = new OrderEntity.DataEntity();
        model.fee = fee;
        model.chargeNo = null;
        model.timestr = DateUtil.getDateTime(new Date());
        model.ordername = "读书会";
        model.orderContent = title;
        model.type = "knowledge";
        model.knowledgeType = knowledgeType;
        model.knowledgeNo = knowledgeNo;

        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);

    }

    /**
     * 提醒
     */
    public void addRemind(final HealthFmEntity entity, final View view) {

        // The reminder time is always ten seconds after now, formatted as year-month-day
        // hour-minute-second. The live start time is sent separately as time.
        Date date = DateUtil.addSecond(new Date(), 10);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("title", entity.title);
        params.put("time", entity.startTime);
        params.put("descripte", entity.title);
        params.put("remindTime", DateUtil.DateToString(date, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS));
        params.put("knowledgeType", entity.knowledgeType);
        params.put("liveNo", entity.liveNo);
        // The whole entity also goes along as fastjson text, so the reminder carries all of the
        // item's fields.
        params.put("remindInfomation", JSON.toJSONString(entity));
        params.put("account", UserData.getInstance(context).getString("phone"));

        client.post("http://203.0.113.20:8083/remindMvc/remind/addRemind", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // On success the tapped view gets the same style as an already-set reminder, and
                // the flag keyed by remind_ plus liveNo is saved so getView restores that style
                // after recycling or reloading.
                view.setBackgroundResource(R.drawable.bg_remind_green);
                view.setPadding(0, 0, 20, 0);
                SpDataUtils.getInstance(context).save("remind_" + entity.liveNo, true);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog covers the request; onFinish dismisses it after success and
                // after failure alike.
                ShowLoadWindowUtil.showLoadDialog(0.3f, context);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                ShowLoadWindowUtil.dismiss();
            }
        });

    }

    /**
     * 下载音频和视频
     */
    public void download(final String url) {

        // A null or empty url returns without sending any request.
        if (url == null || url.equals("")) {
            return;
        }

        // The file name keeps the leading slash found by lastIndexOf: a url ending in
        // /media/clip.mp3 gives /clip.mp3, which is appended to Constants.UPLOAD_FILE_DIR_PATH. A
        // url with no slash at all makes substring throw.
        String filename = url.substring(url.lastIndexOf("/"), url.length());
        AsyncHttpClient client = new AsyncHttpClient();
        File mp3File = new File(Constants.UPLOAD_FILE_DIR_PATH + filename);
        // FileAsyncHttpResponseHandler writes the response body into mp3File; the request is sent
        // as a POST.
        client.post(url, new FileAsyncHttpResponseHandler(mp3File) {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                // A finished download is recorded in UserData under download_ followed by the full
                // url.
                UserData.getInstance(context).save("download_"+url, true);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

            }
        });

    }
}
