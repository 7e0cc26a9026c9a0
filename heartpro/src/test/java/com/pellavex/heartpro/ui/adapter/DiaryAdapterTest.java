package com.pellavex.heartpro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.bean.HttpEntity.DiaryEntity;
import com.pellavex.heartpro.core.widgets.VideoRecordUtil;
import com.support.util.common.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentHashMap;

import standin.heartpro.OssApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Diary rows with a video: the video comes from object storage once and its path is kept in the cache; the row plays
 * it on a tap. The native frame retriever can't load here: a video's first frame is a plain bitmap, and a missing
 * file throws as the retriever does.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryAdapterTest {

    AppRunner run = new AppRunner();
    Activity screen;
    DiaryAdapter adapter;

    @Before
    public void list() {
        screen = run.start(Activity.class);
        adapter = new DiaryAdapter(screen) {
            @Override
            Bitmap getFrameBitmap(String filepath) {
                if (!new File(filepath).exists()) throw new IllegalArgumentException("setDataSource failed");
                return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            }
        };
    }

    @After
    public void dropDownloads() {
        // the downloads share the chat's video folder, where the chat's recorder counts its clips
        for (File f : VideoRecordUtil.getVideoRecordCacheDirPath().listFiles((d, n) -> n.startsWith("video"))) f.delete();
    }

    DiaryEntity video(String key) {
        OssApi.buckets.computeIfAbsent("diary", b -> new ConcurrentHashMap<>()).put(key, key.getBytes());
        DiaryEntity e = new DiaryEntity();
        e.title = key;
        e.createTime = "2026-12-01 08:00:00";
        e.videoBucket = "diary";
        e.videoObjKey = key;
        adapter.datas.add(e);
        return e;
    }

    String playedOnTap(View row) {
        row.findViewById(R.id.fl_video).performClick();
        Intent i = shadowOf(run.app()).getNextStartedActivity();
        return i == null ? null : i.getStringExtra("videoPath");
    }

    @Test
    public void aRowReusedBeforeItsVideoCamePlaysItsNewEntrysVideo() throws Exception {
        video("walk.mp4");
        video("swim.mp4");
        File swim = new File(screen.getCacheDir(), "swim.mp4");
        try (FileOutputStream out = new FileOutputStream(swim)) {
            out.write(1);
        }
        ACache.get(screen).put("swim.mp4", swim.getPath());
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertTrue(run.waitFor(() -> ACache.get(screen).getAsString("walk.mp4") != null, 5000));
        run.settle(300, 3000);
        assertEquals(swim.getPath(), playedOnTap(row));
    }

    @Test
    public void aCachedVideoWhoseFileWasRemovedIsFetchedAgain() {
        video("walk.mp4");
        ACache.get(screen).put("walk.mp4", new File(screen.getCacheDir(), "cleared.mp4").getPath());
        View row = adapter.getView(0, null, null);
        assertTrue(run.waitFor(() -> new File(ACache.get(screen).getAsString("walk.mp4")).exists(), 5000));
        run.settle(300, 3000);
        String played = playedOnTap(row);
        assertTrue(played, played != null && new File(played).exists());
    }
}
