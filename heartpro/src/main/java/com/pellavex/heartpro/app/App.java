package com.pellavex.heartpro.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import com.liulishuo.filedownloader.FileDownloader;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.jalnovel.pellavex.app.MyApplication;
import com.iss.electrocardiogram.util.BluetoothUtil;
import com.melnovio.cherosdk.bluetooth.ChScanResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.bean.HttpEntity.SchoolEntity;
import com.pellavex.heartpro.bean.HttpEntity.SpecialColumnDetails;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.core.event.ReceiveMsgEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Service.HeartbeatService;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.pellavex.heartpro.ui.activity.AudioPlayActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.SpecialColumnActivity;
import com.pellavex.heartpro.ui.activity.UserInfo2Activity;
import com.pellavex.heartpro.ui.activity.VideoPlayerActivity;
import com.pellavex.heartpro.ui.activity.WebViewActivity;
import com.pellavex.heartpro.bean.HttpEntity.AudioListEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * 应用：全局状态、设备连接、内容跳转与购买入口
 */
public class App extends MyApplication {
    private static final String TAG = App.class.getSimpleName();
    /**
     * 阿里云 OSS（端点与密钥由部署时配置）
     */
    private static final String OSS_ENDPOINT = "http://oss.example";
    public static Context context;
    private static App instance;
    public static OSS oss;
    /**
     * 当前账号的会员套餐
     */
    public static List<VipEntity> vips = new ArrayList<VipEntity>();

