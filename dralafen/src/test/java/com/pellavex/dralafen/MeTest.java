package com.pellavex.dralafen;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.pellavex.dralafen.ui.MainActivity;
import com.pellavex.dralafen.ui.base.PdfActivity;
import com.pellavex.dralafen.ui.base.WebActivity;
import com.pellavex.dralafen.dialog.HRSettingDialogFragment;
import com.pellavex.dralafen.ui.home.RecordActivity;
import com.pellavex.dralafen.ui.login.LoginActivity;
import com.pellavex.dralafen.ui.login.LogoutActivity;
import com.pellavex.dralafen.ui.msg.MsgFragment;
import com.pellavex.dralafen.ui.my.AngelFragment;
import com.pellavex.dralafen.ui.my.LongReportFragment;
import com.pellavex.dralafen.ui.my.MeFragment;
import com.pellavex.dralafen.ui.my.ProfileFragment;
import com.pellavex.dralafen.ui.my.ReportFragment;
import com.pellavex.dralafen.ui.viewmodel.AliOSSViewModel;
import com.pellavex.dralafen.util.Hex;
import com.pellavex.dralafen.util.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.dralafen.DralafenApi;
import standin.dralafen.DralafenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "Me" pages of a signed-in user. Nothing in the app hosts MeFragment yet, so the tests put it in the main
 * screen's container, where its pages (personal, profile, angel, reports) switch as the app switches them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private final AppRunner run = new AppRunner();
    private DralafenApi api;
    private DralafenApi.Account account;
    private MainActivity main;

    @Before
    public void start() {
        api = DralafenServer.get().api;
        account = run.signIn("13800000011", "200011");
        account.name = Hex.stringToHexString("小明");
        account.sex = "1";
        account.birthDay = "631152000000";
        account.height = "172";
        account.weight = "65000";
        main = run.main();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, new MeFragment()).commitNow();
        run.idle();
    }

    private <T extends Fragment> T page(Class<T> cls) {
        for (Fragment me : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : me.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.isVisible()) return cls.cast(f);
            }
        }
        return null;
    }

    private View menu(String item) {
        return AppRunner.withText(main.getWindow().getDecorView(), item);
    }

    private void tap(String item) {
        AppRunner.tap(main.getWindow().getDecorView(), item);
        run.idle();
    }

    private JsonObject report(List<JsonObject> list, String key) {
        JsonObject r = new JsonObject();
        r.addProperty("dataTimestamp", String.valueOf(System.currentTimeMillis()));
        r.addProperty("version", "1");
        r.addProperty("key", key);
        r.addProperty("reportTimestamp", String.valueOf(System.currentTimeMillis()));
        r.addProperty("reportNo", key);
        r.addProperty("startTimestamp", String.valueOf(System.currentTimeMillis()));
        r.addProperty("endTimestamp", String.valueOf(System.currentTimeMillis()));
        list.add(r);
        DralafenServer.get().storage.put(key, ("%PDF-1.4 " + key).getBytes());
        return r;
    }

    @Test
    public void personalPageShowsTheUserTheBannerAndTheMenu() {
        assertTrue(run.waitFor(() -> AppRunner.texts(main).contains("小明"), 10000));
        List<String> texts = AppRunner.texts(main);
        assertTrue(texts.toString(), texts.contains("用户ID：200011"));
        for (String item : new String[]{"每日报告", "长程报告", "医院报告", "医生服务", "购买服务", "我的订单", "联系天使", "使用技巧", "新手教学"}) {
            assertNotNull(item, menu(item));
        }
        // the ad from the config opens its page
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(run.waitFor(() -> pager.getChildCount() > 0, 5000));
        pager.getChildAt(0).performClick();
        WebActivity ad = run.await(WebActivity.class, 5000);
        assertEquals("https://www.vendor.example/ads/1", shadowOf((android.webkit.WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The texts of the dialog shown over the pages, or null. */
    private View dialog() {
        for (Fragment me : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : me.getChildFragmentManager().getFragments()) {
                for (Fragment d : f.getChildFragmentManager().getFragments()) {
                    if (d instanceof DialogFragment && ((DialogFragment) d).getDialog() != null && ((DialogFragment) d).getDialog().isShowing()) {
                        return ((DialogFragment) d).getDialog().getWindow().getDecorView();
                    }
                }
                for (Fragment d : f.getParentFragmentManager().getFragments()) {
                    if (d instanceof DialogFragment && ((DialogFragment) d).getDialog() != null && ((DialogFragment) d).getDialog().isShowing()) {
                        return ((DialogFragment) d).getDialog().getWindow().getDecorView();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheUserEditsTheNameAndLogsOut() {
        assertTrue(run.waitFor(() -> AppRunner.texts(main).contains("小明"), 10000));
        main.findViewById(R.id.ivAvatar).performClick();
        run.idle();
        ProfileFragment profile = page(ProfileFragment.class);
        assertNotNull(profile);
        List<String> texts = AppRunner.texts(profile.getView());
        for (String shown : new String[]{"个人资料", "小明", "男", "1990-01-01", "172 CM", "65 KG"}) {
            assertTrue(texts.toString(), texts.contains(shown));
        }
        // the name row opens the name dialog; its new value goes to the server as the app encodes it
        AppRunner.tap(profile.getView(), "昵称");
        run.idle();
        View nameDialog = dialog();
        ((android.widget.EditText) nameDialog.findViewById(R.id.nick)).setText("小红");
        AppRunner.tap(nameDialog, "确认");
        assertTrue(run.waitFor(() -> Hex.stringToHexString("小红").equals(account.name), 10000));
        assertEquals("172", account.height);

        // deleting the account is a Flutter page
        AppRunner.withText(profile.getView(), "注销账号").performClick();
        assertEquals("/logoff", FlutterBoost.instance().opened.get(FlutterBoost.instance().opened.size() - 1).pageName());
        // where the page confirms it with its "logoff" event, the account is deleted on the server
        java.util.Map<String, List<com.idlefish.flutterboost.EventListener>> listeners =
                org.robolectric.util.ReflectionHelpers.getField(FlutterBoost.instance(), "listeners");
        List<com.idlefish.flutterboost.EventListener> page = listeners.get("logoff");
        page.get(page.size() - 1).onEvent("logoff", new java.util.HashMap<>());
        assertTrue(run.waitFor(() -> !api.accounts.containsKey(account.phone), 10000));

        AppRunner.withText(profile.getView(), "退出登录").performClick();
        assertNotNull(run.await(LoginActivity.class, 5000));
        assertEquals("", SharePreferencesUtils.getAccessToken(run.app()));
    }

    @Test
    public void aProfileWithoutBirthdayHeightOrWeightGetsThemSet() {
        account.birthDay = null;
        account.height = null;
        account.weight = null;
        assertTrue(run.waitFor(() -> AppRunner.texts(main).contains("小明"), 10000));
        SharePreferencesUtils.saveUser(run.app(), null);
        main.findViewById(R.id.ivAvatar).performClick();
        run.idle();
        ProfileFragment profile = page(ProfileFragment.class);
        assertTrue(run.waitFor(() -> !AppRunner.texts(profile.getView()).contains("172 CM"), 10000));
        AppRunner.tap(profile.getView(), "身高");
        run.idle();
        View heightDialog = dialog();
        ((android.widget.EditText) heightDialog.findViewById(R.id.nick)).setText("170");
        AppRunner.tap(heightDialog, "确认");
        assertTrue(run.waitFor(() -> "170".equals(account.height), 10000));
        // the birthday that goes with it is a timestamp, as the server keeps it
        assertTrue(account.birthDay, account.birthDay.matches("\\d+"));
        AppRunner.tap(profile.getView(), "体重");
        run.idle();
        assertNotNull(dialog());
    }

    @Test
    public void aNewAvatarIsAllowedPickedCroppedAndUploaded() throws Exception {
        main.findViewById(R.id.ivAvatar).performClick();
        run.idle();
        ProfileFragment profile = page(ProfileFragment.class);
        profile.changeAvatar(profile.getView());
        run.idle();
        AppRunner.tap(dialog(), "从相册选择");
        // the first time, the app asks for the camera and storage after its own "允许"
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run.idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        shadowOf(run.app()).grantPermissions(ask.requestedPermissions);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        android.content.Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        // the crop screen writes the cropped picture where it is told to (left open: Robolectric can't close it on Java 17)
        android.content.Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        main.getContentResolver().openOutputStream(crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).write("cropped".getBytes());
        shadowOf(main).receiveResult(crop, android.app.Activity.RESULT_OK, new android.content.Intent());
        assertTrue(run.waitFor(() -> account.headImgKey != null, 10000));
        assertEquals("cropped", new String(DralafenServer.get().storage.get(account.headImgKey)));
    }

    @Test
    public void angelPageShowsTheAngelAndCopiesItsWechat() {
        tap("联系天使");
        AngelFragment angel = page(AngelFragment.class);
        assertNotNull(angel);
        assertTrue(run.waitFor(() -> AppRunner.texts(angel.getView()).contains("您好，我是您的健康小天使"), 10000));
        assertTrue(AppRunner.texts(angel.getView()).contains("我的小天使"));
        AppRunner.withText(angel.getView(), "添加小天使微信").performClick();
        run.idle();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("angel_standin", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(AppRunner.texts(dialog()).contains("微信号“angel_standin”已复制到粘贴板"));
    }

    @Test
    public void dailyReportsOfTheMonthOpenAsPdfAndShare() {
        report(api.reports, "report/day1.pdf");
        tap("每日报告");
        ReportFragment reports = page(ReportFragment.class);
        assertNotNull(reports);
        RecyclerView list = reports.getView().findViewById(R.id.recyclerReport);
        assertTrue(run.waitFor(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).performClick();
        PdfActivity pdf = run.await(PdfActivity.class, 5000);
        assertNotNull(pdf);
        assertTrue(run.waitFor(() -> pdf.findViewById(R.id.llProgress).getVisibility() == View.GONE, 10000));

        // share: a link to the report, signed for a week, for WeChat
        AppRunner.tap(pdf.getWindow().getDecorView(), "分享");
        run.idle();
        DialogFragment sheet = (DialogFragment) pdf.getSupportFragmentManager().findFragmentByTag("ShareBottomSheet");
        AppRunner.tap(sheet.getDialog().getWindow().getDecorView(), "微信好友");
        run.idle();
        AliOSSViewModel oss = new ViewModelProvider(pdf).get(AliOSSViewModel.class);
        assertTrue(run.waitFor(() -> oss.getSignedUrl().getValue() != null, 10000));
        assertTrue(oss.getSignedUrl().getValue(), oss.getSignedUrl().getValue().contains("report/day1.pdf"));
        assertTrue(oss.getSignedUrl().getValue(), oss.getSignedUrl().getValue().contains("Signature="));
    }

    @Test
    public void monthWithoutReportsOffersTheSample() {
        tap("长程报告");
        ReportFragment reports = page(ReportFragment.class);
        assertTrue(run.waitFor(() -> reports.getView().findViewById(R.id.progress).getVisibility() == View.GONE, 10000));
        AppRunner.tap(reports.getView(), "查看样本报告");
        PdfActivity pdf = run.await(PdfActivity.class, 5000);
        assertTrue(run.waitFor(() -> pdf.findViewById(R.id.llProgress).getVisibility() == View.GONE, 10000));
        assertTrue(new java.io.File(pdf.getExternalCacheDir(), "download/pdf/sample.pdf").exists());
    }

    @Test
    public void anAccountSignedInElsewhereIsSentBackToLogin() {
        // the same account signs in on another phone: this one's session ends on the server
        api.tokens.values().removeIf(account.phone::equals);
        tap("联系天使");
        LogoutActivity notice = run.await(LogoutActivity.class, 10000);
        assertNotNull(notice);
        assertTrue(AppRunner.texts(notice).contains("您的账号已在其他设备登录"));
        AppRunner.tap(notice.getWindow().getDecorView(), "确定");
        assertNotNull(run.await(LoginActivity.class, 5000));
        assertEquals("", SharePreferencesUtils.getAccessToken(run.app()));
    }

    @Test
    public void messagesOpenTheirReportOrTheirPage() {
        JsonObject dayReport = report(api.messages, "report/day2.pdf");
        dayReport.addProperty("messageNo", "m1");
        dayReport.addProperty("title", "今日心健康报告");
        dayReport.addProperty("type", "dayReport");
        dayReport.addProperty("createTime", String.valueOf(System.currentTimeMillis() - 60000));
        JsonObject news = new JsonObject();
        news.addProperty("messageNo", "m2");
        news.addProperty("title", "春季心脏保健");
        news.addProperty("type", "imageText");
        news.addProperty("link", "https://www.vendor.example/news/1");
        news.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        api.messages.add(news);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, new MsgFragment()).commitNow();
        assertTrue(run.waitFor(() -> AppRunner.texts(main).contains("今日心健康报告") && AppRunner.texts(main).contains("春季心脏保健"), 10000));
        AppRunner.tap(main.getWindow().getDecorView(), "春季心脏保健");
        WebActivity page = run.await(WebActivity.class, 5000);
        assertEquals("https://www.vendor.example/news/1", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.finish();
        run.resumeTop();
        AppRunner.tap(main.getWindow().getDecorView(), "今日心健康报告");
        PdfActivity pdf = run.await(PdfActivity.class, 5000);
        assertTrue(run.waitFor(() -> pdf.findViewById(R.id.llProgress).getVisibility() == View.GONE, 10000));
        assertTrue(new java.io.File(pdf.getExternalCacheDir(), "download/pdf/report/day2.pdf").exists());
    }

    private View showHrSetting() {
        new HRSettingDialogFragment().show(main.getSupportFragmentManager(), "hr");
        run.idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("hr")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void exerciseHeartRateRangeIsSavedAndShownAgain() {
        View dialog = showHrSetting();
        assertTrue(AppRunner.texts(dialog).contains("设置运动心率区间"));
        assertTrue(!dialog.findViewById(R.id.btnConfirm).isEnabled());
        ((android.widget.EditText) dialog.findViewById(R.id.edMinHr)).setText("100");
        ((android.widget.EditText) dialog.findViewById(R.id.edMaxHr)).setText("150");
        AppRunner.tap(dialog, "确认");
        assertTrue(run.waitFor(() -> "150".equals(account.maxHr) && "100".equals(account.minHr), 10000));
        View again = showHrSetting();
        assertTrue(run.waitFor(() -> "150".equals(((android.widget.EditText) again.findViewById(R.id.edMaxHr)).getText().toString()), 10000));
        assertEquals("100", ((android.widget.EditText) again.findViewById(R.id.edMinHr)).getText().toString());
    }

    @Test
    public void anEventIsRecordedAndListedInTheHistory() {
        RecordActivity record = run.start(RecordActivity.class);
        assertTrue(run.waitFor(() -> AppRunner.withText(record.getWindow().getDecorView(), "心慌") != null, 10000));
        assertTrue(!record.findViewById(R.id.submit).isEnabled());
        AppRunner.tap(record.getWindow().getDecorView(), "心慌");
        AppRunner.tap(record.getWindow().getDecorView(), "散步");
        AppRunner.tap(record.getWindow().getDecorView(), "提交");
        assertTrue(run.waitFor(record::isFinishing, 10000));
        JsonObject event = api.events.get(api.events.size() - 1);
        assertEquals(account.uniqueId, event.get("personNo").getAsString());
        assertEquals("心慌", event.get("event").getAsString());
        assertEquals("散步", event.get("doing").getAsString());

        RecordActivity again = run.start(RecordActivity.class);
        AppRunner.tap(again.getWindow().getDecorView(), "历史");
        assertTrue(run.waitFor(() -> AppRunner.texts(again).stream().anyMatch(t -> t.contains("心慌")), 10000));
    }

    @Test
    public void aPickedTagStaysShownPickedWhenTheTagsAreLaidOutAgain() {
        RecordActivity record = run.start(RecordActivity.class);
        View screen = record.getWindow().getDecorView();
        assertTrue(run.waitFor(() -> AppRunner.withText(screen, "心慌") != null, 10000));
        AppRunner.tap(screen, "心慌");
        record.findViewById(R.id.tagFeeling).requestLayout();
        run.idle();
        assertTrue(AppRunner.withText(screen, "心慌").isSelected());
    }
}
