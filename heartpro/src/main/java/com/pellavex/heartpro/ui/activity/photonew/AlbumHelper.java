package com.pellavex.heartpro.ui.activity.photonew;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取相册：按所在相册分组的图片
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private ContentResolver cr;
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    private boolean loaded;

    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * refresh 为 true 时重新读取；第一个是全部图片
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            buildImagesBucketList();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private void buildImagesBucketList() {
        buckets.clear();
        ImageBucket all = new ImageBucket();
        all.bucketName = "所有图片";
        all.imageList = new ArrayList<ImageItem>();
        buckets.put("", all);
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cur != null) {
            while (cur.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cur.getString(0);
                item.imagePath = cur.getString(2);
                item.thumbnailPath = item.imagePath;
                String name = cur.getString(1);
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucket.firstImagePath = item.imagePath;
                    buckets.put(name, bucket);
                }
                bucket.imageList.add(item);
                bucket.count++;
                all.imageList.add(item);
                all.count++;
                if (all.firstImagePath == null) {
                    all.firstImagePath = item.imagePath;
                }
            }
            cur.close();
        }
        loaded = true;
    }
}
