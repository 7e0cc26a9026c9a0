/*
 * Runs a press-and-hold MP3 recording with a pop-up indicator. initDialogAndStartRecord stamps
 * startTime, builds a dialog with a microphone image and a seconds label, and starts an
 * MP3Recorder on a new timestamped file. It also starts a polling thread. Every 200 ms that thread
 * posts message codes: 0 to 3 pick a volume image, -1 refreshes the seconds, and 100 ends the take
 * once MAX_TIME has passed. handleMessage applies these codes on the handler side. A take ends
 * through actionUp, finishRecord or cancelRecord, and dismissing the dialog also stops the
 * recorder.
 */
package com.pellavex.heartpro.core.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.pellavex.heartpro.app.HeartProConfig;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.core.util.SafeHandler;
import com.jalnovel.pellavex.R;

import java.io.File;
import java.io.IOException;

public class RecordButton extends Button implements MediaRecorder.OnErrorListener, Handler.Callback {

	private static final int MIN_INTERVAL_TIME = 1000; // 1s // 录音的最短录音时间
	private static int[] res = { R.mipmap.mic_2, R.mipmap.mic_3,
			R.mipmap.mic_4, R.mipmap.mic_5 };

	private MP3Recorder mRecorder;
	private String mFileName = null;
	private ObtainDecibelThread thread;
	/**
	 * Static, so it is shared by every RecordButton. It is set when a take starts and read by the
	 * polling thread, handleMessage, actionUp and finishRecord to measure elapsed time.
	 */
	private static long startTime;
	private final String SAVE_PATH = HeartProConfig.SAVE_SOUND_PATH;

	private Dialog recordIndicator;
	private ImageView view;
	private TextView duraView;
	private SafeHandler<RecordButton> handler = new SafeHandler<>(this);
	/**
	 * Last touch Y, written by onTouchEvent and read by the polling thread. A negative value means
	 * the finger is above the button. The thread then skips volume images, so the cancel image set
	 * by slideUp stays visible.
	 */
	private float y;
	private static final int MAX_TIME = 60500; // 毫秒
	private OnFinishedRecordListener finishedListener;

	private class ObtainDecibelThread extends Thread {

		private volatile boolean running = true;

		public void exit() {
			this.running = false;
		}

