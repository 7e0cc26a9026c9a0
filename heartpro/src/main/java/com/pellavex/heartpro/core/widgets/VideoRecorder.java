/*
 * Shows a bottom-anchored dialog with a camera preview on a TextureView and records a short MP4
 * clip while the user holds the record button, then hands the file to a RecorderListener. Once the
 * texture is available, a single-thread pool opens and configures the camera, and preview starts
 * no sooner than 500 ms after that. A 20 ms polling timer turns a press held longer than 300 ms
 * into startRecord, and a 50 ms timer counts progress up to 15 seconds. The int state field is
 * shared by the touch listener, the timers and the callbacks, and it gates each step. dismiss runs
 * on success, on error, from the cancel button or from the back key, and it tears down the pool,
 * timers, recorder and camera.
 */
package com.pellavex.heartpro.core.widgets;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.LogUtil;
import com.support.util.common.T;
import com.pellavex.heartpro.core.util.Env;
import com.pellavex.heartpro.core.util.SafeHandler;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import rx.functions.Action1;

public class VideoRecorder implements Handler.Callback{
    /**
     * Current step of the recording sequence, one of the STATE_ constants. The polling timer
     * thread, touch events and handler callbacks all read or write it.
     */
    int state = STATE_INIT;

    AudioManager audioMgr;
    List<Integer> audioStreams;
    List<Integer> oldVolumes;
    Dialog videoRecordDialog;
    Window videoRecordWindow;
    WindowManager videoRecordWindowManager;
    TextView message;
    TextureView surfaceView;
    Button btCancel;
    Button btStartRecord;
    RelativeLayout headPanel;
    RelativeLayout actionPanel;

    ImageView videoIconView;

    ProgressBar progressBar;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Temporary MP4 created for each recording by createRecordDirAndFile. cancelRecord deletes it,
     * and onSuccessRecord passes it to the listener.
     */
    private File vecordFile;

    /**
     * Chosen in initCamera. initRecord applies it to the recorder only when it is non-null, so
     * otherwise the recorder keeps its default size.
     */
    Camera.Size videoSize;

    RecorderListener recorderListener;

    /**
     * Set by the surface callback before initCamera runs, because initCamera passes it to
     * setPreviewTexture.
     */
    SurfaceTexture surface;

    /**
     * Single worker thread for camera opening. dismiss shuts it down with shutdownNow, and the
     * surface callback checks isShutdown before submitting work.
     */
    private ExecutorService mPool;
    /**
     * A new Timer is created for each recording in startRecord. It ticks recordTimeCount, and
     * touch-up, dismiss and the 300th tick cancel it.
     */
    private Timer animationTimer;
    /**
     * Polled every 20 ms by RecorderTouchListener from construction onward. dismiss cancels it and
     * sets it to null, and the null check there makes a repeated dismiss harmless.
     */
    private Timer checkCanRecordScheduler = new Timer();


    /**
     * Set once by dismiss. The camera-opening task and the delayed startPreview check it, so
     * callbacks that arrive after closing do not open the camera or start preview.
     */
    boolean dismissed;
    /**
     * True while the finger is outside the record button during a move, which makes the next
     * release discard the clip. Each start of recording clears it.
     */
    private boolean dropRecording = false;

    /**
     * 录像序列
     */
    static final int STATE_INIT = 0;
    /**
     * Set by startPreview and cancelRecord. A touch-down is stamped, and the polling task acts,
     * only in this state.
     */
    static final int STATE_PREVIEWING = 1;
    /**
     * Held by the polling task only while it runs startRecord, so a release that arrives in this
     * window waits on the lock.
     */
    static final int STATE_RECORD_STARTING = 2;
    static final int STATE_RECORDING = 3;
    /**
     * Set by onSuccessRecord before it stops recording, so a second success call, for example from
     * the timer and the release together, does nothing.
     */
    static final int STATE_FINISH = 4;
    /**
     * Set by broadcastError after dismiss has run.
     */
    static final int STATE_ERROR = 5;

