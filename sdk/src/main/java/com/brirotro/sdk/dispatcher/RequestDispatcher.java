package com.brirotro.sdk.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.request.BleRequest;

import java.util.LinkedList;

/**
 * Runs queued requests one at a time: the next one starts after the current one removes itself
 * (BleRequest.release) or is cancelled.
 */
public class RequestDispatcher {

    public final LinkedList<BleRequest> queue = new LinkedList<>();
    public BleRequest current;
    public Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void enqueue(BleRequest request) {
        queue.add(request);
        scheduleNext();
    }

    public synchronized void remove(BleRequest request) {
        queue.remove(request);
        if (current == request) {
            current = null;
            onFinish(request);
            scheduleNext();
        }
    }

    public synchronized void cancelAll() {
        for (BleRequest request : new LinkedList<>(queue)) {
            request.cancel();
        }
        queue.clear();
        if (current != null) {
            BleRequest request = current;
            current = null;
            request.cancel();
            onFinish(request);
        }
    }

    public final void scheduleNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchNext();
            }
        });
    }

    public synchronized void dispatchNext() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        current.setDispatcher(this);
        onDispatch(current);
        current.dispatch(this);
    }

    public void onDispatch(BleRequest request) {
    }

    public void onFinish(BleRequest request) {
    }
}