    public HealthFmEntity healthFmEntity;
    public String htmlBody;
    public BluetoothUtil bu;
    public ChScanResult mCurSelectedResult;
    public File locationSaveFile;
    public File cheroSaveFile;
    public File hrSaveFile;
    public List<Activity> friendActivityList = new ArrayList<Activity>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        // 端点是 OSS 本身的域名（不是自定义域名），桶名放在域名前
        ClientConfiguration conf = new ClientConfiguration();
        conf.setCustomCnameExcludeList(Collections.singletonList(Uri.parse(OSS_ENDPOINT).getHost()));
        oss = new OSSClient(context, OSS_ENDPOINT, credentialProvider, conf);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // 离线缓存（DownloadActivity）的下载器
        FileDownloader.setup(context);
    }

    /**
     * 有未过期的会员套餐即为会员
     */
    public static boolean isVip() {
        if (vips == null) {
            return false;
        }
        for (VipEntity vip : vips) {
            if (!vip.expireStatus) {
                return true;
            }
        }
        return false;
    }

    // ---------------- 设备 ----------------

    private void startHeartbeat(String action) {
        Intent intent = new Intent(context, HeartbeatService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public void connentBluetooth() {
        startHeartbeat(HeartbeatService.ACTION_CONNECT_BLE);
    }

    public void disconnectBluetooth() {
        startHeartbeat(HeartbeatService.ACTION_DISCONNECT_BLE);
    }

    public void connectChero() {
        startHeartbeat(HeartbeatService.ACTION_CONNECT_CHERO);
    }

    public void uploadFiles() {
        startHeartbeat(HeartbeatService.ACTION_UPLOAD_FILE);
    }

    /**
     * 连接已绑定的设备（智柔贴片或迈瑞贴片）
     */
    public void bluetooth() {
        if (!isBindBluetooth()) {
            return;
        }
        if ("Chero".equals(new SPUtil(context).getType())) {
            connectChero();
        } else if (!isConnect()) {
            connentBluetooth();
        }
    }

    public boolean isConnect() {
        return bu != null && bu.mBluetoothGatt != null && bu.isConnected();
    }

    public boolean isBindBluetooth() {
        String addr = new SPUtil(context).getBluetoothAddr();
        return addr != null && !addr.equals("");
    }

    /**
     * 迈瑞贴片的 csv 文件在 HeartbeatService 中按类型上传
     */
    public void uploadHrFile(String type) {
        Log.i(TAG, "uploadHrFile " + type);
        uploadFiles();
    }

    /**
     * 资料（性别、生日、身高、体重）是否已完善
     */
    public boolean isCompleteInfo() {
        UserData userData = UserData.getInstance(context);
        return !userData.getString("birthday").equals("")
                && userData.getInt("height") != 0 && userData.getInt("weight") != 0;
    }

    // ---------------- 跳转 ----------------

    /**
     * 设备连接后回到主界面的监测页
     */
    public void readyGoHealthTrip(Context ctx) {
        boolean chero = "Chero".equals(new SPUtil(context).getType());
        String tag = HomeActivity.ConValue.mTextviewArray[chero ? 10 : 2];
        Intent intent = new Intent(ctx, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        EventBus.getDefault().post(new TabChangeByTagEvent(tag));
    }

    /**
     * 按内容类型打开：图文、视频、直播、音频、专栏
     */
    public void readyGoListenHealth(Context ctx, HealthFmEntity model) {
        healthFmEntity = model;
        if ("imageText".equals(model.knowledgeType)) {
            Intent i = new Intent(ctx, WebViewActivity.class);
            i.putExtra("url", model.link);
            ctx.startActivity(i);
        } else if ("video".equals(model.knowledgeType) || "live".equals(model.knowledgeType)) {
            Intent i = new Intent(ctx, VideoPlayerActivity.class);
            i.putExtra("model", model);
            ctx.startActivity(i);
        } else if ("audio".equals(model.knowledgeType) || "radio".equals(model.knowledgeType)) {
            EventBus.getDefault().post(new AudioListEvent(model));
        } else if ("specialColumn".equals(model.knowledgeType)) {
            Intent i = new Intent(ctx, SpecialColumnActivity.class);
            i.putExtra("model", model);
            ctx.startActivity(i);
        }
    }

    /**
     * 学院里的专栏：网页类型打开网页，其余打开专辑
     */
    public void readyGoSchool(Context ctx, SchoolEntity.Child model) {
        if (model.url != null && !model.url.equals("")) {
            Intent i = new Intent(ctx, WebViewActivity.class);
            i.putExtra("url", model.url);
            ctx.startActivity(i);
        } else {
            Intent i = new Intent(ctx, AlbumActivity.class);
            i.putExtra("specialColumnNo", model.specialColumnNo);
            ctx.startActivity(i);
        }
    }

    /**
     * 播放音频列表中的第 position 个
     */
    public void readyGoAudioPlay(Context ctx, HealthFmEntity folder, int position) {
        healthFmEntity = folder;
        Intent i = new Intent(ctx, AudioPlayActivity.class);
        i.putExtra("model", folder);
        i.putExtra("position", position);
        ctx.startActivity(i);
    }

    /**
     * 聊天中点头像：打开该账号的资料
     */
    public void jumpIntro(Context ctx, String roleType, String fullname, String expertNo) {
        Intent i = new Intent(ctx, UserInfo2Activity.class);
        i.putExtra("roleType", roleType);
        i.putExtra("fullname", fullname);
        i.putExtra("expertNo", expertNo);
        ctx.startActivity(i);
    }

    // ---------------- 购买 ----------------

    /**
     * 免费、已购买的内容可以直接看
     */
    public boolean isFree(HealthFmEntity model) {
        return model.free || model.chargeStatus;
    }

    /**
     * 专栏的收费状态：0 免费，1 需购买，2 已购买，3 会员免费
     */
    public int isFree(SpecialColumnDetails details) {
        String free = details.specialColumnOfNo == null ? null : details.specialColumnOfNo.isFree;
        if ("1".equals(free) || "true".equals(free)) {
            return 0;
        }
        if (details.paid) {
            return 2;
        }
        if (isVip()) {
            return 3;
        }
        return 1;
    }

    public void buy(Context ctx, int price, String title, String knowledgeType, String liveNo, String preImage) {
        OrderEntity.DataEntity model = new OrderEntity.DataEntity();
        model.fee = price;
        model.chargeNo = null;
        model.timestr = DateUtil.getDateTime(new Date());
        model.ordername = "读书会";
        model.orderContent = title;
        model.type = "knowledge";
        model.knowledgeType = knowledgeType;
        model.knowledgeNo = liveNo;
        model.orderImage = preImage;
        Intent i = new Intent(ctx, PayActivity.class);
        i.putExtra("model", model);
        ctx.startActivity(i);
    }

    public void buyAlbum(Context ctx, SpecialColumnDetails details) {
        OrderEntity.DataEntity model = new OrderEntity.DataEntity();
        model.fee = details.specialColumnOfNo.fee;
        model.chargeNo = null;
        model.timestr = DateUtil.getDateTime(new Date());
        model.ordername = "读书会";
        model.orderContent = details.specialColumnOfNo.name;
        model.type = "knowledge";
        model.knowledgeType = "specialColumn";
        model.knowledgeNo = details.specialColumnOfNo.specialColumnNo;
        model.spId = details.specialColumnOfNo.specialColumnNo;
        model.orderImage = details.specialColumnOfNo.preImage;
        Intent i = new Intent(ctx, PayActivity.class);
        i.putExtra("model", model);
        ctx.startActivity(i);
    }

    // ---------------- 分享、统计、更新 ----------------

    /**
     * 用系统分享发送文字或图片（platform 为目标平台名，系统分享里由用户选择）
     */
    public void showShare(String platform, String title, String text, String url, String imageUrl, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder sb = new StringBuilder();
        if (text != null) sb.append(text);
        if (url != null) sb.append(' ').append(url);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString().trim());
        if (imgPath != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public void shareFile(String type, String title, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("PDF".equals(type) ? "application/pdf" : "*/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 埋点：记下页面和动作，sendLog 时统一输出
     */
    public void addEmbedPoint(String page, String action) {
        SharedPreferences sp = getSharedPreferences("embed_point", MODE_PRIVATE);
        Set<String> points = new HashSet<String>(sp.getStringSet("points", new HashSet<String>()));
        points.add(System.currentTimeMillis() + "\t" + page + "\t" + action);
        sp.edit().putStringSet("points", points).apply();
    }

    public void sendLog() {
        SharedPreferences sp = getSharedPreferences("embed_point", MODE_PRIVATE);
        for (String point : sp.getStringSet("points", new HashSet<String>())) {
            Log.i(TAG, "embed point " + point);
        }
        sp.edit().remove("points").apply();
    }

    /**
     * 检查更新：代码里没有更新地址，只记录当前版本
     */
    public void checkUpdate(Activity activity, boolean showToast) {
        try {
            Log.i(TAG, "version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------- 聊天 ----------------

    /**
     * 第一次打开空会话时，本地显示一条迎宾消息
     */
    public void sendWelcomeMessage() {
        BaseMessage message = new BaseMessage();
        message.setMessageCode("welcome");
        message.setConversation(UserData.getInstance(context).getConversationId());
        message.setSender(IMConfig.getOtherPartyId());
        message.setCreateTime(String.valueOf(System.currentTimeMillis()));
        message.setMessageStatus(IMConfig.STATUS_SUCCESS);
        EventBus.getDefault().post(new ReceiveMsgEvent(message));
    }

    /**
     * 有进行中任务的会话
     */
    public void addTaskConversation(String conversation) {
        SharedPreferences sp = getSharedPreferences("task_conversation", MODE_PRIVATE);
        Set<String> set = new HashSet<String>(sp.getStringSet("conversations", new HashSet<String>()));
        set.add(conversation);
        sp.edit().putStringSet("conversations", set).apply();
    }

    public void delTaskConversation(String conversation) {
        SharedPreferences sp = getSharedPreferences("task_conversation", MODE_PRIVATE);
        Set<String> set = new HashSet<String>(sp.getStringSet("conversations", new HashSet<String>()));
        set.remove(conversation);
        sp.edit().putStringSet("conversations", set).apply();
    }
}
