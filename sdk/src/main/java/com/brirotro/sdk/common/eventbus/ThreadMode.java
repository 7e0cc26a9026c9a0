package com.brirotro.sdk.common.eventbus;

/**
 * POSTING: on the posting thread; MAIN: on the main thread; BACKGROUND: on the bus's background
 * thread when posted from the main thread, else on the posting thread; ASYNC: always on a pool
 * thread.
 */
public enum ThreadMode {
    POSTING, MAIN, BACKGROUND, ASYNC
}
