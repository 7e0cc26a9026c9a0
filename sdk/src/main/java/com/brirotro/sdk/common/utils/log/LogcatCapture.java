/*
 * Runs logcat for one tag on a background thread and hands each output line to a listener until
 * stopped. startMonitor sets the started flag, creates a SingleScheduler, subscribes to a
 * serialized PublishSubject on it, and then emits one task that runs executeCommand. stopMonitor
 * clears the flag, completes and disposes that pipeline, shuts the scheduler down, and replaces
 * the subject and disposables so a later start works. The volatile started flag is the only state
 * shared between the calling thread and the reading thread.
 */
package com.brirotro.sdk.common.utils.log;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 监听Logcat工具类
 */
public class LogcatCapture {

    /**
     * 监听事件监听器
     */
    public interface LogcatListener {

        /**
         * Optional hook, called on the reading thread before the logcat process is started.
         */
        default void onStart() {
        }

        /**
         * Optional hook, called by stopMonitor on the caller's thread, not when logcat output
         * ends.
         */
        default void onComplete() {
        }

        /**
         * Called once per output line, on the scheduler thread.
         */
        void onLogcatUpdate(String line);
    }

    private static final String ANDROID_LOG_TIME_FORMAT = "MM-dd HH:mm:ss.SSS";
    /**
     * Static, so all instances share it; SimpleDateFormat is not thread-safe, hence the
     * synchronized block around format.
     */
    private static SimpleDateFormat logCatDate = new SimpleDateFormat(ANDROID_LOG_TIME_FORMAT);
    private Subject<Runnable> subject = PublishSubject.<Runnable>create().toSerialized();
    /**
     * Holds the subscription to subject so stopMonitor can dispose it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private SingleScheduler scheduler;
    /**
     * Volatile so the reading thread sees a stop made on another thread.
     */
    private volatile boolean started;
    public LogcatListener listener;

    public LogcatCapture(LogcatListener listener) {
        this.listener = listener;
    }

    private void executeCommand(String filterTag) {
        listener.onStart();
        BufferedReader reader = null;
        try {
            List<String> cmd = new ArrayList<>();
            cmd.add("logcat");
            // Reads the main buffer in time format; -s silences every tag by default, and the
            // filter specs below let only filterTag through, at verbose level.
            cmd.add("-bmain");
            cmd.add("-vtime");
            cmd.add("-s");
            // Without `-d` logcat keeps running, so readLine waits for new lines. `-T` now limits
            // the output to lines logged from this moment on.
            String startTime;
            synchronized (logCatDate) {
                startTime = logCatDate.format(new Date());
            }
            cmd.add("-T" + startTime);  //得到当前的时间作为开始时间
            cmd.add(filterTag + ":V");
            cmd.add("*:S");
            Process process = new ProcessBuilder().command(cmd).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Checked only after a line arrives, so a stop takes effect when the next line is
                // logged.
                if (!started) {
                    break;
                }
                listener.onLogcatUpdate(line);
            }
        } catch (Exception e) {
            // A failure to start the process or to read is only logged; onComplete is not called
            // here.
            LogUtils.e(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 监听日志事件
     *
     * @param tag 过滤的日志标签
     */
    public void startMonitor(String tag) {
        if (started) {
            return;
        }
        started = true;
        scheduler = new SingleScheduler();
        // Must subscribe before the onNext below, because a PublishSubject drops items emitted
        // while it has no subscriber.
        subject.observeOn(scheduler).subscribe(new Observer<Runnable>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onComplete() {

            }
        });
        //设置过滤
        Runnable runnable = () ->
                executeCommand(tag);
        subject.onNext(runnable);
    }

    /**
     * 停止监听日志事件
     */
    public void stopMonitor() {
        if (!started) {
            return;
        }
        started = false;
        // Completing the subject ends the subscription, and dispose plus shutdown release the
        // single worker thread.
        subject.onComplete();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        scheduler.shutdown();
        // A completed subject and a disposed CompositeDisposable cannot be reused, so fresh ones
        // let startMonitor run again.
        subject = PublishSubject.<Runnable>create().toSerialized();
        disposables = new CompositeDisposable();

        listener.onComplete();
    }
}
