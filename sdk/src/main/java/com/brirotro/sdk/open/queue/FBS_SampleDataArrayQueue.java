package com.brirotro.sdk.open.queue;

import com.brirotro.sdk.model.SampleData;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Batches of samples queued under a store name and a queue name, kept as long as the process.
 */
public class FBS_SampleDataArrayQueue implements IArrayQueue<SampleData> {

    public static final Map<String, LinkedList<SampleData[]>> stores = new ConcurrentHashMap<>();

    public final LinkedList<SampleData[]> entries;

    public FBS_SampleDataArrayQueue(String storeName, String queueName) {
        String key = storeName + "/" + queueName;
        LinkedList<SampleData[]> list = stores.get(key);
        if (list == null) {
            list = new LinkedList<>();
            LinkedList<SampleData[]> existing = stores.putIfAbsent(key, list);
            if (existing != null) list = existing;
        }
        entries = list;
    }

    @Override
    public void add(SampleData[] items) {
        synchronized (entries) {
            entries.add(items);
        }
    }

    @Override
    public void add(Class<SampleData> type, List<SampleData> items) {
        add(items.toArray(new SampleData[0]));
    }

    @Override
    public SampleData[] peek() {
        synchronized (entries) {
            return entries.peek();
        }
    }

    @Override
    public SampleData[] remove(boolean flush) {
        synchronized (entries) {
            return entries.poll();
        }
    }

    @Override
    public int size() {
        synchronized (entries) {
            return entries.size();
        }
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public void gc() {
    }
}
