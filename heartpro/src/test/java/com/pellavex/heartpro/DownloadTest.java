package com.pellavex.heartpro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.ui.activity.DownloadActivity;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.heartpro.OssApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline downloads: a video the player hands on is fetched into the upload folder under its title, listed once, and
 * deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void videoIsDownloadedListedOnceAndDeleted() throws Exception {
        AppRunner run = new AppRunner();
        // The downloader's own process, as the phone runs it: its one service answers the app's binding.
        run.app().startService(new Intent(run.app(), FileDownloadService.SeparateProcessService.class));
        run.step();
        IBinder downloader = run.service(FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        shadowOf(run.app()).setComponentNameAndServiceForBindService(
                new ComponentName(run.app(), FileDownloadService.SeparateProcessService.class), downloader);
        byte[] video = new byte[48 * 1024];
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 7);
        OssApi.buckets.computeIfAbsent("media", b -> new ConcurrentHashMap<>()).put("K009.mp4", video);
        HealthFmEntity model = new HealthFmEntity();
        model.title = "太极入门";
        model.knowledgeType = "video";
        Intent intent = new Intent(run.app(), DownloadActivity.class).putExtra("url", "http://media.oss.example/K009.mp4").putExtra("model", model);

        Activity list = run.start(DownloadActivity.class, intent);
        assertEquals("任务创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(list).toString(), run.waitFor(() -> AppRunner.texts(list).contains("已下载"), 10000));
        assertTrue(AppRunner.texts(list).contains("太极入门"));
        assertArrayEquals(video, Files.readAllBytes(new File(Constants.UPLOAD_FILE_DIR_PATH + "太极入门.mp4").toPath()));

        Activity again = run.start(DownloadActivity.class, intent);
        assertEquals("下载任务已在列表中", ShadowToast.getTextOfLatestToast());
        ListView rows = again.findViewById(R.id.list_view);
        assertEquals(1, rows.getAdapter().getCount());
        again.findViewById(R.id.tv_right).performClick();
        run.idle();
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_select)).setChecked(true);
        again.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        Activity after = run.start(DownloadActivity.class, new Intent(intent).putExtra("url", ""));
        assertEquals(0, ((ListView) after.findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
