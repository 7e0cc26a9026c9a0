/*
 * Runs queued device commands one at a time on a single worker thread. enqueue adds a RealCommand
 * to a priority queue and posts dispatchNext to a serialized subject that is observed on a
 * SingleScheduler, so dispatching, finishing and cancelling run in posting order on that thread.
 * Only one command is current at a time: finish clears it and starts the next. destroy stops
 * dispatching, posts a cancel of everything, then completes the subject, which disposes the
 * subscription and shuts the scheduler down.
 */
package com.brirotro.sdk.base;

import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.utils.log.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class CommandDispatcher {

    public static final String TAG = "CommandDispatcher";
    public static final int QUEUE_CAPACITY = 1000;
    /**
     * toSerialized lets enqueue, finish and cancelAll call onNext from different threads without
     * breaking the subject's one-call-at-a-time rule.
     */
    public Subject<Runnable> commandSubject = PublishSubject.<Runnable>create().toSerialized();
    public CompositeDisposable disposables = new CompositeDisposable();
    public PriorityBlockingQueue<RealCommand> queue = new PriorityBlockingQueue<>(QUEUE_CAPACITY, new Comparator<RealCommand>() {
        @Override
        public int compare(RealCommand o1, RealCommand o2) {
            // The head of the queue is its least element, so reversing the ordinals puts
            // higher-ordinal priorities first: ordinals 2 and 0 give -2, so the ordinal-2 command
            // runs first. Commands of equal priority have no guaranteed order.
            return o2.getPriority().ordinal() - o1.getPriority().ordinal();
        }
    });

    /**
     * Written on the worker thread and read by enqueue and getCurrentCall from callers' threads,
     * so it is volatile.
     */
    public volatile RealCommand currentCall;
    public volatile boolean running = true;
    private final SingleScheduler scheduler = new SingleScheduler();

    public CommandDispatcher() {

        // The single-thread scheduler is what makes every posted runnable run strictly one after
        // another.
        commandSubject.observeOn(scheduler)
                .subscribe(new Observer<Runnable>() {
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
                        // Runs after every runnable posted before destroy, including the cancel.
                        if (!disposables.isDisposed()) {
                            disposables.dispose();
                        }
                        scheduler.shutdown();
                    }
                });
    }


    /**
     * With the type check and the scans holding the lock, a concurrent enqueue cannot add the same
     * 2001 data between the check and the add.
     */
    public synchronized void enqueue(RealCommand call) {
        // 类型为 2001 的命令若与当前或排队中的命令数据相同则丢弃
        if (call.getType() == 2001) {
            if (isDuplicate(call, currentCall)) {
                return;
            }

            for (RealCommand temp : queue) {
                if (isDuplicate(call, temp)) {
                    return;
                }
            }
        }

        // Gives the command a reference back to this dispatcher before it can run.
        call.setDispatcher(this);
        queue.add(call);

        // The field is copied to a local because destroy sets it to null. After destroy the
        // command is still queued, but nothing is posted to run it.
        Subject<Runnable> subject = commandSubject;
        if (subject == null) {
            return;
        }
        // 所有排队操作在单线程中
        subject.onNext(this::dispatchNext);
    }

    public void finish(RealCommand call) {
        if (!running) {
            return;
        }

        Subject<Runnable> subject = commandSubject;
        if (subject == null) {
            return;
        }

        // The current command is cleared even when it is not the one that finished; the mismatch
        // is only logged.
        subject.onNext(() -> {
            if (call != currentCall && currentCall != null) {
                LogUtils.w(TAG, "finish error: call = " + call.toString() + ", currentCall = " + currentCall.toString());
            }
            currentCall = null;
            dispatchNext();
        });
    }

    /**
     * Returns early when a command is current, so the extra dispatchNext posts from each enqueue
     * do nothing until finish clears it. execute is called while the lock is held.
     */
    public synchronized void dispatchNext() {
        if (!running) {
            return;
        }
        if (currentCall != null) {
            return;
        }

        RealCommand call = queue.poll();
        if (call == null) {
            return;
        }
        currentCall = call;
        currentCall.execute();
    }

    public void destroy() {
        // running goes false first, so a finish or dispatchNext still pending on the worker does
        // nothing and no new command starts.
        running = false;
        BluetoothLog.w("dispatcher on destroy");
        // The cancel is posted before onComplete, so it runs on the worker before the subject
        // completes. Nulling the field makes later enqueue, finish and cancelAll skip posting.
        cancelAll();
        Subject<Runnable> subject = commandSubject;
        if (subject != null) {
            subject.onComplete();
            commandSubject = null;
        }
    }

    public RealCommand getCurrentCall() {
        return currentCall;
    }

    /**
     * Returns true only when both are non-null, both have type 2001 and their request data match
     * element by element. Two null arrays count as equal.
     */
    public final boolean isDuplicate(RealCommand call, RealCommand currentCall) {
        if (call == null || currentCall == null) {
            return false;
        }
        if (call.getType() != currentCall.getType()) {
            return false;
        }
        if (call.getType() != 2001) {
            return false;
        }

        return Arrays.equals(call.getRequestData(), currentCall.getRequestData());
    }

    public void cancelAll() {

        Subject<Runnable> subject = commandSubject;
        if (subject == null) {
            return;
        }
        // 所有排队操作在单线程中
        subject.onNext(() -> {
            if (currentCall != null) {
                currentCall.onCancel();
                currentCall = null;
            }
            RealCommand call = queue.poll();
            while (call != null) {
                call.onCancel();
                call = queue.poll();
            }
            queue.clear();
        });
    }
}
