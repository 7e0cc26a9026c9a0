/*
 * Builds thread pools sized from the CPU count and provides an Executor that runs tasks on the
 * Android main thread. Both pool factories use the same sizing, an unbounded queue and core-thread
 * timeout; they differ only in the thread factory.
 */
package com.brirotro.sdk.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils {
    public static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * Example: with 4 processors, the core size is 5 and the maximum is 9.
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final long KEEP_ALIVE_TIME = 1L;
    public static final ExecutorUtils INSTANCE = new ExecutorUtils();
    public final Executor mainThreadExecutor;

    public ExecutorUtils() {
        this.mainThreadExecutor = new MainThreadExecutor();
    }

    public static ExecutorService newDefaultExecutorService() {
        // Because the LinkedBlockingQueue has no bound, tasks wait in the queue once the core
        // threads are busy, so the pool does not grow past CORE_POOL_SIZE threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // With core timeout on, even core threads exit after one idle second, so an idle pool
        // holds no threads.
        allowCoreTimeout(executor, true);
        return executor;
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    public static ExecutorService newExecutorService(ThreadFactory sThreadFactory) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactory);
        allowCoreTimeout(executor, true);
        return executor;
    }

    public static void allowCoreTimeout(ThreadPoolExecutor executor, boolean isAllow) {
        executor.allowCoreThreadTimeOut(isAllow);
    }

    public static class MainThreadExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // A new Handler on the main Looper is built for each task; the task runs later on the
            // main thread, not inside execute.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
