package com.jalnovel.pellavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalnovel.pellavex.activity.DoctorActivity;
import com.jalnovel.pellavex.activity.DoctorTeamActivity;
import com.jalnovel.pellavex.activity.FirstActivity;
import com.jalnovel.pellavex.activity.LiveListActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.activity.SettingActivity;
import com.jalnovel.pellavex.activity.ShareActivity;
import com.jalnovel.pellavex.activity.StartActivity;
import com.jalnovel.pellavex.sp.UserData;
import com.netease.neliveplayerdemo.NEVideoPlayerActivity;
import com.pellavex.heartpro.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.heartpro.OlderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: campaign pop-up, drawer with its screens, the medical team. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void campaignPopUpOpensItsPage() {
        OlderRun run = new OlderRun();
        run.signIn("13700000001", "冯二");
        run.start(MainActivity.class);
        assertTrue(run.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        assertTrue("a seen campaign isn't shown again", UserData.getInstance(run.app()).getBoolean("activity_1"));
        android.view.View page = shadowOf(d).getView();
        page.performClick();
        Intent next = shadowOf(run.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.app-site.example/activity/1", next.getStringExtra("url"));
    }

    @Test
    public void drawerShowsTheUserAndOpensLiveShareAndSettings() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13700000002", "陈三");
        MainActivity home = run.start(MainActivity.class);
        run.settle(300, 3000);
        home.findViewById(R.id.iv_menu).performClick();
        android.widget.TextView slogan = home.findViewById(R.id.tv_slogan);
        assertTrue(run.waitFor(() -> "心心，用爱感受你".equals(slogan.getText().toString()), 5000));
        assertEquals("陈三", ((android.widget.TextView) home.findViewById(R.id.tv_fullname)).getText().toString());
        // live channels: only a running one plays
        home.findViewById(R.id.ll_live).performClick();
        Activity live = run.await(LiveListActivity.class, 3000);
        assertTrue(run.shows(live, "心脏健康讲座", 5000));
        android.widget.ListView lv = live.findViewById(R.id.listview);
        shadowOf(lv).performItemClick(1);
        assertEquals("直播已结束，换个频道吧", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(lv).performItemClick(0);
        Activity player = run.await(NEVideoPlayerActivity.class, 3000);
        assertTrue(OlderRun.texts(player).toString().contains("心脏健康讲座"));
        // invite: the server's code and SMS
        home.findViewById(R.id.ll_share).performClick();
        Activity share = run.await(ShareActivity.class, 3000);
        assertTrue(run.waitFor(() -> u.getString("inviteCode") != null && OlderRun.texts(share).contains(u.getString("inviteCode")), 5000));
        share.findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(run.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(u.getString("inviteCode")));
        // settings: rename, then log out back to the start page
        home.findViewById(R.id.ll_setting).performClick();
        Activity set = run.await(SettingActivity.class, 3000);
        set.findViewById(R.id.tv_fullname).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_content)).setText("陈小三");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        assertTrue(run.waitFor(() -> "陈小三".equals(u.getString("fullname")), 5000));
        assertTrue(run.waitFor(() -> "陈小三".equals(((android.widget.TextView) home.findViewById(R.id.tv_fullname)).getText().toString()), 3000));
        set.findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        assertNotNull(run.await(FirstActivity.class, 5000));
        assertTrue(UserData.getInstance(run.app()).isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsUploadsTheChosenAvatar() throws Exception {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13700000005", "蒋六");
        MainActivity home = run.start(MainActivity.class);
        run.settle(300, 3000);
        home.findViewById(R.id.iv_menu).performClick();
        home.findViewById(R.id.ll_setting).performClick();
        SettingActivity set = run.await(SettingActivity.class, 3000);
        set.findViewById(R.id.iv_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the gallery's picture, then the cropper's square
        java.io.File pic = new java.io.File(run.app().getFilesDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        shadowOf(set).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pic)));
        Intent crop = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(run.waitFor(() -> u.getString("url") != null, 5000));
        assertTrue(run.waitFor(() -> u.getString("url").equals(UserData.getInstance(run.app()).getString("portrait")), 3000));
    }

    @Test
    public void anAvatarWithoutALocalFileIsRefused() {
        OlderRun run = new OlderRun();
        run.signIn("13700000006", "沈七");
        SettingActivity set = run.start(SettingActivity.class);
        set.findViewById(R.id.iv_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // a picture of a document provider that gives neither a path nor its bytes
        Intent gallery = shadowOf(set).getNextStartedActivityForResult().intent;
        shadowOf(set).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://com.example.cloud/document/1")));
        assertEquals("无法读取所选图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(set).getNextStartedActivityForResult());
    }

    @Test
    public void medicalTeamByCityAndConsultAnExpert() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13700000003", "褚四");
        MainActivity home = run.start(MainActivity.class);
        run.settle(300, 3000);
        home.findViewById(R.id.bt_doctor_item).performClick();
        DoctorTeamActivity team = run.await(DoctorTeamActivity.class, 3000);
        assertTrue(run.shows(team, "张明", 5000));
        // the second city's marker
        android.view.ViewGroup markers = (android.view.ViewGroup) ((android.view.ViewGroup) team.findViewById(R.id.mapview)).getChildAt(0);
        assertTrue(run.waitFor(() -> markers.getChildCount() == 2, 3000));
        markers.getChildAt(1).performClick();
        assertTrue(run.shows(team, "李华", 5000));
        ((android.view.View) OlderRun.byText(team, "李华").getParent()).performClick();
        DoctorActivity doctor = run.await(DoctorActivity.class, 3000);
        assertTrue(OlderRun.texts(doctor).contains("上海瑞金医院"));
        doctor.findViewById(R.id.btn_consult).performClick();
        run.settle(300, 3000);
        assertNotNull(ConsultChatTest.sent(u.getString("consultationConvId"), o -> "我想咨询 李华 副主任医师".equals(o.getString("_lctext"))));
        assertTrue(team.isFinishing());
    }

    @Test
    public void startGoesHomeWhenSignedInElseToTheStartPage() {
        OlderRun run = new OlderRun();
        run.start(StartActivity.class);
        assertNotNull(run.await(FirstActivity.class, 3000));
        run.signIn("13700000004", "卫五");
        run.start(StartActivity.class);
        assertNotNull(run.await(MainActivity.class, 3000));
    }
}
