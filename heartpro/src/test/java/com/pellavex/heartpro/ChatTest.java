package com.pellavex.heartpro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.bean.MyLatLonPoint;
import com.pellavex.heartpro.core.event.ActivityResultEvent;
import com.pellavex.heartpro.core.event.ShareImageEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.core.widgets.RecordButton;
import com.pellavex.heartpro.core.widgets.RecordView;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.ui.activity.ChatFileActivity;
import com.pellavex.heartpro.ui.activity.MyActivity;
import com.pellavex.heartpro.ui.activity.PdfActivity;
import com.pellavex.heartpro.ui.activity.TaskActivity;
import com.pellavex.heartpro.ui.activity.UserInfo2Activity;
import com.pellavex.heartpro.ui.activity.agora.ChannelActivity;
import com.pellavex.heartpro.ui.activity.photonew.PictureSelectActivity;
import com.pellavex.heartpro.ui.activity.AppStartActivity;
import com.pellavex.heartpro.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import standin.heartpro.AccountApi;
import de.greenrobot.event.EventBus;
import standin.heartpro.ChatApi;
import standin.heartpro.ImServer;
import standin.heartpro.TaskApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The butler chat over the IM websocket: what the user types reaches the IM stand-in and is confirmed; what the
 * staff sends shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static int runs;

    AppRunner run;
    ImServer im;
    /** The user's IM identity and conversation (their phone): a new account for each test, the IM stand-in lives on. */
    String user, conversation;

    @Before
    public void signedIn() {
        run = new AppRunner();
        im = ImServer.current;
        conversation = "1380000010" + runs++;
        user = HomeTest.signedIn(conversation, "张三").imIdentity;
    }

    /** Launcher, home (whose HeartbeatService opens the IM connection), then the butler tab (管家). */
    View openChat() {
        run.start(AppStartActivity.class);
        HomeActivity home = run.await(HomeActivity.class, 10000);
        assertNotNull(home);
        home.findViewById(R.id.RadioButton2).performClick();
        run.settle(300, 5000);
        assertEquals(HomeActivity.ConValue.mTextviewArray[5], HomeActivity.tabHost.getCurrentTabTag());
        assertTrue("not connected", run.waitFor(() -> im.online().contains(user)
                && WebSocketClientUtils.getInstance().getWebSocketClient().isConnected(), 10000));
        return HomeActivity.tabHost.getCurrentView();
    }

    static void type(View chat, String text) {
        EditText et = chat.findViewById(R.id.msgText);
        et.setText(text);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    void butlerSends(String messageCode, JsonObject content) {
        JsonObject m = new JsonObject();
        m.addProperty("comand", "sendConversationMessage");
        m.addProperty("conversation", conversation);
        m.addProperty("sender", AccountApi.butler.imIdentity);
        m.addProperty("durable", "true");
        m.addProperty("messageCode", messageCode);
        m.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("messageContent", content.toString());
        im.send(m.toString());
    }

    static View row(View chat, String text) {
        RecyclerView list = chat.findViewById(R.id.list_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (AppRunner.texts(r).contains(text)) return r;
        }
        return null;
    }

    @Test
    public void textGoesOutAndRepliesShow() {
        View chat = openChat();
        type(chat, "我想预约");
        assertTrue(run.waitFor(() -> lastSent("text") != null, 5000));
        JsonObject sent = lastSent("text");
        assertEquals(user, sent.get("sender").getAsString());
        assertEquals("我想预约", content(sent).get("content").getAsString());
        // the server's confirmation clears the row's sending spinner
        assertTrue(run.waitFor(() -> row(chat, "我想预约") != null
                && row(chat, "我想预约").findViewById(R.id.progressBar).getVisibility() == View.GONE, 5000));

        JsonObject text = new JsonObject();
        text.addProperty("content", "您好，我是您的管家");
        butlerSends("text", text);
        assertTrue(run.waitFor(() -> row(chat, "您好，我是您的管家") != null, 5000));
        assertTrue("no receipt", run.waitFor(() -> !im.acked.isEmpty(), 5000));
    }

    @Test
    public void messageWithoutCodeIsAcknowledgedAndTheChatGoesOn() {
        View chat = openChat();
        JsonObject m = new JsonObject();
        m.addProperty("comand", "sendConversationMessage");
        m.addProperty("id", "nocode" + conversation);
        m.addProperty("conversation", conversation);
        m.addProperty("sender", AccountApi.butler.imIdentity);
        m.addProperty("durable", "true");
        m.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("messageContent", "{}");
        im.send(m.toString());
        assertTrue("no receipt", run.waitFor(() -> im.acked.contains("nocode" + conversation), 5000));
        JsonObject text = new JsonObject();
        text.addProperty("content", "还在吗");
        butlerSends("text", text);
        assertTrue(run.waitFor(() -> row(chat, "还在吗") != null, 5000));
    }

    @Test
    public void symptomCardShowsTheDescription() {
        View chat = openChat();
        JsonObject symptom = new JsonObject();
        symptom.addProperty("fullname", "张三");
        symptom.addProperty("symDsc", "胸闷三天，夜里加重");
        butlerSends("card_symDsc", symptom);
        assertTrue(run.waitFor(() -> row(chat, "胸闷三天，夜里加重") != null, 5000));
    }

    @Test
    public void welcomeCardOpensTheProfile() {
        View chat = openChat();
        // an empty conversation opens with the butler's welcome card
        assertTrue(run.waitFor(() -> AppRunner.texts(chat).contains("个人资料"), 5000));
        HomeTest.tap((HomeActivity) HomeActivity.tabHost.getContext(), "个人资料");
        assertNotNull("个人资料 doesn't open the profile", run.await(UserInfo2Activity.class, 5000));
    }

    @Test
    public void refusedMessageIsResent() {
        View chat = openChat();
        im.refuse = true;
        type(chat, "在吗");
        try {
            assertTrue(run.waitFor(() -> row(chat, "在吗") != null
                    && row(chat, "在吗").findViewById(R.id.iv_fail_icon).getVisibility() == View.VISIBLE, 5000));
        } finally {
            im.refuse = false;
        }
        row(chat, "在吗").findViewById(R.id.iv_fail_icon).performClick();
        assertTrue(run.waitFor(() -> lastSent("text") != null, 5000));
        assertTrue(run.waitFor(() -> row(chat, "在吗").findViewById(R.id.iv_fail_icon).getVisibility() == View.GONE, 5000));
    }

    /** A picture file as the gallery would hand it over. */
    static File picture(String name) throws Exception {
        File f = new File(HeartProConfig.SAVE_IMG_PATH, name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    JsonObject lastSent(String messageCode) {
        JsonObject last = null;
        for (JsonObject m : im.messages(conversation)) if (messageCode.equals(m.get("messageCode").getAsString())) last = m;
        return last;
    }

    static JsonObject content(JsonObject message) {
        return JsonParser.parseString(message.get("messageContent").getAsString()).getAsJsonObject();
    }

    @Test
    public void pictureIsUploadedAndSent() throws Exception {
        View chat = openChat();
        File photo = picture("holiday.png");
        // the phone's pictures fill the photo strip: the take-photo cell, then the picture, laid out
        shadowOf(run.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PictureTest.Gallery.pictures.clear();
        PictureTest.Gallery.pictures.add(new String[]{"1", "Camera", photo.getPath()});
        Robolectric.buildContentProvider(PictureTest.Gallery.class).create(MediaStore.AUTHORITY);
        chat.findViewById(R.id.btn_pic).performClick();
        RecyclerView strip = chat.findViewById(R.id.recyclerView_album);
        assertTrue(run.waitFor(() -> strip.getChildCount() == 2 && strip.getChildAt(1).getWidth() > 0, 5000));
        chat.findViewById(R.id.tv_select_album).performClick();
        // the album screen answers with the picked picture
        HomeActivity home = (HomeActivity) run.current();
        shadowOf(run.app()).getNextStartedActivity();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent picked = new Intent();
        picked.putStringArrayListExtra("imagePaths", new ArrayList<>(Collections.singletonList(photo.getPath())));
        picked.putStringArrayListExtra("thumbnailPaths", new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        assertTrue(run.waitFor(() -> lastSent("image") != null, 5000));
        String fileId = content(lastSent("image")).get("fileId").getAsString();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), ChatApi.files.get(fileId));
    }

    @Test
    public void sharedPictureFileIsSent() throws Exception {
        openChat();
        File shot = picture("shared.png");
        // a report screen shares its picture as a plain file Uri
        EventBus.getDefault().post(new ShareImageEvent(Uri.fromFile(shot), conversation));
        assertTrue(run.waitFor(() -> lastSent("image") != null, 5000));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), ChatApi.files.get(content(lastSent("image")).get("fileId").getAsString()));
    }

    @Test
    public void receivedPictureIsDownloaded() throws Exception {
        View chat = openChat();
        byte[] bytes = Files.readAllBytes(picture("from_butler.png").toPath());
        ChatApi.files.put("F" + conversation, bytes);
        JsonObject image = new JsonObject();
        image.addProperty("fileId", "F" + conversation);
        image.addProperty("certificate", "c1");
        image.addProperty("sizeRatio", 1.33f);
        butlerSends("image", image);
        assertTrue(run.waitFor(() -> {
            File[] saved = new File(HeartProConfig.SAVE_IMG_PATH).listFiles((d, n) -> n.startsWith("image_receive_"));
            return saved != null && saved.length == 1 && saved[0].length() == bytes.length;
        }, 5000));
    }

    @Test
    public void voiceIsRecordedUploadedAndSent() throws Exception {
        shadowOf(run.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View chat = openChat();
        chat.findViewById(R.id.btn_mic).performClick();
        RecordView record = chat.findViewById(R.id.recordBtn);
        assertEquals(View.VISIBLE, record.getVisibility());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone: what it hears goes into the file the recorder was given
        Field name = RecordButton.class.getDeclaredField("mFileName");
        name.setAccessible(true);
        byte[] sound = "ID3 voice frames".getBytes("UTF-8");
        Files.write(new File((String) name.get(record.getRecordButton())).toPath(), sound);
        run.waitFor(() -> false, 1200);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        assertTrue(run.waitFor(() -> lastSent("voice") != null, 5000));
        JsonObject voice = content(lastSent("voice"));
        assertEquals("1", voice.get("time").getAsString());
        assertArrayEquals(sound, ChatApi.files.get(voice.get("fileId").getAsString()));
    }

    @Test
    public void butlersVoiceIsPlayedWhenTapped() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        View chat = openChat();
        ChatApi.files.put("A" + conversation, "ID3 voice frames".getBytes("UTF-8"));
        JsonObject voice = new JsonObject();
        voice.addProperty("fileId", "A" + conversation);
        voice.addProperty("certificate", "c1");
        voice.addProperty("time", "2");
        butlerSends("voice", voice);
        assertTrue(run.waitFor(() -> row(chat, "2\"") != null, 5000));
        row(chat, "2\"").findViewById(R.id.iv_content_voice).performClick();
        String id = lastSent("voice").get("id").getAsString();
        assertTrue(run.waitFor(() -> id.equals(HeartProConfig.VAR_CURRENT_PLAYING_ID), 5000));
    }

    @Test
    public void shortVideoIsRecordedUploadedAndSent() throws Exception {
        shadowOf(run.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View chat = openChat();
        chat.findViewById(R.id.btn_camera).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertTrue(recorder.isShowing());
        // the preview surface appears, the camera opens and previews
        TextureView preview = recorder.findViewById(R.id.surfaceview);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        assertTrue(run.waitFor(() -> recorder.findViewById(R.id.videoIcon).getVisibility() == View.GONE, 5000));
        View button = recorder.findViewById(R.id.video_record_start_record);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        File dir = new File(HeartProConfig.SAVE_VIDEO_PATH);
        FilenameFilter clips = (d, n) -> n.startsWith("video") && n.endsWith(".mp4");
        assertTrue(run.waitFor(() -> dir.listFiles(clips) != null && dir.listFiles(clips).length == 1, 5000));
        // the camera: what it films goes into the recorder's file, 320x240 turned upright, 4 s long
        File clip = dir.listFiles(clips)[0];
        byte[] film = "ftypmp42 video frames".getBytes("UTF-8");
        Files.write(clip.toPath(), film);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 2000000L, frame);
        // held past the 3 s minimum
        ProgressBar progress = recorder.findViewById(R.id.progressBar);
        assertTrue(run.waitFor(() -> progress.getProgress() > 60, 6000));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        assertTrue(run.waitFor(() -> lastSent("video") != null, 5000));
        JsonObject video = content(lastSent("video"));
        assertEquals(0.75, video.get("sizeRatio").getAsDouble(), 1e-4);
        assertArrayEquals(film, ChatApi.files.get(video.get("fileId").getAsString()));
    }

    @Test
    public void fileFromTheButlerIsDownloadedAndOpened() throws Exception {
        shadowOf(run.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View chat = openChat();
        byte[] pdf = "%PDF-1.4 plan".getBytes("UTF-8");
        ChatApi.files.put("P" + conversation, pdf);
        JsonObject file = new JsonObject();
        file.addProperty("title", "康复计划.pdf");
        file.addProperty("fileType", "pdf");
        file.addProperty("src", "http://203.0.113.10/filestoreageMvc/filestoreage/download/P" + conversation);
        butlerSends("file", file);
        assertTrue(run.waitFor(() -> row(chat, "康复计划.pdf") != null, 5000));
        row(chat, "康复计划.pdf").findViewById(R.id.layout_content).performClick();
        PdfActivity opened = run.await(PdfActivity.class, 5000);
        assertNotNull(opened);
        assertArrayEquals(pdf, Files.readAllBytes(new File(opened.getIntent().getStringExtra("path")).toPath()));
        // the chat's files (我的, 聊天文件) lay it out in their grid
        run.start(MyActivity.class).findViewById(R.id.tv_chat_file).performClick();
        ChatFileActivity files = run.await(ChatFileActivity.class, 5000);
        assertNotNull(files);
        GridView grid = files.findViewById(R.id.grid_view);
        assertTrue(run.waitFor(() -> AppRunner.texts(grid).contains("康复计划.pdf"), 5000));
    }

    @Test
    public void locationIsSentWithItsMapPicture() throws Exception {
        openChat();
        File map = picture("map.png");
        // what a place picker answers (no screen of the app asks for one: the chat's location entry is empty)
        Intent picked = new Intent();
        picked.putExtra("data", new MyLatLonPoint("南京西路 1266 号", "恒隆广场", 31.2288, 121.4541));
        picked.putExtra("imagePath", map.getPath());
        EventBus.getDefault().post(new ActivityResultEvent(7, Activity.RESULT_OK, picked));
        assertTrue(run.waitFor(() -> lastSent("location") != null, 5000));
        JsonObject location = content(lastSent("location"));
        assertEquals(121.4541, location.getAsJsonObject("myLatLonPoint").get("longitude").getAsDouble(), 1e-9);
        assertArrayEquals(Files.readAllBytes(map.toPath()), ChatApi.files.get(location.get("fileId").getAsString()));
    }

    @Test
    public void messagesStayAfterARestart() {
        View chat = openChat();
        type(chat, "记得提醒我吃药");
        assertTrue(run.waitFor(() -> lastSent("text") != null, 5000));
        run.current().finish();
        run.settle(200, 2000);
        // the app starts again: the conversation comes from the message store
        run = new AppRunner();
        View again = openChat();
        assertTrue(run.waitFor(() -> row(again, "记得提醒我吃药") != null, 5000));
    }

    @Test
    public void taskBadgeOpensTheTaskChat() {
        TaskApi.Task task = new TaskApi.Task();
        task.taskNo = "T" + conversation;
        task.conversation = conversation;
        task.accountName = "张三";
        task.taskDescription = "胸闷气短";
        TaskApi.tasks.add(task);
        View chat = openChat();
        View badge = chat.findViewById(R.id.float_view);
        assertTrue(run.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000));
        badge.performClick();
        TaskActivity tasks = run.await(TaskActivity.class, 5000);
        assertNotNull(tasks);
        RecyclerView list = tasks.findViewById(R.id.list_recyclerView);
        assertTrue(run.waitFor(() -> list.getChildCount() == 1, 5000));
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).contains("胸闷气短"));
    }

    @Test
    public void videoCallFromARelativeOpensTheCall() {
        openChat();
        JsonObject contact = new JsonObject();
        contact.addProperty("contactName", "王母");
        contact.addProperty("phoneNumber", "13900000999");
        contact.addProperty("imIdentity", "im13900000999");
        contact.addProperty("echo", "call-" + conversation);
        JsonObject call = new JsonObject();
        call.addProperty("channelId", "call-" + conversation);
        call.addProperty("echo", "call-" + conversation);
        call.addProperty("myName", "王母");
        call.addProperty("phone", "13900000999");
        call.addProperty("imIdentity", "im13900000999");
        call.add("contactEntity", contact);
        butlerSends("videotelephone", call);
        ChannelActivity channel = run.await(ChannelActivity.class, 5000);
        assertNotNull(channel);
        assertEquals("call-" + conversation, channel.getIntent().getStringExtra("EXTRA_CHANNEL_ID"));
        assertEquals("王母", channel.getIntent().getStringExtra("EXTRA_RECEIVER_NAME"));
    }

    @Test
    public void bookedVideoCallIsRequestedFromItsCard() {
        View chat = openChat();
        JsonObject booking = new JsonObject();
        booking.addProperty("time", DateUtil.longToString(System.currentTimeMillis() - 5 * 60000L, DateUtil.DateStyle.YYYY_MM_DD_HH_MM));
        booking.addProperty("phone", "13900000888");
        booking.addProperty("imIdentity", "im13900000888");
        booking.addProperty("fullname", "李医生");
        butlerSends("card_reservation", booking);
        assertTrue(run.waitFor(() -> row(chat, "李医生") != null, 5000));
        row(chat, "李医生").findViewById(R.id.btn_call).performClick();
        // the request goes to the doctor as a video-call message, and the call screen opens on its channel
        assertTrue(run.waitFor(() -> !im.messages("13900000888").isEmpty(), 5000));
        JsonObject call = im.messages("13900000888").get(0);
        assertEquals("videotelephone", call.get("messageCode").getAsString());
        assertEquals("李医生", content(call).getAsJsonObject("contactEntity").get("contactName").getAsString());
        ChannelActivity channel = run.await(ChannelActivity.class, 5000);
        assertNotNull(channel);
        assertEquals(content(call).get("channelId").getAsString(), channel.getIntent().getStringExtra("EXTRA_CHANNEL_ID"));
    }
}