		@Override
		public void run() {
			while (running) {
				// Local copy, because stopRecording can set mRecorder to null from the UI thread
				// between the check and the getRealVolume call.
				MP3Recorder recorder = mRecorder;
				if (recorder == null || !running) {
					break;
				}
				int x = recorder.getRealVolume();// 录音分贝值
				if (x != 0 && y >= 0) {
					// Level is 10·log10(volume). Example: x = 1000 gives f = 30, which sends
					// message 1 and shows res[1]. x = 100 gives f = 20, which sends message 0.
					int f = (int) (10 * (Math.log(x) / Math.log(10)));
					if (f < 26) {
						handler.sendEmptyMessage(0);
					} else if (f < 32) {
						handler.sendEmptyMessage(1);
					} else if (f < 38) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
				// Sent on every tick, even when the volume is 0, so the seconds label keeps
				// counting.
				handler.sendEmptyMessage(-1);
				if ((System.currentTimeMillis() - startTime) > MAX_TIME) {
					// 关闭Recorder,提交数据,并且将界面初始化
					handler.sendEmptyMessage(100);
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public RecordButton(Context context) {
		super(context);
		this.init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {
	}


	public void slideUp() {
		if (view != null) {
			view.setImageResource(R.mipmap.mic_cancel);
		}
	}

	/**
	 * A release at or below the top edge within MAX_TIME sends the take; a release above the top
	 * edge discards it. A release at or below the top edge after MAX_TIME does nothing here,
	 * because message 100 from the polling thread finishes the take.
	 */
	public void actionUp(float y) {
		this.setSelected(false);
		if (y >= 0 && (System.currentTimeMillis() - startTime) <= MAX_TIME) {
			this.finishRecord();
		} else if (y < 0) {
			this.cancelRecord();
		}

	}




	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch go on to the parent RecordView, which drives recording.
		// Only y is kept for the polling thread.
		y = event.getY();
		return false;
	}



	public void initDialogAndStartRecord() {
		startTime = System.currentTimeMillis();
		recordIndicator = new Dialog(getContext(),
				R.style.like_toast_dialog_style);
		view = new ImageView(this.getContext());
		view.setImageResource(R.mipmap.mic_2);
		recordIndicator.setContentView(view, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		duraView = new TextView(this.getContext());
		duraView.setText("  0\"  最长20\"");
		duraView.setTextSize(15);
		duraView.setTextColor(getResources().getColor(com.sun.support.R.color.white));
		recordIndicator.addContentView(duraView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		recordIndicator.setOnDismissListener(onDismiss);
		recordIndicator.getWindow().getAttributes().gravity = Gravity.CENTER;

		// startRecording sets mRecorder to null on IOException, so the dialog appears only when
		// recording actually began.
		startRecording();
		if (mRecorder != null)
			recordIndicator.show();
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	// Finish record
	public void finishRecord() {
		// Captured before stopRecording, which sets mRecorder to null.
		boolean recorded = mRecorder != null;
		stopRecording();
		recordIndicator.dismiss();
		long intervalTime = System.currentTimeMillis() - startTime;
		// Takes under one second are removed from disk and never reported to the listener.
		if (intervalTime < MIN_INTERVAL_TIME) {
			AppUtil.showToast("时间太短！");
			File file = new File(mFileName);
			file.delete();
		} else {
			// Seconds are truncated, so 5999 ms is reported as 5.
			if (recorded && finishedListener != null)
				finishedListener.onFinishedRecord(mFileName, (int)(intervalTime / 1000));
		}

	}

	// Cancel record
	public void cancelRecord() {
		stopRecording();
		recordIndicator.dismiss();

		// stop recording and remove file
		File file = new File(mFileName);
		file.delete();
	}

	private void startRecording() {
		try {
			if (finishedListener != null)
				finishedListener.onStartRecord();

			StringBuilder sb = new StringBuilder(SAVE_PATH);
			sb.append("/tmp_sound_");
			sb.append(System.currentTimeMillis());
			sb.append(".mp3");
			setSavePath(sb.toString());
			// stopRecording resets mRecorder to null, so each take normally gets a fresh recorder
			// bound to the new file.
			if (mRecorder == null) {
				mRecorder = new MP3Recorder(new File(mFileName));
			}
			mRecorder.start();
			thread = new ObtainDecibelThread();
			thread.start();
			Vibrator vibrator = (Vibrator) this.getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder = null;
		}

	}

	private void stopRecording() {
		try {
			if (thread != null) {
				thread.exit();
				thread = null;
			}
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSavePath(String path) {

		File tFile = new File(path);
		if (!tFile.exists()) {
			// Keeps the text up to and including the last slash, so "/a/b/tmp_sound_1.mp3" gives
			// "/a/b/" and its folders are created.
			String dir = path.substring(0, path.lastIndexOf("/") + 1);
			File file = new File(dir);
			file.mkdirs();
		}
		mFileName = path;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Elapsed milliseconds are divided by 1000 after subtraction, so 12345 ms shows as 12.
		if (msg.what == -1) {
			duraView.setText("  " + (System.currentTimeMillis() - startTime)
					/ 1000 + "\"  最长60\"");
		} else if (msg.what == 100) {
			this.finishRecord();
		} else {
			// The remaining codes are 0 to 3 from the polling thread, which index the four
			// microphone images.
			this.view.setImageResource(res[msg.what]);
		}

		return false;
	}

	private final DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
			// finishRecord and cancelRecord stop recording before dismissing. The repeated call
			// here finds thread and mRecorder already null and does nothing.
			stopRecording();
		}
	};



	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath, int secs);
		public void onStartRecord();
	}
}
