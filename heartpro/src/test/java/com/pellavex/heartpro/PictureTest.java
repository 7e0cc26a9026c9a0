package com.pellavex.heartpro;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.photonew.PicturePagerActivity;
import com.pellavex.heartpro.ui.activity.photonew.PictureSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking pictures: the phone's pictures by album, one looked at large and chosen there, the choice handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    /** The phone's media store, holding the pictures a test put on it (id, album, path). */
    public static class Gallery extends ContentProvider {
        static final ArrayList<String[]> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] p : pictures) {
                c.addRow(new Object[]{p[0], p[1], p[2]});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String picture(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void picturesAreShownChosenLargeAndHandedBack() throws Exception {
        AppRunner run = new AppRunner();
        Gallery.pictures.clear();
        String beach = picture(run.app().getFilesDir(), "beach.png");
        String ecg = picture(run.app().getFilesDir(), "ecg.png");
        Gallery.pictures.addAll(Arrays.asList(new String[]{"1", "Camera", beach}, new String[]{"2", "Screenshots", ecg}));
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(run.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity select = run.start(PictureSelectActivity.class, new Intent(run.app(), PictureSelectActivity.class).putExtra("MAX_SELECTED_COUNT", 9));
        GridView grid = select.findViewById(R.id.pic_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(AppRunner.texts(select).contains("所有图片"));
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        ShadowActivity.IntentForResult large = shadowOf(select).peekNextStartedActivityForResult();
        PicturePagerActivity pager = run.await(PicturePagerActivity.class, 5000);
        assertNotNull(pager);
        pager.findViewById(R.id.pic_selected_text).performClick();
        assertEquals("发送(1/9)", ((TextView) pager.findViewById(R.id.btn_send)).getText().toString());
        pager.findViewById(R.id.btn_send).performClick();
        assertTrue(pager.isFinishing());
        shadowOf(select).receiveResult(large.intent, shadowOf(pager).getResultCode(), null);

        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(Arrays.asList(ecg), shadowOf(select).getResultIntent().getStringArrayListExtra("imagePaths"));
    }

    @Test
    public void picturesAppearOnceTheUserAllowsAccess() throws Exception {
        AppRunner run = new AppRunner();
        Gallery.pictures.clear();
        Gallery.pictures.add(new String[]{"1", "Camera", picture(run.app().getFilesDir(), "beach.png")});
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        PictureSelectActivity select = run.start(PictureSelectActivity.class, new Intent(run.app(), PictureSelectActivity.class).putExtra("MAX_SELECTED_COUNT", 9));
        // the system asks first; the user allows it
        shadowOf(run.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        select.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = select.findViewById(R.id.pic_gridview);
        assertNotNull(grid.getAdapter());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
