package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.ViewGroup;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.bean.HttpEntity.CollectionEntity;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.ui.activity.Collection2Activity;
import com.pellavex.heartpro.ui.activity.CollectionDetailsActivity;
import com.pellavex.heartpro.ui.activity.CollectionTagActivity;
import com.pellavex.heartpro.ui.activity.MyActivity;
import com.support.util.common.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.heartpro.ChatApi;
import standin.heartpro.CollectionApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My collection of chat messages: the list, a tag for one, deleting one; a collected voice message is downloaded
 * from the file store and played.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    static final String PHONE = "13800000081";
    AppRunner run = new AppRunner();

    @Before
    public void account() {
        HeartproServer.get();
        HomeTest.signedIn(PHONE, "冯一");
        CollectionApi.collections.removeIf(c -> c.phone.equals(PHONE));
    }

    @After
    public void quiet() {
        AudioHelper.getInstance().stopPlayer();
    }

    static CollectionApi.Collection collected(String type, String content) {
        CollectionApi.Collection c = new CollectionApi.Collection();
        c.collectionNo = "C-" + PHONE + "-" + CollectionApi.collections.size();
        c.phone = PHONE;
        c.type = type;
        com.alibaba.fastjson.JSONObject m = new com.alibaba.fastjson.JSONObject();
        m.put("messageCode", type);
        m.put("messageContent", content);
        c.information = m.toJSONString();
        c.collectionTime = "2026-12-16 10:00:00";
        CollectionApi.collections.add(c);
        return c;
    }

    /** The details page of a collected message, opened with the model the list hands it. */
    Activity openDetails(CollectionApi.Collection collected) {
        CollectionEntity.DataEntity model = new CollectionEntity.DataEntity();
        model.collectionNo = collected.collectionNo;
        model.type = collected.type;
        model.information = collected.information;
        model.collectionTime = collected.collectionTime;
        return run.start(CollectionDetailsActivity.class, new Intent(run.app(), CollectionDetailsActivity.class).putExtra("model", model));
    }

    void longPressChoose(RecyclerView list, int row, int item) {
        list.getChildAt(row).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
    }

    @Test
    public void listTagAndDelete() {
        collected("video", "{\"sizeRatio\":1.33}");
        CollectionApi.Collection pill = collected("text", "{\"content\":\"记得按时吃药\"}");
        Activity my = run.start(MyActivity.class);
        my.findViewById(R.id.tv_collection).performClick();
        Activity list = run.await(Collection2Activity.class, 5000);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(run.waitFor(() -> AppRunner.texts(list).contains("记得按时吃药"), 5000));
        // the collected video is laid out below it
        assertTrue(run.waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0, 5000));

        longPressChoose(rows, 0, 0); // 编辑标签
        Activity tag = run.await(CollectionTagActivity.class, 5000);
        ((EditText) tag.findViewById(R.id.et_tag)).setText("用药");
        tag.findViewById(R.id.bt_add).performClick();
        assertTrue(tag.isFinishing());
        assertEquals("用药", SpDataUtils.getInstance(run.app()).getString("tag_" + pill.collectionNo));
        // the tag is offered the next time
        longPressChoose(rows, 0, 0);
        Activity again = run.await(CollectionTagActivity.class, 5000);
        assertTrue(run.waitFor(() -> again != tag, 1000));
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.flow_layout)).getChildCount());
        again.finish();

        longPressChoose(rows, 0, 1); // 删除
        assertTrue(run.waitFor(() -> !CollectionApi.collections.contains(pill), 5000));
        assertTrue(run.waitFor(() -> !AppRunner.texts(list).contains("记得按时吃药"), 5000));
    }

    @Test
    public void textWithoutContentOpensItsDetails() {
        Activity details = openDetails(collected("text", null));
        assertTrue(AppRunner.texts(details).toString(), AppRunner.texts(details).contains("收藏日期 2026/12/16"));
    }

    @Test
    public void aCollectedPictureWithoutContentIsListed() {
        collected("image", null);
        collected("text", "{\"content\":\"记得按时吃药\"}");
        run.start(MyActivity.class).findViewById(R.id.tv_collection).performClick();
        Activity list = run.await(Collection2Activity.class, 5000);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(run.waitFor(() -> rows.getChildCount() == 2, 5000));
        assertTrue(AppRunner.texts(list).contains("记得按时吃药"));
    }

    @Test
    public void aCollectedPictureWithOnlyItsAddressOpensInThePager() {
        collected("image", "{\"url\":\"http://localhost/p.png\"}");
        run.start(MyActivity.class).findViewById(R.id.tv_collection).performClick();
        Activity list = run.await(Collection2Activity.class, 5000);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(run.waitFor(() -> rows.getChildCount() == 1, 5000));
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.ll_content)).getChildAt(0).performClick();
        Activity pager = run.await(ImagePagerActivity.class, 5000);
        assertEquals("[http://localhost/p.png]", pager.getIntent().getStringArrayListExtra("image_urls").toString());
    }

    @Test
    public void voiceWithoutALocalFileIsDownloadedFromTheList() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ChatApi.files.put("voice2-" + PHONE, new byte[]{1, 2, 3});
        collected("voice", "{\"fileId\":\"voice2-" + PHONE + "\",\"time\":\"3\"}");
        run.start(MyActivity.class).findViewById(R.id.tv_collection).performClick();
        Activity list = run.await(Collection2Activity.class, 5000);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(run.waitFor(() -> rows.getChildCount() == 1, 5000));
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.ll_content)).getChildAt(0).performClick();
        AudioManager am = (AudioManager) run.app().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(run.waitFor(() -> am.getMode() == AudioManager.MODE_IN_COMMUNICATION, 5000));
    }

    @Test
    public void voiceIsDownloadedAndPlayed() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ChatApi.files.put("voice-" + PHONE, new byte[]{1, 2, 3});
        Activity details = openDetails(collected("voice",
                "{\"fileId\":\"voice-" + PHONE + "\",\"time\":\"3\",\"fullname\":\"张医生\"}"));
        assertTrue(AppRunner.texts(details).toString(), AppRunner.texts(details).containsAll(java.util.Arrays.asList("张医生", "收藏日期 2026/12/16", "00:03")));
        assertTrue(run.waitFor(() -> ACache.get(run.app()).getAsString("voice-" + PHONE) != null, 5000));
        String path = ACache.get(run.app()).getAsString("voice-" + PHONE);
        details.findViewById(R.id.iv_voice_play).performClick();
        assertTrue(run.waitFor(() -> AudioHelper.getInstance().isPlaying(), 5000));
        assertEquals(path, AudioHelper.getInstance().getPath());
        // the same message again pauses it
        details.findViewById(R.id.iv_voice_play).performClick();
        assertFalse(AudioHelper.getInstance().isPlaying());
    }
}
