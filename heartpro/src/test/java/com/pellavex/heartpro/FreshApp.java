package com.pellavex.heartpro;

import android.os.HandlerThread;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.base.BaseAppManager;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.core.db.MessageDBHelper;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Service.HeartbeatService;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.HomeChatActivity;
import com.pellavex.heartpro.ui.activity.MyActivity;
import com.pellavex.heartpro.ui.activity.PlayerActivity;
import com.pellavex.heartpro.ui.activity.VipQyActivity;
import com.pellavex.heartpro.ui.activity.photonew.AlbumHelper;
import com.rentara.ble.RentaRaBluetooth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The app as a new process starts it, for every test (robolectric.properties names it; Robolectric makes the
 * application before anything of the test runs): the singletons and statics that an earlier test left in this JVM
 * are made anew, so none holds that test's context, preferences, database, event bus, player, IM link, member list
 * or what its screens kept in statics.
 */
public class FreshApp extends App {

    @Override
    public void onCreate() {
        // the older version's chat as the last test's process left it: that application's message handler, which would
        // take every message first (its notice, its cache, its unread count), its open IM clients, and its account,
        // from which the start would open one more
        try {
            Field handlers = AVIMMessageManager.class.getDeclaredField("handlers");
            handlers.setAccessible(true);
            ((List<?>) handlers.get(null)).clear();
            Field clients = AVIMClient.class.getDeclaredField("clients");
            clients.setAccessible(true);
            ((Map<?, ?>) clients.get(null)).clear();
            Field account = com.jalnovel.pellavex.sp.UserData.class.getDeclaredField("mUserData");
            account.setAccessible(true);
            account.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // the last test's HeartbeatService keeps its IM loop (every 3 s: connect when not connected) on its own thread;
        // a process that ends takes it along
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && HeartbeatService.class.getSimpleName().equals(t.getName())) ((HandlerThread) t).quit();
        }
        WebSocketClientUtils.getInstance().disconnect();
        WebSocketClientUtils.reconectCount = 0;
        IMConfig.VAR_USER_NAME = IMConfig.VAR_PASSWORD = IMConfig.VAR_FULL_NAME = IMConfig.VAR_OTHER_PARTY_ID = IMConfig.VAR_PHONE = "";
        IMConfig.VAR_ACCOUNT_INFO = null;
        IMConfig.IS_ACTIVE_LOGINOUT = "0";
        App.vips = new ArrayList<VipEntity>();
        // what one session of the app keeps in its screens' statics: members, rewards, the task, the playing item
        MyActivity.silverVip = MyActivity.blackVip = null;
        MyActivity.basicInfoEntity = null;
        VipQyActivity.allVipList = null;
        HomeChatActivity.taskInformation = null;
        PlayerActivity.specialColumnDetails = null;
        PlayerActivity.specialColumnResource = null;
        PlayerActivity.playingUrl = PlayerActivity.imgUrl = null;
        HeartProConfig.VAR_CURRENT_PLAYING_ID = "";
        HeartbeatService.last_messagetime = 0;
        IMConfig.serviceContext = null;
        try {
            for (Class<?> c : new Class<?>[]{WebSocketClientUtils.class, UserData.class, SpDataUtils.class,
                    com.jalnovel.pellavex.sp.UserData.class, com.jalnovel.pellavex.sp.StartData.class,
                    AlbumHelper.class, BaseAppManager.class, AudioHelper.class, EventBus.class, RentaRaBluetooth.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            Field exit = HomeActivity.class.getDeclaredField("isExit");
            exit.setAccessible(true);
            exit.set(null, false);
            Field toasts = AppUtil.class.getDeclaredField("context");
            toasts.setAccessible(true);
            toasts.set(null, this);
            Field db = MessageDBManager.class.getDeclaredField("dbHelper");
            db.setAccessible(true);
            db.set(null, new MessageDBHelper(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
