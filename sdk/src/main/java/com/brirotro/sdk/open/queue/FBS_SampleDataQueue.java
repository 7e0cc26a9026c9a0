package com.brirotro.sdk.open.queue;

import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Samples queued under a store name and a queue name. The entries live as long as the process,
 * whatever handler holds the queue.
 */
public class FBS_SampleDataQueue implements IQueue<SampleData> {

    public static final Map<String, LinkedList<SampleData>> stores = new ConcurrentHashMap<>();

    public final LinkedList<SampleData> entries;

    public FBS_SampleDataQueue(String storeName, String queueName) {
        String key = storeName + "/" + queueName;
        LinkedList<SampleData> list;
        synchronized (stores) {
            list = stores.get(key);
            if (list == null) {
                list = new LinkedList<>();
                stores.put(key, list);
            }
        }
        entries = list;
    }

    @Override
    public void add(SampleData... items) {
        synchronized (entries) {
            entries.addAll(Arrays.asList(items));
        }
    }

    @Override
    public List<SampleData> peekAll() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }

    @Override
    public SampleData remove(boolean flush) {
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
    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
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