    /**
     * Seconds. startRecord multiplies it by 20 ticks of 50 ms, so 15 gives 300 ticks, which equals
     * the progress bar max and the recorder's 15000 ms limit.
     */
    static final int RECORD_MAX_TIME = 15;

    /**
     * Number of 50 ms ticks since MediaRecorder.start. Releasing at 60 or more (3 s) keeps the
     * clip, and reaching 300 finishes the recording automatically.
     */
    private int recordTimeCount;

    /**
     * Drives camera start-up from the moment the dialog's texture exists, because the camera
     * cannot show preview without a SurfaceTexture.
     */
    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LogUtil.d("test", "onSurfaceTextureAvailable width=" + width + " height" + height);
            VideoRecorder.this.surface = surface;
            final long startTime = System.currentTimeMillis();
            if (mPool != null && !mPool.isShutdown())
                mPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed)
                        initCamera();
                    // Pads start-up to 500 ms after the texture appeared. If initCamera takes 120
                    // ms, preview is posted 380 ms later; if it takes 700 ms, the delay is clamped
                    // to 0.
                    long delayTime = 500 - (System.currentTimeMillis() - startTime);
                    if (delayTime < 0)
                        delayTime = 0;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!dismissed)
                                startPreview();
                        }
                    }, delayTime);
                }
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LogUtil.d("test", "onSurfaceTextureSizeChanged width=" + width + " height" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells TextureView not to release the SurfaceTexture itself when the
            // view is destroyed.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    MediaRecorder.OnErrorListener mediaRecorderErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // On a recorder error the recorder is reset and the dialog is closed; the listener gets
            // the reset's exception if the reset failed, else the recorder error.
            if (mr != null) {
                try {
                    mr.reset();
                } catch (Exception e) {
                    broadcastError(e, true);
                    return;
                }
            }
            broadcastError(new RuntimeException("MediaRecorder error what=" + what + " extra=" + extra), true);
        }
    };

    /**
     * The back key closes the recorder. The listener returns true for every key, so all key events
     * are consumed, not just back.
     */
    DialogInterface.OnKeyListener dialogOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                dismiss();
            return true;
        }
    };


    /**
     * 消息Handler
     */
    SafeHandler<VideoRecorder> handler = new SafeHandler<VideoRecorder>(this);


    /**
     * Turns press-and-hold on the record button into recording. onTouch records press times and
     * the slide-off flag, while a polling task on checkCanRecordScheduler decides when a press has
     * lasted long enough to start.
     */
    class RecorderTouchListener implements View.OnTouchListener {
        long actionDownTime;
        long actionUpTime;

        /**
         * Lets a release that arrives while the polling task is still inside startRecord wait
         * until the state has become STATE_RECORDING before it stops or keeps the clip.
         */
        ReentrantLock recorderStartupingLock = new ReentrantLock();

        TimerTask checkCanRecord = new TimerTask() {
            @Override
            public void run() {
                if (state != STATE_PREVIEWING)
                    return;
                // Starts only for a press still held after 300 ms. If the button is pressed at t
                // and the poll runs at t+320 with no later release, recording starts. A release
                // before 300 ms leaves actionUpTime above actionDownTime, so nothing happens.
                if (actionDownTime != 0 && System.currentTimeMillis() > actionDownTime &&
                        System.currentTimeMillis() - actionDownTime > 300) {
                    if (actionDownTime > actionUpTime) {
                        recorderStartupingLock.lock();
                        dropRecording = false;
                        state = STATE_RECORD_STARTING;
                        startRecord();
                        // The state is set to RECORDING right after startRecord returns, whether
                        // or not the recorder actually started inside it.
                        state = STATE_RECORDING;
                        handler.sendEmptyMessage(MSG_RECORDER_STARTED);
                        recorderStartupingLock.unlock();
                    }
                }
            }
        };

        RecorderTouchListener() {
            // Schedules polling every 20 ms with no initial delay on the recorder-wide scheduler,
            // so the listener must be created once per VideoRecorder.
            checkCanRecordScheduler.schedule(checkCanRecord, 0, 20);
        }

        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Presses are stamped only during preview, so taps during start-up or
                    // recording do not count as new holds.
                    if (state == STATE_PREVIEWING) {
                        actionDownTime = System.currentTimeMillis();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    actionUpTime = System.currentTimeMillis();
                    message.setVisibility(View.GONE);

                    // Every release resets and hides the progress bar, whatever the state.
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);

                    if (state == STATE_RECORD_STARTING) {
                        // Waits for the polling task to finish startup. By the time the lock is
                        // held, the state is RECORDING, so onSuccessRecord can act.
                        recorderStartupingLock.lock();
                        if (animationTimer != null)
                            animationTimer.cancel();

                        if (dropRecording) {
                            cancelRecord();
                        } else if (recordTimeCount >= 60 ) {
                            onSuccessRecord();
                        } else {
                            cancelRecord();
                            Toast.makeText(ctx, "录制时间少于3秒", Toast.LENGTH_SHORT).show();
                        }
                        recorderStartupingLock.unlock();
                    } else if (state == STATE_RECORDING) {
                        if (animationTimer != null)
                            animationTimer.cancel();
                        progressBar.setVisibility(View.INVISIBLE);
                        if (dropRecording) {
                            cancelRecord();
                        } else if (recordTimeCount >= 60 ) {
                            onSuccessRecord();
                        } else {
                            cancelRecord();
                            Toast.makeText(ctx, "录制时间少于3秒", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Event coordinates are relative to the button, so this checks whether the
                    // finger is still within the button's own bounds.
                    if (event.getX() > 0 && event.getX() < btStartRecord.getWidth() &&
                            event.getY() > 0 && event.getY() < btStartRecord.getHeight()) {
                        showPressMessage();
                        dropRecording = false;
                    } else {
                        cancelAnimations();
                        dropRecording = true;
                    }
                    break;
            }
            // Consumes every touch event on the button.
            return true;
        }

    }

    Activity ctx;

    /**
     * Message codes handled in handleMessage: timer reached the limit, camera configured with a
     * preview size, and recorder started.
     */
    private static final int MSG_RECORDING_SUCRESS = 1;
    private static final int MSG_CAMERA_INIT_SUCRESS = 2;
    private static final int MSG_RECORDER_STARTED = 3;

    /**
     * Builds the dialog right away but defers camera opening to the surface callback. The
     * one-thread pool keeps camera set-up off the calling thread and runs those jobs one at a
     * time.
     */
    public VideoRecorder(Activity ctx, RecorderListener listener) {
        recorderListener = listener;
        this.ctx = ctx;
        state = STATE_INIT;
        mPool = Executors.newFixedThreadPool(1);
        initVideoRecordView();

    }

    /**
     * Inflates the dialog, wires the record button's touch listener and the cancel/back handling,
     * and sizes the window for a 4:3 preview.
     */
    private void initVideoRecordView() {
        videoRecordDialog = new Dialog(ctx, R.style.VideoRecorderPreviewDialog);
        videoRecordDialog.setContentView(R.layout.video_record_preview_dialog);
        videoRecordWindow = videoRecordDialog.getWindow();
        videoRecordWindow.setGravity(Gravity.BOTTOM);
        videoRecordWindowManager = videoRecordWindow.getWindowManager();
        surfaceView = (TextureView) videoRecordDialog.findViewById(R.id.surfaceview);
        surfaceView.setSurfaceTextureListener(surfaceListener);

        btStartRecord = (Button) videoRecordDialog.findViewById(R.id.video_record_start_record);
        btCancel = (Button) videoRecordDialog.findViewById(R.id.video_record_cancel);
        btStartRecord.setOnTouchListener(new RecorderTouchListener());
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        videoIconView = (ImageView) videoRecordDialog.findViewById(R.id.videoIcon);
        videoRecordDialog.setOnKeyListener(dialogOnKeyListener);
        progressBar = (ProgressBar) videoRecordDialog.findViewById(R.id.progressBar);

        // 750 / 15 * 6 evaluates to 300, matching the 300 ticks of the 50 ms timer over 15
        // seconds.
        progressBar.setMax(750 / 15 * 6);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);

        headPanel = (RelativeLayout) videoRecordDialog.findViewById(R.id.head_panel);
        actionPanel = (RelativeLayout) videoRecordDialog.findViewById(R.id.action_panel);
        message = (TextView) videoRecordDialog.findViewById(com.sun.support.R.id.message);
        setVideoRecordDialog(1.3333f);

    }

    /**
     * Sizes the preview views and the dialog window for a given width-to-height ratio. The window
     * height is the preview height plus the natural heights of the head and action panels.
     */
    private void setVideoRecordDialog(float ratio) {
        int totalHeight = 0;

        // With a 1080-pixel screen width and ratio 1.3333, this gives int(810.02) = 810 pixels of
        // preview height.
        int surfaceNeedHeight = (int) (Env.ScreenWidth / ratio);
        LogUtil.d("test", "surfaceNeedHeight = " + surfaceNeedHeight);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(Env.ScreenWidth, surfaceNeedHeight);
        videoIconView.setLayoutParams(surfaceParams); // 需要设置surfaceLayout的大小

        LogUtil.d("test", "surfaceNeedWidth=" + (int) (surfaceNeedHeight * ratio) + " surfaceNeedHeight=" + surfaceNeedHeight);
        surfaceView.setLayoutParams(surfaceParams); // 需要设置surfaceLayout的大小

        totalHeight += surfaceNeedHeight;
        // UNSPECIFIED specs let each panel measure to its own content height, which is then added
        // to the window height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        headPanel.measure(w, h);
        actionPanel.measure(w, h);
        totalHeight += headPanel.getMeasuredHeight();
        totalHeight += actionPanel.getMeasuredHeight();
        WindowManager.LayoutParams params = videoRecordWindow.getAttributes();
        params.height = totalHeight;
        params.width = Env.ScreenWidth;
        videoRecordWindow.setAttributes(params);
        videoRecordDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        videoRecordDialog.show();
    }

    /**
     * Can run several times (cancel button, back key, success, error). The null checks and the
     * shutdown pool make repeats harmless. Recorder and camera release are posted to the handler
     * rather than done inline.
     */
    public void dismiss() {
        dismissed = true;
        if (animationTimer != null)
            animationTimer.cancel();
        // Moving from a recording state back to INIT stops the polling task from treating a later
        // press as a hold.
        if (state == STATE_RECORDING || state == STATE_RECORD_STARTING)
            state = STATE_INIT;
        if (videoRecordDialog != null)
            videoRecordDialog.dismiss();

        mPool.shutdownNow();

        handler.post(new Runnable() {
            @Override
            public void run() {
                releaseRecord();
                releaseCamera();
                if (checkCanRecordScheduler != null) {
                    checkCanRecordScheduler.cancel();
                    checkCanRecordScheduler = null;
                }
            }
        });
    }

    /**
     * 初始化Camera
     */
    private void initCamera() {
        // On a granted camera permission, opens camera 0, prefers auto focus over continuous-video
        // focus, and applies the chosen preview size with a 90° rotation. If the camera comes back
        // null, the dialog is closed. A denial only shows a toast, and the dialog stays open.
        RxPermissions.getInstance(ctx).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        camera = Camera.open(0);  // attempt to get a Camera instance
                        if (camera == null) {
                            dismiss();
                            T.showShort(ctx, "相机打开失败，请确认已允许权限或重启再试");
                        } else {
                            Camera.Parameters parameters = camera.getParameters();
                            videoSize = VideoRecordUtil.getOptimalVideoSize(parameters);
                            List<String> focusModes = parameters.getSupportedFocusModes();
                            if (focusModes != null) {
                                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) { // 注意录影模式与拍照模式的区别
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                }
                            }
                            Camera.Size preview = VideoRecordUtil.getOptimalPreviewSize(parameters);
                            Log.d("test", "preview.width=" + preview.width + " preview.height=" + preview.height);
                            parameters.setPreviewSize(preview.width, preview.height);
                            parameters.setRotation(90);
                            camera.setParameters(parameters);

                            // Sends the preview size so handleMessage can stretch the texture view
                            // to it.
                            handler.obtainMessage(MSG_CAMERA_INIT_SUCRESS, preview).sendToTarget();

                            camera.setDisplayOrientation(90);
                            camera.setPreviewTexture(surface);
                        }
                    } catch (Exception e) {
                        broadcastError(e, true);
                    }
                } else {
                    T.showShort(ctx, "未获取相机权限");
                }
            }
        });
    }


    /**
     * Sets camera to null only if stopPreview and release both succeed. An exception is printed,
     * and the camera field stays set.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The state becomes PREVIEWING, and the placeholder icon is hidden, only if startPreview and
     * autoFocus do not throw. Otherwise the error path closes the dialog. The focus callback only
     * logs.
     */
    private void startPreview() {
        try {
            camera.startPreview();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        Log.d("test", " onAutoFocus " + success);
                    } else {
                        Log.d("test", " onAutoFocus " + success);
                    }
                }
            });
            state = STATE_PREVIEWING;
            videoIconView.setVisibility(View.GONE);
        } catch (Exception e) {
            broadcastError(e, true);
        }
    }

    /**
     * 录制所需准备工作
     */
    private void initRecord() {
        // Reuses an existing recorder after reset, or creates one. Preview is stopped and the
        // camera unlocked so that MediaRecorder can take it over; stopRecord locks it again.
        try {
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            } else {
                mediaRecorder = new MediaRecorder();
            }
            if (camera != null) {
                camera.stopPreview();
                camera.unlock();
            } else {
                initCamera();
            }
            mediaRecorder.setCamera(camera);
            mediaRecorder.setOnErrorListener(mediaRecorderErrorListener);
            // MediaRecorder requires the sources before the output format, and the encoders and
            // size after it. The bit rate is 2 * 1024 * 1024 = 2,097,152 bits per second, and the
            // 90° hint matches the camera rotation.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (videoSize != null)
                mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setMaxDuration(15000);
            mediaRecorder.setOutputFile(vecordFile.getAbsolutePath());
        } catch (Exception e) {
            broadcastError(e, true);
        }
    }


    /**
     * After RECORD_AUDIO is granted, creates the output file, configures and starts the recorder,
     * then counts 50 ms ticks. The 300th tick cancels the timer and sends MSG_RECORDING_SUCRESS.
     * Any failure goes through broadcastError, which closes the dialog.
     */
    public void startRecord() {

        RxPermissions.getInstance(ctx).request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        createRecordDirAndFile();
                        initRecord();
                        if (mediaRecorder != null) {
                            // prepare() must come before start(). An exception from start() is
                            // reported as an error and the progress timer is not started.
                            mediaRecorder.prepare();
                            try {
                                mediaRecorder.start();
                            } catch (IllegalStateException rt) {
                                broadcastError(rt, true);
                                return;
                            } catch (RuntimeException re) {
                                broadcastError(re, true);
                                return;
                            } catch (Exception e) {
                                broadcastError(e, true);
                                return;
                            }
                            // The count is reset only after a successful start, so the 3-second
                            // check on release measures real recording time.
                            recordTimeCount = 0;
                            animationTimer = new Timer();
                            animationTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    recordTimeCount++;
                                    // Each tick pushes the new count to the progress bar through
                                    // the handler.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(recordTimeCount);
                                        }
                                    });
                                    if (recordTimeCount == RECORD_MAX_TIME * 20) {
                                        Message message = new Message();
                                        message.what = MSG_RECORDING_SUCRESS;
                                        animationTimer.cancel();
                                        handler.sendMessage(message);
                                    }
                                }
                            }, 0, 50);
                        }
                    } catch (IOException re) {
                        broadcastError(re, true);
                    }
                } else {
                    T.showShort(ctx, "未获取录音权限");
                }
            }
        });
    }

    /**
     * 录制完毕，资源释放
     */
    private void stopRecord() {
        // Stops the recorder but does not release it. releaseRecord does that separately, and
        // cancelRecord and dismiss call both.
        MediaRecorder mr = mediaRecorder;
        try {
            if (mr != null) {
                // 不需要接受任何消息
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                try {
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 重新锁定摄像头,以便之后的操作
                camera.lock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 录制完毕，可以释放资源
    private void releaseRecord() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.release();
                mediaRecorder = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_RECORDING_SUCRESS) {
            onSuccessRecord();
        } else if (msg.what == MSG_CAMERA_INIT_SUCRESS) {
            Camera.Size preview = (Camera.Size) msg.obj;
            float videoRatio = (float) (1.0 * preview.width / preview.height);
            surfaceView.setScaleY(1.3333f * videoRatio);
        } else if(msg.what == MSG_RECORDER_STARTED) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * 取消录制
     */
    public void cancelRecord() {
        // Deletes the partial file before stopping and releasing the recorder, then returns to
        // PREVIEWING so a new press can count.
        if (vecordFile != null && vecordFile.exists())
            vecordFile.delete();
        stopRecord();
        releaseRecord();
        state = STATE_PREVIEWING;
    }

    /**
     * 录制完成
     */
    public void onSuccessRecord() {
        // Only the first call acts. The state switches to FINISH before stopping, then the
        // listener receives the file, and then the dialog closes.
        if (state == STATE_RECORDING) {
            state = STATE_FINISH;
            stopRecord();
            if (recorderListener != null) {
                recorderListener.onSuccess(vecordFile);
            }
            dismiss();
        }
    }

    /**
     * Shown while the finger is outside the button: red background and the slide-off cancel hint.
     */
    public void cancelAnimations() {
            message.setBackgroundColor(ctx.getResources().getColor(android.R.color.holo_red_light));
            message.setTextColor(ctx.getResources().getColor(android.R.color.white));
            message.setText("松手取消");
    }

    public void showPressMessage() {
        message.setVisibility(View.VISIBLE);
        message.setBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
        message.setTextColor(ctx.getResources().getColor(android.R.color.white));
        message.setText("上滑取消");
    }

    /**
     * Creates a uniquely named video*.mp4 in the recorder cache directory. On failure it reports
     * an error and leaves vecordFile unchanged.
     */
    void createRecordDirAndFile() {
        try {
            vecordFile = File.createTempFile("video", ".mp4", VideoRecordUtil.getVideoRecordCacheDirPath());
        } catch (IOException e) {
            e.printStackTrace();
            broadcastError(e, true);
        }
    }

    /**
     * Closes the recorder, then posts onFailure to the listener when needClientHandle is true. The
     * state is set to ERROR last, after dismiss has already run.
     */
    void broadcastError(final Exception e, final boolean needClientHandle) {
        e.printStackTrace();
        dismiss();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recorderListener != null && needClientHandle)
                    recorderListener.onFailure(e);
            }
        });
        state = STATE_ERROR;
    }

    /**
     * Result callbacks. onSuccess is called directly from onSuccessRecord before the dialog
     * closes, while onFailure is posted through the handler.
     */
    public interface RecorderListener {
        // 成功录制视频后，返回文件
        void onSuccess(File videoFile);

        // 失败后提示
        void onFailure(Exception error);
    }

    /**
     * Checked exception carrying only a message.
     */
    public class NoCameraPermission extends Exception {
        public NoCameraPermission(String detailMessage) {
            super(detailMessage);
        }
    }

}
