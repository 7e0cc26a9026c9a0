package com.pellavex.heartpro.screens;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AlbumActivity;
import com.pellavex.heartpro.ui.activity.PayActivity;
import com.pellavex.heartpro.ui.activity.PlayerActivity;
import com.pellavex.heartpro.ui.activity.SchoolSubscribeActivity;
import com.pellavex.heartpro.ui.activity.SpecialSolumnRecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Set;

import standin.heartpro.AlbumApi;
import standin.heartpro.CollegeApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.KnowledgeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio player, opened from the album: plays the item, seeks, counts the play, collects it, posts a comment that
 * shows in the list, moves to the next item, recommends columns by plays and sends the album to the payment
 * page (unpaid); my subscriptions list the columns bought.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String PHONE = "13800000010";
    AppRunner run = new AppRunner();
    CollegeApi.Column column;

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
        UserData.getInstance(run.app()).save("fullname", "王小明");
        CollegeApi.columns.removeIf(c -> c.specialColumnNo.equals("SC01"));
        column = new CollegeApi.Column("SC01", "心脏康复读书会", "心脏课堂", "audio");
        CollegeApi.columns.add(column);
        AlbumApi.fees.put("SC01", 1990);
        // the device plays any source: one minute long, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void playCollectCommentNextRecommendAndBuy() {
        AlbumActivity album = run.start(AlbumActivity.class, new Intent(run.app(), AlbumActivity.class).putExtra("specialColumnNo", "SC01"));
        ListView resources = album.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> resources.getAdapter() != null && resources.getAdapter().getCount() >= 2, 5000));
        int browsed = column.browse;
        resources.getAdapter().getView(resources.getHeaderViewsCount(), null, resources).performClick();
        PlayerActivity player = run.await(PlayerActivity.class, 5000);
        assertNotNull(player);
        assertTrue(AppRunner.texts(player).toString(), AppRunner.texts(player).contains("心脏的四个腔室"));
        assertTrue(AudioHelper.getInstance().getPath(), AudioHelper.getInstance().getPath().contains("college-media.oss.example/K001.mp3"));
        assertTrue(run.waitFor(() -> column.browse == browsed + 1, 5000));
        assertTrue(run.waitFor(() -> AudioHelper.getInstance().isPlaying(), 5000));
        SeekBar seek = player.findViewById(R.id.controller_seek);
        assertTrue(run.waitFor(() -> seek.getMax() == 60000, 5000));
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        run.idle();
        assertTrue(AudioHelper.getInstance().mediaPlayer.getCurrentPosition() >= 30000);

        assertTrue(run.waitFor(() -> player.findViewById(R.id.tv_collection).hasOnClickListeners(), 5000));
        player.findViewById(R.id.tv_collection).performClick();
        assertTrue(run.waitFor(() -> AlbumApi.collections.getOrDefault(PHONE, Set.of()).contains("K001"), 5000));

        player.findViewById(R.id.tv_send).performClick();
        PopupWindow pop = shadowOf(run.app()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_content)).setText("讲得很清楚");
        pop.getContentView().findViewById(R.id.tv_send).performClick();
        ListView comments = player.findViewById(R.id.lv_comment);
        assertTrue(run.waitFor(() -> comments.getAdapter() != null && Rows.texts(comments).contains("讲得很清楚"), 5000));
        assertTrue(AppRunner.texts(player).contains("1条评论"));

        run.idle();
        player.findViewById(R.id.iv_next).performClick();
        assertTrue(AppRunner.texts(player).contains("早搏要不要紧"));

        run.idle();
        player.findViewById(R.id.tv_more_recommend).performClick();
        SpecialSolumnRecommendActivity more = run.await(SpecialSolumnRecommendActivity.class, 5000);
        assertNotNull(more);
        ListView recommended = more.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> recommended.getAdapter() != null && Rows.texts(recommended).contains("心脏康复读书会"), 5000));
        // most played first
        assertTrue(Rows.texts(recommended).indexOf("心脏康复读书会") < Rows.texts(recommended).indexOf("读懂心电图"));
        more.finish();

        player.findViewById(R.id.tv_buy).performClick();
        PayActivity pay = run.await(PayActivity.class, 5000);
        assertNotNull(pay);
        assertTrue(AppRunner.texts(pay).contains("心脏康复读书会") && AppRunner.texts(pay).contains("¥19.90"));
    }

    @Test
    public void subscriptionsListTheColumnsBought() {
        KnowledgeApi.bought.put(PHONE, Set.of("SC01"));
        SchoolSubscribeActivity mine = run.start(SchoolSubscribeActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> Rows.texts(list).contains("心脏康复读书会"), 5000));
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
    }
}
