package com.pellavex.heartpro.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.bean.HttpEntity.ServiceEntity;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.SelectUserActivity;
import com.pellavex.heartpro.ui.activity.CameraViewActivity;
import com.pellavex.heartpro.ui.activity.FindActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.IDCardActivity;
import com.pellavex.heartpro.ui.activity.ImageActivity;
import com.pellavex.heartpro.ui.activity.MoneyDetailsActivity;
import com.pellavex.heartpro.ui.activity.MyServiceActivity;
import com.pellavex.heartpro.ui.activity.PdfActivity;
import com.pellavex.heartpro.ui.activity.ServiceInfoActivity;
import com.pellavex.heartpro.ui.activity.YsxyActivity;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.support.util.common.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.heartpro.HeartproServer;
import standin.heartpro.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smaller pages, each opened by the intent the code uses. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    static final String PHONE = "13800000008";
    AppRunner run = new AppRunner();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
    }

    static String started(AppRunner run) {
        Intent i = shadowOf(run.app()).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test
    public void selectUserSavesTheAccountsAndOpensHome() {
        SelectUserActivity select = run.start(SelectUserActivity.class);
        ((RadioButton) select.findViewById(R.id.radiobutton2)).setChecked(true);
        assertTrue(AppRunner.texts(select).contains("test01"));
        select.findViewById(R.id.button).performClick();
        assertEquals("test02", SPUtils.get(run.app(), "user_name", ""));
        assertEquals("test01", SPUtils.get(run.app(), "other_party_id", ""));
        assertEquals(HomeActivity.class.getName(), started(run));
        assertTrue(select.isFinishing());
    }

    @Test
    public void idCardPhotosComeFromCameraAndAlbum() throws Exception {
        IDCardActivity card = run.start(IDCardActivity.class);
        card.findViewById(R.id.iv_idcard_z).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose.getListView()).performItemClick(1);
        Intent picker = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media("/sdcard/DCIM/front.jpg"));
        shadowOf(card).receiveResult(picker, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        run.idle();
        card.findViewById(R.id.iv_idcard_f).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(CameraViewActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(card).receiveResult(camera, 88, new Intent().putExtra("path", "/sdcard/heartpro/image/back.jpg"));
        assertEquals("/sdcard/DCIM/front.jpg", field(card, "path_z"));
        assertEquals("/sdcard/heartpro/image/back.jpg", field(card, "path_f"));

        CameraViewActivity shoot = run.start(CameraViewActivity.class);
        Intent capture = shadowOf(shoot).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(shoot).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(88, shadowOf(shoot).getResultCode());
        assertTrue(shadowOf(shoot).getResultIntent().getStringExtra("path").endsWith(".jpg"));
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void imagePreviewReturnsTheDeletedPicture() {
        Intent intent = new Intent(run.app(), ImageActivity.class).putExtra("path", "/sdcard/a.jpg").putExtra("position", 2);
        ImageActivity image = run.start(ImageActivity.class, intent);
        image.findViewById(R.id.iv_delete).performClick();
        assertEquals(-1, shadowOf(image).getResultCode());
        assertEquals(2, shadowOf(image).getResultIntent().getIntExtra("position", 0));
        assertTrue(image.isFinishing());
    }

    @Test
    public void pdfIsSharedAsAFile() throws Exception {
        File pdf = new File(run.app().getFilesDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n".getBytes());
        }
        PdfActivity page = run.start(PdfActivity.class, new Intent(run.app(), PdfActivity.class).putExtra("path", pdf.getPath()));
        page.findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(run.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("report.pdf"));
    }

    List<SentTextMsgEvent> sent = new ArrayList<>();

    public void onEvent(SentTextMsgEvent event) {
        sent.add(event);
    }

    @Test
    public void serviceShowsItsPageAndJoinGoesToTheChat() {
        ServiceEntity service = new ServiceEntity();
        service.name = "心脏康复营";
        service.url = "http://www.shop.example/service/1";
        ServiceInfoActivity info = run.start(ServiceInfoActivity.class, new Intent(run.app(), ServiceInfoActivity.class).putExtra("model", service));
        WebView web = findWeb(info.getWindow().getDecorView());
        assertEquals("http://www.shop.example/service/1", shadowOf(web).getLastLoadedUrl());
        EventBus.getDefault().register(this);
        try {
            info.findViewById(R.id.bt_buy).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("报名参与服务:心脏康复营", sent.get(0).msg);
        assertEquals(HomeActivity.class.getName(), started(run));
    }

    static WebView findWeb(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void findEntryOpensItsWebPage() throws Exception {
        FindActivity find = run.start(FindActivity.class);
        RecyclerView list = find.findViewById(R.id.recycler_view);
        assertTrue(run.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        assertTrue(AppRunner.texts(find).toString(), AppRunner.texts(find).contains("每日健康计划"));
        list.getLayoutManager().findViewByPosition(0).performClick();
        BaseWebActivity web = run.await(BaseWebActivity.class, 5000);
        assertNotNull(web);
        // the page it loads is served
        String url = shadowOf(findWeb(web.getWindow().getDecorView())).getLastLoadedUrl();
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h1>24小时心电监测</h1>"));
    }

    @Test
    public void privacyTextAndMyServices() {
        YsxyActivity ysxy = run.start(YsxyActivity.class);
        assertTrue(AppRunner.texts(ysxy).toString().contains("心卫士尊重并保护您的隐私"));
        MyServiceActivity services = run.start(MyServiceActivity.class);
        assertNull(((RecyclerView) services.findViewById(R.id.list_recyclerView)).getAdapter());
    }

    @Test
    public void moneyDetailsListTheWalletRecords() {
        WalletApi.wallets.remove(PHONE);
        for (int i = 0; i < 25; i++) {
            Map<String, Object> record = new HashMap<>();
            record.put("information", "记录" + i);
            record.put("fee", 100 * i);
            record.put("createTime", "2026-12-01 10:00");
            WalletApi.wallet(PHONE).records.add(record);
        }
        MoneyDetailsActivity details = run.start(MoneyDetailsActivity.class);
        ListView list = details.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 20, 5000));
        assertTrue(Rows.texts(list).contains("记录3") && Rows.texts(list).contains("3.00"));
    }
}
