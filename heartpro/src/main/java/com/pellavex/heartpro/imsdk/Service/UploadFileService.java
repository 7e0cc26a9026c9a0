/*
 * Runs message file uploads on one worker thread inherited from WorkQueue. Each accepted event's
 * message is saved to the local database and posted as a SendMsgEvent first. Then its file is sent
 * through HttpPostApi.uploadFile together with the certificate read from the message content. If
 * the upload succeeds, a clone of the message carries the returned file id into MsgService's
 * queue, an UpDataFileIdEvent and a background database save. If it fails, a PublishBackEvent
 * marked false goes to MsgService instead. Static helpers read a picture's EXIF rotation and
 * rotate or Base64-encode a bitmap.
 */
package com.pellavex.heartpro.imsdk.Service;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.support.util.common.BitmapDecoder;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.okhttp.callback.StringCallback;
import com.pellavex.heartpro.core.db.MessageDBManager;
import com.pellavex.heartpro.core.event.PublishBackEvent;
import com.pellavex.heartpro.core.event.SendMsgEvent;
import com.pellavex.heartpro.core.event.UpDataFileIdEvent;
import com.pellavex.heartpro.core.event.UpLoadLocationPicEvent;
import com.pellavex.heartpro.core.event.UpLoadVideoEvent;
import com.pellavex.heartpro.core.event.UpLoadVoiceEvent;
import com.pellavex.heartpro.core.event.UploadImageEvent;
import com.pellavex.heartpro.core.http.HttpPostApi;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemImageMessage;
import com.pellavex.heartpro.imsdk.Message.ItemLocationMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVideoMessage;
import com.pellavex.heartpro.imsdk.Message.ItemVoiceMessage;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileService extends WorkQueue {
    /**
     * The holder class builds the single instance on the first call, and WorkQueue's constructor
     * starts the worker thread at that moment.
     */
    public static UploadFileService getInstance() {
        return SingletonHolder.uploadImageService;
    }

    private UploadFileService() {
    }

    /**
     * Called from an upload callback with the clone that now holds the file id. It queues the
     * clone to MsgService, then posts the event, then starts the content save on another thread.
     */
    private void onUpLoadSuccess(BaseMessage message) {
        MsgService.getInstance().enqueue(message);
        EventBus.getDefault().post(new UpDataFileIdEvent(message));
        // A fresh single-thread executor is made for each success. shutdown() still lets the save
        // already submitted run to the end, and then the thread exits.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MessageDBManager.saveMessageContent(message);
            }
        });
        executor.shutdown();
    }

    /**
     * The failure goes through MsgService's queue as a PublishBackEvent with success false, the
     * same queue that receives successful messages in onUpLoadSuccess.
     */
    private void onUploadFail(String msgId, String conversation) {
        PublishBackEvent event = new PublishBackEvent(msgId, conversation, false);
        MsgService.getInstance().enqueue(event);
    }

    /**
     * Runs on the worker thread. Events with a null message and objects of other types are
     * dropped. Every message is saved and posted as SendMsgEvent, but only the matching send_*
     * code triggers an upload.
     */
    @Override
    public void processTask(Object obj) throws InterruptedException {
        if (obj instanceof UploadImageEvent) {
            UploadImageEvent uploadImageEvent = (UploadImageEvent) obj;
            BaseMessage message = uploadImageEvent.getImageMsg();
            if (message != null) {
                //保存到本地数据库
                MessageDBManager.saveNormalMessage(message);
                EventBus.getDefault().post(new SendMsgEvent(message));
                // getMessageCode() must be non-null here, because equals is called on it before
                // any check.
                if (message.getMessageCode().equals("send_image")) {
                    //进行图片的上传
                    upLoadImage(uploadImageEvent);
                }
            }
        } else if (obj instanceof UpLoadVoiceEvent) {
            UpLoadVoiceEvent upLoadVoiceEvent = (UpLoadVoiceEvent) obj;
            BaseMessage message = upLoadVoiceEvent.getVoiceMsg();
            if (message != null) {
                //保存到本地数据库
                MessageDBManager.saveNormalMessage(message);
                EventBus.getDefault().post(new SendMsgEvent(message));
                if (message.getMessageCode().equals("send_voice")) {
                    //进行语音的上传
                    upLoadVoice(upLoadVoiceEvent);
                }
            }
        } else if (obj instanceof UpLoadVideoEvent) {
            UpLoadVideoEvent uploadVideoEvent = (UpLoadVideoEvent) obj;
            BaseMessage message = uploadVideoEvent.getVideoMsg();
            if (message != null) {
                //保存到本地数据库
                MessageDBManager.saveNormalMessage(message);
                EventBus.getDefault().post(new SendMsgEvent(message));
                if (message.getMessageCode().equals("send_video")) {
                    //进行视频的上传
                    upLoadVideo(uploadVideoEvent);
                }
            }
        } else if (obj instanceof UpLoadLocationPicEvent) {
            UpLoadLocationPicEvent upLoadLocationPicEvent = (UpLoadLocationPicEvent) obj;
            BaseMessage message = upLoadLocationPicEvent.getLocationMsg();
            if (message != null) {
                //保存到本地数据库
                MessageDBManager.saveNormalMessage(message);
                EventBus.getDefault().post(new SendMsgEvent(message));
                if (message.getMessageCode().equals("send_location")) {
                    //进行位置图片的上传
                    upLoadLocation(upLoadLocationPicEvent);
                }
            }
        }
    }

    /**
     * The upload works on a clone, so the file id and the new certificate are written into the
     * clone's content, never into the message the event holds and that was already saved.
     */
    private void upLoadLocation(UpLoadLocationPicEvent event) {
        final BaseMessage message = (BaseMessage) event.getLocationMsg().clone();
        // When the content is null, nothing is uploaded and no failure is reported, so the message
        // stays as saved by processTask.
        if (message.getMessageContent() != null) {
            final ItemLocationMessage itemLocationMessage = GsonUtil.GsonToBean(message
                    .getMessageContent(), ItemLocationMessage.class);
            // Only the first picture path of the location content is uploaded, and the content's
            // current certificate is passed with it.
            HttpPostApi.uploadFile(itemLocationMessage
                    .getFirstPicFilePath(), itemLocationMessage.getCertificate(), new
                    StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A transport error reports the message's getId() value, while the
                            // response paths below report getEcho().
                            UploadFileService.this.onUploadFail(message.getId(), message.getConversation());
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                LogUtil.e("upload", "上传文件返回结果:" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("data");
                                String error = jsonObject.optString("error");
                                // optString turns a JSON null into the text "null", and a missing
                                // key into "". So {"error":null,"data":"42"} succeeds with file id
                                // "42", while {"data":"42"} with no error key, or
                                // {"error":null,"data":null}, counts as a failure.
                                if ("null".equals(error) && !jsonObject.isNull("data")) {
                                    // After a successful upload the certificate is replaced by a
                                    // random UUID before the content is serialised again.
                                    itemLocationMessage.setCertificate(UUID.randomUUID().toString());
                                    itemLocationMessage.setFileId(result);
                                    message.setMessageContent(GsonUtil.GsonToString
                                            (itemLocationMessage));
                                    UploadFileService.this.onUpLoadSuccess(message);
                                } else {
                                    UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON is handled the same way as a
                                // server-reported failure.
                                e.printStackTrace();
                                UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                            }
                        }
                    });
        }

    }


    /**
     * Uses the same reply rules and success and failure paths as upLoadLocation, but uploads the
     * video content's file path.
     */
    private void upLoadVideo(UpLoadVideoEvent event) {
        final BaseMessage message = (BaseMessage) event.getVideoMsg().clone();
        if (message.getMessageContent() != null) {
            final ItemVideoMessage itemVideoMessage = GsonUtil.GsonToBean(message
                    .getMessageContent(), ItemVideoMessage.class);
            HttpPostApi.uploadFile(itemVideoMessage
                    .getFilePath(), itemVideoMessage.getCertificate(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    UploadFileService.this.onUploadFail(message.getId(), message.getConversation());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        LogUtil.e("upload", "上传文件返回结果:" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("data");
                        String error = jsonObject.optString("error");
                        if ("null".equals(error) && !jsonObject.isNull("data")) {
                            itemVideoMessage.setCertificate(UUID.randomUUID().toString());
                            itemVideoMessage.setFileId(result);
                            message.setMessageContent(GsonUtil.GsonToString(itemVideoMessage));
                            UploadFileService.this.onUpLoadSuccess(message);
                        } else {
                            UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                    }
                }
            });
        }

    }

    /**
     * Uses the same reply rules as upLoadLocation and uploads the voice file path. Unlike the
     * other uploads, the raw reply is not logged.
     */
    private void upLoadVoice(UpLoadVoiceEvent event) {
        final BaseMessage message = (BaseMessage) event.getVoiceMsg().clone();
        if (message.getMessageContent() != null) {
            final ItemVoiceMessage itemVoiceMessage = GsonUtil.GsonToBean(message
                    .getMessageContent(), ItemVoiceMessage.class);
            HttpPostApi.uploadFile(itemVoiceMessage
                    .getFilePath(), itemVoiceMessage.getCertificate(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    UploadFileService.this.onUploadFail(message.getId(), message.getConversation());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("data");
                        String error = jsonObject.optString("error");
                        if ("null".equals(error) && !jsonObject.isNull("data")) {
                            itemVoiceMessage.setCertificate(UUID.randomUUID().toString());
                            itemVoiceMessage.setFileId(result);
                            message.setMessageContent(GsonUtil.GsonToString(itemVoiceMessage));
                            UploadFileService.this.onUpLoadSuccess(message);
                        } else {
                            UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                    }
                }
            });
        }

    }

    /**
     * Uses the same reply rules as upLoadLocation and uploads the image's local path. It also
     * overrides inProgress so that upload progress is logged.
     */
    private void upLoadImage(UploadImageEvent event) {
        final BaseMessage message = (BaseMessage) event.getImageMsg().clone();
        if (message.getMessageContent() != null) {
            final ItemImageMessage itemImageMessage = GsonUtil.GsonToBean(message
                    .getMessageContent(), ItemImageMessage.class);
            HttpPostApi.uploadFile(itemImageMessage
                    .getLocalPath(), itemImageMessage.getCertificate(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    UploadFileService.this.onUploadFail(message.getId(), message.getConversation());
                }

                @Override
                public void inProgress(float progress) {
                    // super keeps whatever default progress handling StringCallback has, and the
                    // logging is added after it.
                    super.inProgress(progress);
                    LogUtil.e("sjm", "上传进度：" + progress);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        LogUtil.e("upload", "上传文件返回结果:" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("data");
                        String error = jsonObject.optString("error");
                        if ("null".equals(error) && !jsonObject.isNull("data")) {
                            itemImageMessage.setCertificate(UUID.randomUUID().toString());
                            itemImageMessage.setFileId(result);
                            message.setMessageContent(GsonUtil.GsonToString(itemImageMessage));
                            UploadFileService.this.onUpLoadSuccess(message);
                        } else {
                            UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UploadFileService.this.onUploadFail(message.getEcho(), message.getConversation());
                    }
                }

            });
        }

    }

    /**
     * Result of encodeBase64: the Base64 JPEG text and the width and height of the bitmap after
     * rotation.
     */
    private static class ImageData {
        String imgString;
        float width;
        float height;
    }

    /**
     * Decodes the file through BitmapDecoder with the given width and height passed as bounds,
     * then compresses it to JPEG at quality 90 and encodes it with Base64.DEFAULT. img is created
     * only after decoding and compression have succeeded, so any exception before that returns
     * null.
     */
    private static ImageData encodeBase64(String filePath, int width, int height) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        ImageData img = null;
        Bitmap bitmap = null;
        try {
            inputStream = new FileInputStream(filePath);
            bitmap = BitmapDecoder.decodeBitmapFromStream(inputStream, width, height);
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            // rotateBitmap recycles the decoded bitmap when it rotates, so only the returned
            // reference is used from here on.
            bitmap = rotateBitmap(bitmap, readPictureDegree(filePath));
            img = new ImageData();
            img.width = bitmap.getWidth();
            img.height = bitmap.getHeight();
            String base64Image = android.util.Base64.encodeToString(outputStream
                    .toByteArray(), android.util.Base64.DEFAULT);
            img.imgString = base64Image;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // At this point bitmap is the rotated copy, if there is one, so it is the copy that
            // gets recycled here.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return img;
    }

    /**
     * Maps the EXIF orientation to clockwise degrees: 90, 180 or 270. A null path, a missing tag,
     * any other orientation value such as a mirrored one, or an IOException all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            if (path != null) {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface
                        .TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rotates about the bitmap's centre, and createBitmap sizes the result to the rotated bounds.
     * For example, a 4000x3000 bitmap turned by 90 becomes 3000x4000. With angle 0 or a null
     * bitmap, the input is returned unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (angle != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                    .getHeight(), m, true);
            // The source is recycled once the copy exists, so callers must drop their reference to
            // it.
            if (bitmap != null) {
                bitmap.recycle();
            }
            return bmp2;

        } else {
            return bitmap;
        }
    }


    public interface UploadListener {
        void onSuccess(int fileId, String filename);

        void onFailure();
    }

    /**
     * Class initialisation guarantees that exactly one instance is built, even when several
     * threads call getInstance() at the same time.
     */
    private static class SingletonHolder {
        static UploadFileService uploadImageService = new UploadFileService();
    }
}
