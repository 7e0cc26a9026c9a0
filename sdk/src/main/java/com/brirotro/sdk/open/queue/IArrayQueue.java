package com.brirotro.sdk.open.queue;

import java.io.IOException;
import java.util.List;

/**
 * A named queue whose entries are batches of items.
 */
public interface IArrayQueue<T> {

    void add(T[] items) throws IOException;

    void add(Class<T> type, List<T> items) throws IOException;

    T[] peek();

    T[] remove(boolean flush);

    int size();

    boolean isEmpty();

    void flush();

    void close();

    void gc();
}
