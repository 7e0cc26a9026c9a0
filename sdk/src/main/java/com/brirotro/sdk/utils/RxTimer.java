package com.brirotro.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Timers on an io thread, so an action may block or read the database: timer runs an action once
 * after a delay, interval every period; each returns an id that cancel takes.
 */
public class RxTimer {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private final Map<Long, Disposable> tasks = new ConcurrentHashMap<>();

    public interface RxAction {
        void action(long number);
    }

    public long timer(long milliseconds, final RxAction action) {
        final long id = NEXT_ID.getAndIncrement();
        tasks.put(id, Observable.timer(milliseconds, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        tasks.remove(id);
                        if (action != null) {
                            action.action(number);
                        }
                    }
                }));
        return id;
    }

    public long interval(long milliseconds, final RxAction action) {
        long id = NEXT_ID.getAndIncrement();
        tasks.put(id, Observable.interval(milliseconds, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (action != null) {
                            action.action(number);
                        }
                    }
                }));
        return id;
    }

    public void cancel(long id) {
        Disposable task = tasks.remove(id);
        if (task != null && !task.isDisposed()) {
            task.dispose();
        }
    }

    public void cancel() {
        for (Long id : tasks.keySet()) {
            cancel(id);
        }
    }
}
