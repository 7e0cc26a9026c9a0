package com.avoscloud.leanchatlib.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.pellavex.heartpro.base.AudioHelper;
import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.controller.MessageHelper;
import com.avoscloud.leanchatlib.event.InputBottomBarTextEvent;
import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.PlayButton;
import com.avoscloud.leanchatlib.view.ViewHolder;
import com.frank.popuplist.PopupList;
import com.frank.popuplist.PopupListAdapter.OnPopupListClickListener;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.WebViewActivity;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.app.MyApplication;
import com.jalnovel.pellavex.model.Card;
import com.jalnovel.pellavex.sp.UserData;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 消息列表
 * 
 */
@SuppressLint("NewApi")
public class ChatMessageAdapter extends BaseAdapter {
    private List<AVIMMessage> datas = new ArrayList<AVIMMessage>();
    private ClickListener clickListener;

    private Context context;

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    public List<AVIMMessage> getDatas() {
        return datas;
    }

    public void setDatas(List<AVIMMessage> datas) {
        this.datas = datas;
    }

    public void addItem(AVIMMessage message) {
        datas.add(message);
        // 刷新列表
        notifyDataSetChanged();
    }

    /**
     * 删除item
     * 
     * @param position
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 时间毫秒转化时间文本
     * 
     * @param timestamp
     * @return
     */
    public static String millisecsToDateString(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(timestamp));
    }

    /**
     * 每隔3分钟消息显示一次时间
     */
    public static boolean haveTimeGap(long lastTime, long time) {
        int gap = 3 * 60 * 1000; // 3 min
        return time - lastTime > gap;
    }

    private enum MsgViewType {
        ComeText(0), ToText(1), ComeImage(2), ToImage(3), ComeAudio(4), ToAudio(
                5), ComeLocation(6), ToLocation(7), System(8), DOCTOR(9), PAY(
                10), ImageText(11), Remind(12), Hello(13), Share(14), Doc(15), Report(
                16), DailyECG(17);

        int value;

        private MsgViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public interface ClickListener {
        public void onImageViewClick(String path, String url);

        public void onLocationViewClick(final double latitude,
                final double longitude);

        public void onFailButtonClick(AVIMMessage msg);

        public void onHeadClick(AVIMMessage msg);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getItemViewType(int position) {
        AVIMMessage msg = datas.get(position);
        int type = JSON.parseObject(msg.getContent())
                .getIntValue("_lctype");
        boolean comeMsg = isComeMsg(msg);
        MsgViewType viewType;
        if (type == 1) {
            viewType = MsgViewType.System;
        } else if (type == 2) {
            viewType = MsgViewType.DOCTOR;
        } else if (type == 3) {
            viewType = MsgViewType.PAY;
        } else if (type == 4) {
            viewType = MsgViewType.ImageText;
        } else if (type == 5) {
            viewType = MsgViewType.Remind;
        } else if (type == 6) {
            viewType = MsgViewType.Hello;
        } else if (type == 7) {
            viewType = MsgViewType.Share;
        } else if (type == 8) {
            viewType = MsgViewType.Doc;
        } else if (type == 10) {
            viewType = MsgViewType.Report;
        } else if (type == 11) {
            viewType = MsgViewType.DailyECG;
        } else {
            AVIMReservedMessageType msgType = AVIMReservedMessageType
                    .getAVIMReservedMessageType(type);
            switch (msgType) {
            case UnsupportedMessageType:
                viewType = MsgViewType.System;
                break;
            case TextMessageType:
                viewType = comeMsg ? MsgViewType.ComeText : MsgViewType.ToText;
                break;
            case ImageMessageType:
                viewType = comeMsg ? MsgViewType.ComeImage
                        : MsgViewType.ToImage;
                break;
            case AudioMessageType:
                viewType = comeMsg ? MsgViewType.ComeAudio
                        : MsgViewType.ToAudio;
                break;
            case LocationMessageType:
                viewType = comeMsg ? MsgViewType.ComeLocation
                        : MsgViewType.ToLocation;
                break;
            default:
                viewType = comeMsg ? MsgViewType.ComeText : MsgViewType.ToText;
            }
        }
        return viewType.getValue();
    }

    @Override
    public int getViewTypeCount() {
        return MsgViewType.values().length;
    }

    /**
     * 判断是否是对方发来的消息
     */
    public boolean isComeMsg(AVIMMessage msg) {
        return msg.getFrom() != null && !MessageHelper.fromMe(msg);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AVIMMessage msg = datas.get(position);
        final JSONObject content = JSON.parseObject(msg.getContent());

        int intType = content.getIntValue("_lctype");
        final AVIMReservedMessageType type = AVIMReservedMessageType
                .getAVIMReservedMessageType(intType);
        final boolean comeMsg = isComeMsg(msg);
        if (intType < 0) {
            if (convertView == null) {
                convertView = createViewByType(type, comeMsg);
            }
            final View ll_sendTimeView = ViewHolder.findViewById(convertView,
                    R.id.ll_sendTimeView);
            TextView sendTimeView = ViewHolder.findViewById(convertView,
                    R.id.sendTimeView);
            final TextView contentView = ViewHolder.findViewById(convertView,
                    R.id.textContent);
            final View contentLayout = ViewHolder.findViewById(convertView,
                    R.id.contentLayout);
            final ImageView imageView = ViewHolder.findViewById(convertView,
                    R.id.imageView);
            final ImageView avatarView = ViewHolder.findViewById(convertView,
                    R.id.avatar);
            final PlayButton playBtn = ViewHolder.findViewById(convertView,
                    R.id.playBtn);
            final TextView locationView = ViewHolder.findViewById(convertView,
                    R.id.locationView);
            final TextView tv_sec = ViewHolder.findViewById(convertView,
                    R.id.tv_sec);
            final TextView view = ViewHolder.findViewById(convertView,
                    R.id.tv_audio_txt);

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onHeadClick(msg);
                }
            });
            if (position == 0
                    || haveTimeGap(datas.get(position - 1).getTimestamp(),
                            msg.getTimestamp())) {
                ll_sendTimeView.setVisibility(View.VISIBLE);
                sendTimeView.setText(millisecsToDateString(msg.getTimestamp()));
            } else {
                ll_sendTimeView.setVisibility(View.GONE);
            }
            String name = "";
            String portrait = "";
            if (content.getJSONObject("_lcattrs") != null) {
                name = content.getJSONObject("_lcattrs").getString("fullname");
                portrait = content.getJSONObject("_lcattrs").getString(
                        "portrait");
            }
            ImageLoader.getInstance().displayImage(portrait, avatarView,
                    PhotoUtils.avatarImageOptions);
            contentLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    List<String> popupList = new ArrayList<String>();
                    popupList.add("删除");
                    int[] xy = new int[2];
                    v.getLocationOnScreen(xy);
                    PopupList.getInstance().showPopupWindow(context, v,
                            position, popupList, xy[0], xy[1]);
                    PopupList.getInstance().setOnPopupListClickListener(
                            new OnPopupListClickListener() {
                                @Override
                                public void onPopupListItemClick(View v, int p,
                                        View item, int pos) {
                                    switch (pos) {
                                    case 0:
                                        remove(p);
                                        break;
                                    }
                                }
                            });
                    return true;
                }
            });
            switch (type) {
            case TextMessageType:
                final String text = content
                        .getString("_lctext");
                if (text != null) {
                    if (!comeMsg) {
                        contentView.setTextColor(Color.WHITE);
                    }
                    EmotionHelper.replace(contentView,
                            MyApplication.getContext(), text);
                    contentLayout.setOnLongClickListener(null);
                    contentView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            List<String> popupList = new ArrayList<String>();
                            popupList.add("复制");
                            popupList.add("删除");
                            int[] xy = new int[2];
                            v.getLocationOnScreen(xy);
                            PopupList.getInstance().showPopupWindow(context, v,
                                    position, popupList, xy[0], xy[1]);
                            PopupList.getInstance().setOnPopupListClickListener(
                                    new OnPopupListClickListener() {
                                @Override
                                public void onPopupListItemClick(View v, int p,
                                        View item, int pos) {
                                    switch (pos) {
                                    case 0:// 复制
                                        ClipboardManager cmb = (ClipboardManager) context
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(text);
                                        Toast.makeText(context, "已复制",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        remove(p);
                                        break;
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }
                break;
            case ImageMessageType:
                String url = null;
                String path = null;
                double height = 0;
                double width = 0;
                if (msg instanceof AVIMImageMessage) {
                    AVIMImageMessage imageMsg = (AVIMImageMessage) msg;
                    height = imageMsg.getHeight();
                    width = imageMsg.getWidth();
                    url = imageMsg.getFileUrl();
                    if (imageMsg.getAttrs() != null
                            && imageMsg.getAttrs().get("path") != null)
                        path = imageMsg.getAttrs().get("path")
                                .toString();
                } else {
                    JSONObject file = content.getJSONObject("_lcfile");
                    JSONObject metaData = file
                            .getJSONObject("metaData");
                    if (metaData != null) {
                        height = metaData.getDoubleValue("height");
                        width = metaData.getDoubleValue("width");
                        url = file.getString("url");
                    } else {
                        path = file.getString("local_path");
                    }
                }
                PhotoUtils.displayImageCacheElseNetwork(imageView, path,
                        url);
                setImageOnClickListener(contentLayout, path, url);
                contentLayout.setBackgroundColor(0);
                if (width != 0) {
                    double a = height / width;
                    double defaultHeight = DimenUtil.from(context).dipToPx(
                            100);

                    ViewGroup.LayoutParams params = contentLayout
                            .getLayoutParams();
                    params.height = (int) (defaultHeight * a);
                    params.width = (int) defaultHeight;
                }
                break;
            case AudioMessageType:
                String audioPath = null;
                String audioUrl = null;
                int duration = 0;
                if (msg instanceof AVIMAudioMessage) {
                    AVIMAudioMessage audio = (AVIMAudioMessage) msg;
                    duration = (int) audio.getDuration();
                    if (audio.getAttrs() != null
                            && audio.getAttrs().get("path") != null)
                        audioPath = audio.getAttrs()
                                .get("path").toString();
                    if (audio.getMessageId() != null) {
                        audioPath = MessageHelper.getFilePath(audio);
                    }
                    audioUrl = audio.getFileUrl();
                } else {
                    JSONObject file = content.getJSONObject("_lcfile");
                    file = content.getJSONObject("_lcfile");
                    JSONObject metaData = file
                            .getJSONObject("metaData");
                    if (metaData != null) {
                        duration = metaData.getIntValue("duration");
                    }
                    if (content.getJSONObject("_lcattrs") != null
                            && content.getJSONObject("_lcattrs")
                                    .getString("path") != null)
                        audioPath = content.getJSONObject("_lcattrs")
                                .getString("path");
                    if (msg.getMessageId() != null) {
                        audioPath = MessageHelper.getFilePath(msg);
                    }
                    audioUrl = file.getString("url");
                }
                tv_sec.setText(Utils.getVoiceRecorderTime(duration) + "\"");
                playBtn.setLeftSide(comeMsg);
                AudioHelper audioHelper = AudioHelper
                        .getInstance();
                playBtn.setAudioHelper(audioHelper);
                playBtn.setPath(audioPath, audioUrl);
                final int max = (int) DimenUtil.from(context).dipToPx(200);
                int min = (int) DimenUtil.from(context).dipToPx(80);
                int temp = min + duration * 30;
                ViewGroup.LayoutParams layoutParams = contentLayout
                        .getLayoutParams();
                layoutParams.width = temp > max ? max : temp;
                contentLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                playBtn.callOnClick();
                            }
                        });
                contentLayout.requestLayout();
                break;
            case LocationMessageType:
                locationView.setText(content
                        .getString("_lctext"));
                JSONObject loc = content.getJSONObject("_lcloc");
                final double latitude = loc.getDoubleValue("latitude");
                final double longitude = loc
                        .getDoubleValue("longitude");
                contentLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (clickListener != null) {
                                    clickListener.onLocationViewClick(
                                            latitude, longitude);
                                }
                            }
                        });
                break;
            }
            if (!comeMsg) {
                View statusSendFailed = ViewHolder.findViewById(convertView,
                        R.id.status_send_failed);
                View statusSendSucceed = ViewHolder.findViewById(convertView,
                        R.id.status_send_succeed);
                View statusSendStart = ViewHolder.findViewById(convertView,
                        R.id.status_send_start);
                hideStatusViews(statusSendStart, statusSendFailed,
                        statusSendSucceed);
                setSendFailedBtnListener(statusSendFailed, msg);
                switch (msg.getMessageStatus()) {
                case AVIMMessageStatusSending:
                    statusSendStart.setVisibility(View.VISIBLE);
                    break;
                case AVIMMessageStatusFailed:
                    statusSendFailed.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else // 自定义消息类型
        if (intType == 1) { // 系统消息
            convertView = View.inflate(context,
                    R.layout.chat_item_base_system, null);
            TextView systemView = ViewHolder.findViewById(convertView,
                    R.id.systemView);
            systemView.setText(content.getString("_lctext"));
            systemView.requestLayout();
        } else if (intType == 2) { // 医生名片
            convertView = View.inflate(context, R.layout.chat_item_base_doctor,
                    null);
            TextView tv_name = ViewHolder.findViewById(convertView, R.id.tv_name);
            TextView tv_job = ViewHolder.findViewById(convertView, R.id.tv_job);
            ImageView iv_head = ViewHolder.findViewById(convertView, R.id.iv_head);
            TextView tv_name2 = ViewHolder.findViewById(convertView, R.id.tv_name2);
            TextView tv_job2 = ViewHolder.findViewById(convertView, R.id.tv_job2);

            JSONObject extra = content.getJSONObject("_lcattrs");
            String uuid = extra.getString("uuid");
            String url = extra.getString("url");
            String fullname = extra.getString("fullname");
            String job = extra.getString("job");

            tv_name.setText(fullname);
            tv_job.setText(job);
            tv_name2.setText(fullname);
            tv_job2.setText(job);

            ImageLoader.getInstance().displayImage(url, iv_head);
        } else if (intType == 3) { // 订单
            convertView = View.inflate(context, R.layout.chat_item_base_pay,
                    null);
            TextView tv_type = ViewHolder.findViewById(convertView, R.id.tv_type);
            TextView tv_intro = ViewHolder.findViewById(convertView, R.id.tv_intro);
            TextView tv_amount = ViewHolder.findViewById(convertView, R.id.tv_amount);
            TextView tv_totalAmount = ViewHolder.findViewById(convertView,
                    R.id.tv_totalAmount);
            Button bt_pay = ViewHolder.findViewById(convertView, R.id.bt_pay);

            final Card model = JSON.parseObject(
                    content.getString("_lcattrs"), Card.class);
            String uuid = model.uuid;

            String cardType = model.cardType;
            String serviceDsc = model.serviceDsc;

            String cardUrl = model.cardUrl;

            if (model.contact != null && !"".equals(model.contact)) {
                ViewHolder.findViewById(convertView, R.id.ll_contact)
                        .setVisibility(View.VISIBLE);
                TextView tv_contact = ViewHolder.findViewById(convertView,
                        R.id.tv_contact);
                TextView tv_address = ViewHolder.findViewById(convertView,
                        R.id.tv_address);

                tv_contact.setText(model.contact + " " + model.phone);
                tv_address.setText(model.address);
            }

            boolean isShowTotal = false;
            if (model.deliveryFee != null && !"0".equals(model.deliveryFee)) {
                TextView tv_deliveryFee = ViewHolder.findViewById(convertView,
                        R.id.tv_deliveryFee);
                isShowTotal = true;
                tv_deliveryFee.setText("(含运费" + model.deliveryFee + "元)");
            }
            if (model.couponAmount != null && !"0".equals(model.couponAmount)) {
                ViewHolder.findViewById(convertView, R.id.ll_couponAmount).setVisibility(
                        View.VISIBLE);
                TextView tv_couponAmount = ViewHolder.findViewById(convertView,
                        R.id.tv_couponAmount);
                isShowTotal = true;
                tv_couponAmount.setText("-" + model.couponAmount + "元");
            }

            tv_type.setText(cardType);
            tv_intro.setText(serviceDsc);
            tv_amount.setText(model.amount + "元");
            if (isShowTotal) {
                ViewHolder.findViewById(convertView, R.id.ll_totalAmount).setVisibility(
                        View.VISIBLE);
                tv_totalAmount.setText(model.totalAmount + "元");
            }

            bt_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("amount", model.totalAmount);
                    intent.putExtra("cardId", uuid);
                    context.startActivity(intent);
                }
            });

            if (UserData.getInstance(context).getBoolean("pay_" + model.uuid)) {
                bt_pay.setEnabled(false);
                bt_pay.setText("已支付");
                bt_pay.setTextColor(context.getResources().getColor(R.color.gray));
            }

            if (cardUrl != null && !"".equals(cardUrl)) {
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("url", cardUrl);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (intType == 4) { // 图文
            JSONArray list = JSON.parseArray(content
                    .getJSONObject("_lcattrs").getString("messages"));
            if (list.size() > 1) {
                convertView = View.inflate(context,
                        R.layout.chat_item_base_image_text, null);
                LinearLayout ll_more = ViewHolder.findViewById(convertView, R.id.ll_more);
                TextView tv_title = ViewHolder.findViewById(convertView, R.id.tv_title);
                ImageView iv_pic = ViewHolder.findViewById(convertView, R.id.iv_pic);
                for (int i = 0; i < list.size(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    final String url = o.getString("url");
                    final String img = o.getString("img");
                    final String title = o.getString("title");
                    final String htmlBody = o.getString("htmlBody");
                    if (i == 0) {
                        tv_title.setText(title);
                        ImageLoader.getInstance().displayImage(img, iv_pic);
                        iv_pic.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context,
                                        WebViewActivity.class);
                                intent.putExtra("title", title);
                                if (htmlBody != null) {
                                    MyApplication.getInstance().htmlBody = htmlBody;
                                    intent.putExtra("htmlBody", true);
                                }
                                intent.putExtra("url", url);
                                intent.putExtra("img", img);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        View ll_more_item = View.inflate(context,
                                R.layout.item_image_text_more, null);
                        TextView tv_more_title = (TextView) ll_more_item
                                .findViewById(R.id.tv_more_title);
                        ImageView iv_more_pic = (ImageView) ll_more_item
                                .findViewById(R.id.iv_more_pic);
                        tv_more_title.setText(title);
                        ImageLoader.getInstance().displayImage(img, iv_more_pic);
                        ll_more_item.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context,
                                        WebViewActivity.class);
                                intent.putExtra("title", title);
                                if (htmlBody != null) {
                                    MyApplication.getInstance().htmlBody = htmlBody;
                                    intent.putExtra("htmlBody", true);
                                }
                                intent.putExtra("url", url);
                                intent.putExtra("img", img);
                                context.startActivity(intent);
                            }
                        });
                        ll_more.addView(ll_more_item);
                    }
                }
            } else {
                convertView = View.inflate(context,
                        R.layout.chat_item_base_image_text_one, null);
                TextView tv_title = ViewHolder.findViewById(convertView, R.id.tv_title);
                ImageView iv_pic = ViewHolder.findViewById(convertView, R.id.iv_pic);
                TextView tv_brief = ViewHolder.findViewById(convertView, R.id.tv_brief);
                TextView tv_date = ViewHolder.findViewById(convertView, R.id.tv_date);
                JSONObject o = list.getJSONObject(0);
                final String url = o.getString("url");
                final String img = o.getString("img");
                final String title = o.getString("title");
                String brief = o.getString("brief");
                final String htmlBody = o.getString("htmlBody");
                String createDate = o.getString("createDate");
                tv_title.setText(title);
                tv_brief.setText(brief);
                tv_date.setText(createDate);
                ImageLoader.getInstance().displayImage(img, iv_pic);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("title", title);
                        if (htmlBody != null) {
                            MyApplication.getInstance().htmlBody = htmlBody;
                            intent.putExtra("htmlBody", true);
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("img", img);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (intType == 5) { // 提醒
            convertView = View.inflate(context, R.layout.chat_item_base_remind,
                    null);
            TextView tv_type = ViewHolder.findViewById(convertView, R.id.tv_type);
            TextView tv_intro = ViewHolder.findViewById(convertView, R.id.tv_intro);
            TextView tv_action = ViewHolder.findViewById(convertView, R.id.tv_action);
            TextView tv_time = ViewHolder.findViewById(convertView, R.id.tv_time);

            final Card model = JSON.parseObject(
                    content.getString("_lcattrs"), Card.class);

            String cardType = model.cardType;
            String serviceName = model.serviceName;
            String serviceDsc = model.serviceDsc;
            String serviceTime = model.serviceTime;

            tv_type.setText(cardType);
            tv_intro.setText(serviceName);
            tv_action.setText(serviceDsc);
            tv_time.setText(serviceTime);
        } else if (intType == 6) { // 用户初识
            convertView = View
                    .inflate(context, R.layout.chat_item_base_hello, null);
            LinearLayout ll_items = ViewHolder.findViewById(convertView, R.id.ll_items);
            TextView textContent = ViewHolder.findViewById(convertView, R.id.textContent);
            String text = content.getString("_lctext");
            textContent.setText(text);
            JSONArray list = JSON.parseArray(content
                    .getJSONObject("_lcattrs").getString("items"));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    String icon = o.getString("icon");
                    final String title = o.getString("title");
                    final String c = o.getString("content");
                    View ll_more_item = View.inflate(context,
                            R.layout.chat_item_base_hello_item, null);
                    TextView tv_more_title = (TextView) ll_more_item
                            .findViewById(R.id.tv_title);
                    ImageView iv_more_pic = (ImageView) ll_more_item
                            .findViewById(R.id.iv_icon);
                    tv_more_title.setText(title);
                    ImageLoader.getInstance().displayImage(icon, iv_more_pic);
                    ll_more_item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(
                                    new InputBottomBarTextEvent(
                                            3, c,
                                            msg.getConversationId()));
                            remove(position);
                        }
                    });
                    ll_items.addView(ll_more_item);
                }
            }
        } else if (intType == 7) { // 分享
            convertView = View.inflate(context, R.layout.chat_item_base_left,
                    null);
            ImageView avatarView = ViewHolder.findViewById(convertView,
                    R.id.avatar);
            LinearLayout contentView = (LinearLayout) convertView
                    .findViewById(R.id.contentLayout);
            contentView.setPadding(0, 30, 30, 30);
            contentView.removeAllViews();
            View contentv = View.inflate(context, R.layout.item_share, null);
            contentView.addView(contentv);

            String name = "";
            String portrait = "";
            if (content.getJSONObject("_lcattrs") != null) {
                name = content.getJSONObject("_lcattrs").getString("fullname");
                portrait = content.getJSONObject("_lcattrs").getString(
                        "portrait");
            }
            ImageLoader.getInstance().displayImage(portrait, avatarView,
                    PhotoUtils.avatarImageOptions);
            TextView tv_title = ViewHolder.findViewById(contentv, R.id.tv_title);
            ImageView iv_pic = ViewHolder.findViewById(contentv, R.id.iv_pic);
            TextView tv_brief = ViewHolder.findViewById(contentv, R.id.tv_brief);
            JSONArray list;
            try {
                list = JSON.parseArray(content.getJSONObject("_lcattrs")
                        .getString("messages"));
                JSONObject o = list.getJSONObject(0);
                final String url = o.getString("url");
                final String img = o.getString("img");
                final String title = o.getString("title");
                String brief = o.getString("brief");
                final String htmlBody = o.getString("htmlBody");
                tv_title.setText(title);
                tv_brief.setText(brief);
                ImageLoader.getInstance().displayImage(img, iv_pic);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("title", title);
                        if (htmlBody != null) {
                            MyApplication.getInstance().htmlBody = htmlBody;
                            intent.putExtra("htmlBody", true);
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("img", img);
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intType == 8) { // 提问
            if (comeMsg) {
                convertView = View.inflate(context, R.layout.chat_item_base_left,
                        null);
            } else {
                convertView = View.inflate(context,
                        R.layout.chat_item_base_right, null);
            }
            LinearLayout contentView = (LinearLayout) convertView
                    .findViewById(R.id.contentLayout);
            contentView.removeAllViews();
            View dovView = View.inflate(context, R.layout.item_doc, null);
            contentView.addView(dovView);
            contentView.setBackgroundColor(0);

            TextView tv_question = ViewHolder.findViewById(convertView,
                    R.id.tv_question);
            TextView tv_help = ViewHolder.findViewById(convertView, R.id.tv_help);
            TextView tv_recommend = ViewHolder.findViewById(convertView,
                    R.id.tv_recommend);
            TextView tv_when = ViewHolder.findViewById(convertView, R.id.tv_when);
            TextView tv_time = ViewHolder.findViewById(convertView, R.id.tv_time);
            ImageView avatarView = ViewHolder.findViewById(convertView,
                    R.id.avatar);

            String portrait = "";
            if (content.getJSONObject("_lcattrs") != null) {
                portrait = content.getJSONObject("_lcattrs").getString(
                        "portrait");
                String question = content.getJSONObject("_lcattrs").getString(
                        "question");
                String help = content.getJSONObject("_lcattrs").getString(
                        "help");
                String recommend = content.getJSONObject("_lcattrs").getString(
                        "recommend");
                String when = content.getJSONObject("_lcattrs").getString(
                        "when");
                String time = content.getJSONObject("_lcattrs").getString(
                        "time");
                tv_question.setText(question);
                tv_help.setText(help);
                tv_recommend.setText(recommend);
                tv_when.setText(when);
                tv_time.setText(time);
                ImageLoader.getInstance().displayImage(portrait, avatarView,
                        PhotoUtils.avatarImageOptions);
            }
        } else if (intType == 10) { // 体检报告
            if (comeMsg) {
                convertView = View.inflate(context, R.layout.chat_item_base_left,
                        null);
            } else {
                convertView = View.inflate(context,
                        R.layout.chat_item_base_right, null);
            }
            LinearLayout contentView = (LinearLayout) convertView
                    .findViewById(R.id.contentLayout);
            contentView.removeAllViews();
            View dovView = View.inflate(context, R.layout.item_report, null);
            contentView.addView(dovView);

            final TextView tv_state = ViewHolder.findViewById(convertView,
                    R.id.tv_state);
            ImageView avatarView = ViewHolder.findViewById(convertView,
                    R.id.avatar);

            if (content.getJSONObject("_lcattrs") != null) {
                String portrait = content.getJSONObject("_lcattrs").getString(
                        "portrait");
                final String fileId = content.getJSONObject("_lcattrs")
                        .getString("fileId");
                final String certificate = content.getJSONObject("_lcattrs")
                        .getString("certificate");
                if (UserData.getInstance(context).getBoolean("report_" + fileId)) {
                    tv_state.setText("已下载");
                }
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final java.io.File reportFile = getReportFile(fileId);
                        if (reportFile == null) {
                            tv_state.setText("下载失败");
                            return;
                        }
                        if (!UserData.getInstance(context).getBoolean(
                                "report_" + fileId)) {
                            AsyncHttpClient ahc = new AsyncHttpClient();
                            RequestParams params = new RequestParams();
                            params.put("fileId", fileId);
                            params.put("certificate", certificate);
                            ahc.post("http://203.0.113.10/filestoreageMvc/filestoreage/file",
                                    params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode,
                                                Header[] headers,
                                                byte[] responseBody,
                                                Throwable error) {
                                            tv_state.setText("下载失败");
                                        }

                                        @Override
                                        public void onSuccess(int statusCode,
                                                Header[] headers,
                                                byte[] response) {
                                            String result = new String(response);
                                            try {
                                                String data = JSON.parseObject(
                                                        result).getString("data");
                                                if (data != null) {
                                                    AsyncHttpClient ahc = new AsyncHttpClient();
                                                    ahc.get(
                                                            data,
                                                            new FileAsyncHttpResponseHandler(
                                                                    reportFile) {
                                                                @Override
                                                                public void onFailure(
                                                                        int statusCode,
                                                                        Header[] headers,
                                                                        Throwable throwable,
                                                                        java.io.File file) {
                                                                    tv_state.setText("下载失败");
                                                                }

                                                                @Override
                                                                public void onSuccess(
                                                                        int statusCode,
                                                                        Header[] headers,
                                                                        java.io.File file) {
                                                                    tv_state.setText("已下载");
                                                                    UserData.getInstance(
                                                                            context)
                                                                            .save("report_"
                                                                                    + fileId,
                                                                                    true);
                                                                    Intent intent = new Intent(
                                                                            Intent.ACTION_VIEW);
                                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    LogUtil.log.e(""
                                                                            + this.file
                                                                                    .getAbsolutePath());
                                                                    Uri uri = Uri
                                                                            .fromFile(file);
                                                                    intent.setDataAndType(
                                                                            uri,
                                                                            "application/pdf");
                                                                    context.startActivity(intent);
                                                                }

                                                                @Override
                                                                public void onProgress(
                                                                        long bytesWritten,
                                                                        long totalSize) {
                                                                    double p = (double) bytesWritten
                                                                            / totalSize
                                                                            * 100;
                                                                    tv_state.setText((int) p
                                                                            + "%");
                                                                }
                                                            });
                                                } else {
                                                    tv_state.setText("下载失败");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            java.io.File file = reportFile;
                            LogUtil.log.e(file.exists() + " " + file.length());
                            Uri uri = Uri.fromFile(file);
                            intent.setDataAndType(uri, "application/pdf");
                            context.startActivity(intent);
                        }

                    }
                });
                ImageLoader.getInstance().displayImage(portrait, avatarView,
                        PhotoUtils.avatarImageOptions);
            }
        } else if (intType == 11) { // 每日心电
            if (comeMsg) {
                convertView = View.inflate(context, R.layout.chat_item_base_left,
                        null);
            } else {
                convertView = View.inflate(context,
                        R.layout.chat_item_base_right, null);
            }
            LinearLayout contentView = (LinearLayout) convertView
                    .findViewById(R.id.contentLayout);
            contentView.removeAllViews();
            View dovView = View.inflate(context, R.layout.item_daily_ecg, null);
            contentView.addView(dovView);
            ImageView avatarView = ViewHolder.findViewById(convertView,
                    R.id.avatar);

            if (content.getJSONObject("_lcattrs") != null) {
                final String portrait = content.getJSONObject("_lcattrs").getString(
                        "portrait");
                final String baseinfoId = content.getJSONObject("_lcattrs")
                        .getString("baseinfoId");
                final String fileId = content.getJSONObject("_lcattrs")
                        .getString("fileId");
                final String id = content.getJSONObject("_lcattrs")
                        .getString("id");
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("url", "http://203.0.113.11/analyzeecg/analyzeecg.php?"
                                + "baseinfoId=" + baseinfoId
                                + "&fileId=" + fileId
                                + "&id=" + id);
                        context.startActivity(intent);
                    }
                });
                ImageLoader.getInstance().displayImage(portrait, avatarView,
                        PhotoUtils.avatarImageOptions);
            }
        } else if (intType == 98) {// 订单详情
            convertView = View.inflate(context,
                    R.layout.chat_item_base_order_detail, null);
            TextView tv_title = ViewHolder.findViewById(convertView, R.id.tv_title);
            ImageView iv_pic = ViewHolder.findViewById(convertView, R.id.iv_pic);
            TextView tv_brief = ViewHolder.findViewById(convertView, R.id.tv_brief);
            if (content.getString("title") != null
                    && !"".equals(content.getString("title"))) {
                tv_title.setText(content.getString("title"));
            }
            if (content.getString("content") != null
                    && !"".equals(content.getString("content"))) {
                tv_brief.setText(content.getString("content"));
            }
            if (content.getString("image") != null
                    && !"".equals(content.getString("image"))) {
                ImageLoader.getInstance().displayImage(
                        content.getString("image"), iv_pic);
            }
        } else {
            convertView = View.inflate(context,
                    R.layout.chat_item_base_system, null);
            TextView systemView = ViewHolder.findViewById(convertView,
                    R.id.systemView);
            systemView.setText("不支持的消息类型，请升级至最新的app版本");
            systemView.requestLayout();
        }

        return convertView;
    }

    private static java.io.File getReportFile(String fileId) {
        java.io.File file = new java.io.File(Constants.UPLOAD_FILE_DIR_PATH
                + fileId + ".pdf");
        java.io.File base = new java.io.File(Constants.UPLOAD_FILE_DIR_PATH
                + "x").getAbsoluteFile().getParentFile();
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(java.io.File.separator)) {
                basePath = basePath + java.io.File.separator;
            }
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setSendFailedBtnListener(View statusSendFailed,
            final AVIMMessage msg) {
        statusSendFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onFailButtonClick(msg);
                }
            }
        });
    }

    private void hideStatusViews(View statusSendStart,
            View statusSendFailed, View statusSendSucceed) {
        statusSendFailed.setVisibility(View.GONE);
        statusSendStart.setVisibility(View.GONE);
        statusSendSucceed.setVisibility(View.GONE);
    }

    private void setImageOnClickListener(View imageView, final String path,
            final String url) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageViewClick(path, url);
                }
            }
        });
    }

    public View createViewByType(AVIMReservedMessageType type, boolean comeMsg) {
        View baseView;
        if (comeMsg) {
            baseView = View.inflate(context, R.layout.chat_item_base_left, null);
        } else {
            baseView = View.inflate(context, R.layout.chat_item_base_right,
                    null);
        }
        LinearLayout contentView = (LinearLayout) baseView
                .findViewById(R.id.contentLayout);
        int contentId;
        switch (type) {
        case TextMessageType:
            contentId = R.layout.chat_item_text;
            break;
        case ImageMessageType:
            contentId = R.layout.chat_item_image;
            break;
        case AudioMessageType:
            contentId = R.layout.chat_item_audio;
            break;
        case LocationMessageType:
            contentId = R.layout.chat_item_location;
            break;
        default:
            contentId = R.layout.chat_item_text;
            break;
        }
        contentView.removeAllViews();
        View content = View.inflate(context, contentId, null);
        if (type == AVIMReservedMessageType.AudioMessageType) {
            PlayButton btn = (PlayButton) content
                    .findViewById(R.id.playBtn);
            btn.setLeftSide(comeMsg);
        } else if (type == AVIMReservedMessageType.TextMessageType) {
        }
        contentView.addView(content);
        return baseView;
    }

    // 接受消息，并更新消息列表
    public void add(AVIMMessage message) {
        datas.add(message);
        notifyDataSetChanged();
    }

}
