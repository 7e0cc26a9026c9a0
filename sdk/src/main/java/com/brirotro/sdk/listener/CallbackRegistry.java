/*
 * Contract for adding, removing or clearing listeners of type T and setting their Handler.
 */
package com.brirotro.sdk.listener;

import android.os.Handler;

public interface CallbackRegistry<T> {
    void add(T listener);

    void remove(T listener);

    void clear();

    void setHandler(Handler handler);
}
