package com.pellavex.heartpro.core.widgets;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.pellavex.heartpro.app.HeartProConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 小视频录制用的工具：缓存目录、视频尺寸、缩略图、时长
 */
public class VideoRecordUtil {
    /**
     * 录制的目标宽度
     */
    private static final int TARGET_WIDTH = 640;

    public static File getVideoRecordCacheDirPath() {
        File dir = new File(HeartProConfig.SAVE_VIDEO_PATH);
        dir.mkdirs();
        return dir;
    }

    /**
     * 视频的宽、高（按旋转角度交换）
     */
    public static int[] getVideoRawData(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            int w = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return rotation == 90 || rotation == 270 ? new int[]{h, w} : new int[]{w, h};
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 视频时长（毫秒的字符串）
     */
    public static String getRingDuring(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            return "0";
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 最接近目标宽度的录制尺寸
     */
    public static Camera.Size getOptimalVideoSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        return closest(sizes == null ? parameters.getSupportedPreviewSizes() : sizes);
    }

    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters) {
        return closest(parameters.getSupportedPreviewSizes());
    }

    private static Camera.Size closest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            if (best == null || Math.abs(s.width - TARGET_WIDTH) < Math.abs(best.width - TARGET_WIDTH)) {
                best = s;
            }
        }
        return best;
    }
}
