package com.brirotro.sdk.open.queue;

import java.io.IOException;
import java.util.List;

/**
 * A queue of items kept under a name, so that a handler made again for the same device finds
 * what the one before left.
 */
public interface IQueue<T> {

    void add(T... items) throws IOException;

    List<T> peekAll();

    T remove(boolean flush);

    int size();

    boolean isEmpty();

    void clear();

    void flush();

    void close();

    void gc();
}
