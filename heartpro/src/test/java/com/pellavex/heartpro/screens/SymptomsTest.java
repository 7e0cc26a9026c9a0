package com.pellavex.heartpro.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.AppRunner;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.core.event.SentMsgEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.activity.SymptomShowActivity;
import com.pellavex.heartpro.ui.activity.SymptomsPublishActivity;
import com.pellavex.heartpro.ui.activity.TaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.heartpro.AccountApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.OssApi;
import standin.heartpro.TaskApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Symptoms are published with a photo to the doctor: the photo goes to object storage, a task is added and the
 * chat gets the task card; the card's page shows the text and photo, and my tasks list the task.
 */
@RunWith(RobolectricTestRunner.class)
public class SymptomsTest {
    static final String PHONE = "13800000009", DOCTOR = "13900000009";
    AppRunner run = new AppRunner();
    List<SentMsgEvent> sent = new ArrayList<>();

    @Before
    public void login() {
        HeartproServer.get();
        Rows.allowClicks();
        UserData.getInstance(run.app()).save("phone", PHONE);
        UserData.getInstance(run.app()).save("fullname", "王小明");
        AccountApi.Account doctor = new AccountApi.Account();
        doctor.phone = DOCTOR;
        doctor.imIdentity = "imDoctor9";
        AccountApi.accounts.put(DOCTOR, doctor);
    }

    public void onEvent(SentMsgEvent event) {
        sent.add(event);
    }

    @Test
    public void publishShowAndList() throws Exception {
        File photo = new File(run.app().getFilesDir(), "chest.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(run.app(), SymptomsPublishActivity.class).putExtra("acceptAccount", DOCTOR)
                .putExtra("acceptAccountName", "李医生").putExtra("expertNo", "E9");
        SymptomsPublishActivity publish = run.start(SymptomsPublishActivity.class, intent);
        Intent picked = new Intent().putParcelableArrayListExtra("select_result",
                new ArrayList<>(List.of(new com.dmcbig.mediapicker.entity.Media(photo.getPath()))));
        android.widget.GridView grid = publish.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 19901026, picked);
        ((EditText) publish.findViewById(R.id.et_content)).setText("胸口发闷两天");
        EventBus.getDefault().register(this);
        try {
            publish.findViewById(R.id.tv_right).performClick();
            assertNotNull(run.await(HomeActivity.class, 15000));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        TaskApi.Task task = TaskApi.tasks.get(TaskApi.tasks.size() - 1);
        assertEquals("胸口发闷两天", task.taskDescription);
        assertEquals("李医生", task.acceptAccountName);
        assertEquals(1, OssApi.buckets.get("27237172378771623918286").size());
        assertEquals("task", sent.get(0).messageCode);
        assertEquals("doctor_join", sent.get(1).messageCode);

        SymptomShowActivity show = run.start(SymptomShowActivity.class,
                new Intent(run.app(), SymptomShowActivity.class).putExtra("messageContent", sent.get(0).messageContent));
        assertTrue(AppRunner.texts(show).contains("胸口发闷两天") && AppRunner.texts(show).contains("王小明的症状描述"));
        ((LinearLayout) show.findViewById(R.id.ll_pic)).getChildAt(0).performClick();
        assertNotNull(run.await(ImagePagerActivity.class, 5000));

        TaskActivity tasks = run.start(TaskActivity.class);
        RecyclerView list = tasks.findViewById(R.id.list_recyclerView);
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
    }
}
