/*
 * Keeps listeners of type T with a Handler and a sync flag that callers read back; the Handler is
 * bound to the main looper until setHandler replaces it.
 */
package com.brirotro.sdk.listener;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CallbackDispatcher<T> implements CallbackRegistry<T> {

    /**
     * Copy-on-write set: a duplicate add is ignored, and code iterating it sees a snapshot
     * unaffected by concurrent add or remove.
     */
    public CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<>();
    public boolean sync;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    @Override
    public void add(T listener) {
        listeners.add(listener);
    }

    @Override
    public void remove(T listener) {
        listeners.remove(listener);
    }

    @Override
    public void clear() {
        listeners.clear();
    }

    public Set<T> getListeners() {
        return listeners;
    }

    public boolean isSync() {
        return sync;
    }
}
