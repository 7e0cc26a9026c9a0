package com.jalnovel.pellavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.jalnovel.pellavex.activity.FamilyActivity;
import com.jalnovel.pellavex.activity.FamilyQRCodeActivity;
import com.jalnovel.pellavex.activity.ImageBrowserActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.activity.PayActivity;
import com.jalnovel.pellavex.app.Constants;
import com.jalnovel.pellavex.sp.UserData;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.heartpro.LeanCloudApi;
import standin.heartpro.OlderApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A service card paid through Ping++ (which answers unpaid here), family members, the image browser. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCardTest {

    @Test
    public void serviceCardPaymentAnswersUnpaid() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13500000001", "何一");
        String conv = u.getString("consultationConvId");
        Activity home = run.start(MainActivity.class);
        run.settle(300, 3000);
        LeanCloudApi.send(conv, OlderApi.ASSISTANT, "{\"_lctype\":3,\"_lcattrs\":{\"uuid\":\"card1\",\"cardType\":\"心电监测服务\","
                + "\"serviceDsc\":\"一个月\",\"amount\":\"100\",\"deliveryFee\":\"10\",\"totalAmount\":\"110\"}}");
        assertTrue(run.shows(home, "心电监测服务", 5000));
        assertTrue(OlderRun.texts(home).contains("(含运费10元)"));
        OlderRun.byText(home, "支付").performClick();
        PayActivity pay = run.await(PayActivity.class, 3000);
        assertTrue(OlderRun.texts(pay).contains("总价：110元"));
        pay.findViewById(R.id.alipayButton).performClick();
        // the server's charge goes to Ping++'s payment screen by its alias; the stand-in answers at once
        Intent[] started = new Intent[1];
        assertTrue(run.waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(pay).getNextStartedActivityForResult();
            if (r != null && "com.jalnovel.pellavex.wxapi.WXPayEntryActivity".equals(r.intent.getComponent().getClassName())) started[0] = r.intent;
            return started[0] != null;
        }, 5000));
        Intent toPingpp = started[0];
        assertEquals(1, OlderApi.charges.size());
        Activity pingpp = org.robolectric.Robolectric.buildActivity(PaymentActivity.class, toPingpp).setup().get();
        assertTrue(toPingpp.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"order_no\":\"card1\""));
        shadowOf(pay).receiveResult(toPingpp, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付失败", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        assertFalse(UserData.getInstance(run.app()).getBoolean("pay_card1"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void familyMembersAndTheirQrCode() {
        OlderRun run = new OlderRun();
        JSONObject u = run.signIn("13500000002", "吕二");
        JSONObject mother = OlderApi.user("13500000003", "吕母");
        mother.put("familyConvId", u.getString("familyConvId"));
        Activity family = run.start(FamilyActivity.class);
        assertTrue(run.shows(family, "吕母", 5000));
        assertTrue(OlderRun.texts(family).contains("13500000003"));
        family.findViewById(R.id.tv_add_member).performClick();
        assertNotNull(run.await(FamilyQRCodeActivity.class, 3000));
    }

    @Test
    public void imageBrowserSavesTheImage() throws Exception {
        OlderRun run = new OlderRun();
        File img = new File(run.app().getCacheDir(), "ecg.jpg");
        java.nio.file.Files.write(img.toPath(), new byte[]{1, 2, 3, 4});
        ImageBrowserActivity.go(run.start(com.jalnovel.pellavex.activity.FirstActivity.class), img.getPath(), "http://files.leancloud.example/lcfile/ecg.jpg");
        Activity browser = run.await(ImageBrowserActivity.class, 3000);
        browser.findViewById(R.id.bt_save).performClick();
        File saved = new File(Constants.UPLOAD_FILE_DIR_PATH + "ecg.jpg");
        assertTrue(saved.exists());
        assertEquals(4, saved.length());
        assertEquals("图片已保存到" + Constants.UPLOAD_FILE_DIR_PATH, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        saved.delete();
    }
}
