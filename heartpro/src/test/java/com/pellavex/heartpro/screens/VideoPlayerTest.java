package com.pellavex.heartpro.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.VideoPlayerActivity;
import com.pellavex.heartpro.ui.activity.photonew.PictureSelectActivity;
import com.pellavex.heartpro.ui.fragment.LiveChannelFragment;
import com.pellavex.heartpro.ui.fragment.LiveChatFragment;
import com.pellavex.heartpro.ui.fragment.VideoChannelFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.heartpro.ChatApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.LiveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live player plays the channel picked in its series, posts to the message board, and uploads a picture that goes with
 * the next post.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    static final String PHONE = "13800000013";
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
        UserData.getInstance(run.app()).save("fullname", "王小明");
    }

    VideoPlayerActivity playLive(String liveNo, String link, String commentaryAccount) {
        HealthFmEntity live = new HealthFmEntity();
        live.title = "心内科主任直播答疑";
        live.knowledgeType = "live";
        live.liveNo = liveNo;
        live.link = link;
        live.commentaryAccount = commentaryAccount;
        return run.start(VideoPlayerActivity.class, new Intent(run.app(), VideoPlayerActivity.class).putExtra("model", live));
    }

    @Test
    public void liveChannelPlaysAndCommentsWithAPicture() throws Exception {
        VideoPlayerActivity player = playLive("L001", "http://media.oss.example/K004.html", null);
        android.widget.ListView channels = null;
        for (android.support.v4.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveChannelFragment) channels = f.getView().findViewById(R.id.list_view);
        }
        android.widget.ListView series = channels;
        assertTrue(run.waitFor(() -> series.getAdapter() != null && Rows.texts(series).contains("主会场"), 5000));
        series.performItemClick(null, 0, 0);
        java.lang.reflect.Field playing = VideoPlayerActivity.class.getDeclaredField("play_url");
        playing.setAccessible(true);
        assertTrue(run.waitFor(() -> {
            try {
                return "rtmp://live.example/L001-1".equals(playing.get(player));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 5000));

        ((EditText) player.findViewById(R.id.et_content)).setText("请问早搏要吃药吗");
        player.findViewById(R.id.iv_send).performClick();
        assertTrue(run.waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("请问早搏要吃药吗", LiveApi.messageboards.get("L001").get(LiveApi.messageboards.get("L001").size() - 1).get("content"));

        File pic = new File(run.app().getFilesDir(), "ecg.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        run.idle();
        player.findViewById(R.id.iv_pic).performClick();
        Intent choose = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectActivity.class.getName(), choose.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>(List.of(pic.getPath()));
        int files = ChatApi.files.size();
        shadowOf(player).receiveResult(choose, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagePaths", paths));
        assertTrue(run.waitFor(() -> ChatApi.files.size() == files + 1, 5000));
        // the next post takes the picture once the upload's answer is back
        java.lang.reflect.Field uploaded = VideoPlayerActivity.class.getDeclaredField("image_url");
        uploaded.setAccessible(true);
        assertTrue(run.waitFor(() -> {
            try {
                return uploaded.get(player) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 5000));
        ((EditText) player.findViewById(R.id.et_content)).setText("这是我的心电图");
        player.findViewById(R.id.iv_send).performClick();
        List<Map<String, Object>> board = LiveApi.messageboards.get("L001");
        assertTrue(run.waitFor(() -> "这是我的心电图".equals(board.get(board.size() - 1).get("content")), 5000));
        assertTrue(String.valueOf(board.get(board.size() - 1).get("imgUrl")).contains("filestoreage/download/"));
        // the message board (讨论) shows the post once the app has the answers
        assertTrue(run.waitFor(() -> {
            for (android.support.v4.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveChatFragment && Rows.texts((android.widget.ListView) f.getView().findViewById(R.id.list_view)).contains("这是我的心电图")) return true;
            }
            return false;
        }, 5000));
    }

    @Test
    public void postWithoutAHostGoesToTheMessageBoard() {
        VideoPlayerActivity player = playLive("L002", null, "");
        ((EditText) player.findViewById(R.id.et_content)).setText("早搏会遗传吗");
        player.findViewById(R.id.iv_send).performClick();
        assertTrue(run.waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        List<Map<String, Object>> board = LiveApi.messageboards.get("L002");
        assertTrue(board != null && "早搏会遗传吗".equals(board.get(0).get("content")));
        // the discussion tab (讨论) shows
        assertEquals(1, ((android.support.v4.view.ViewPager) player.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void videoSeriesListsItsVideosAndPlaysThePickedOne() throws Exception {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (String[] v : new String[][]{{"第一讲 心电图基础", "http://media.example/V001-1.mp4"}, {"第二讲 早搏", "http://media.example/V001-2.mp4"}}) {
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("title", v[0]);
            m.put("context", "心内科");
            m.put("mp4", v[1]);
            videos.add(m);
        }
        LiveApi.videos.put("V001", videos);
        HealthFmEntity series = new HealthFmEntity();
        series.title = "心电图入门";
        series.knowledgeType = "video";
        series.liveNo = "V001";
        series.free = true;
        VideoPlayerActivity player = run.start(VideoPlayerActivity.class, new Intent(run.app(), VideoPlayerActivity.class).putExtra("model", series));
        android.widget.ListView list = null;
        for (android.support.v4.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoChannelFragment) list = f.getView().findViewById(R.id.list_view);
        }
        android.widget.ListView programmes = list;
        java.lang.reflect.Field playing = VideoPlayerActivity.class.getDeclaredField("play_url");
        playing.setAccessible(true);
        // the first video plays as soon as the list is in
        assertTrue(run.waitFor(() -> Rows.texts(programmes).contains("第二讲 早搏") && "http://media.example/V001-1.mp4".equals(field(playing, player)), 5000));
        assertTrue(Rows.texts(programmes).containsAll(List.of("第一讲 心电图基础", "正在播放", "第二讲 早搏", "播放")));
        // the second row, as the list shows it
        programmes.getAdapter().getView(1, null, programmes).performClick();
        assertTrue(run.waitFor(() -> "http://media.example/V001-2.mp4".equals(field(playing, player)), 5000));
    }

    static Object field(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
