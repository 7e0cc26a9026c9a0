/*
 * Base cache that wraps the abstract do* storage operations with argument checks and a read-write
 * lock. contains and get take the read lock, and put, remove and clear take the write lock. get
 * checks presence, then asks isExpired and removes a stale entry before reading. put with a null
 * value becomes a remove.
 */
package com.brirotro.sdk.cache;

import com.brirotro.sdk.utils.Utils;

import java.lang.reflect.Type;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractCache {

    /**
     * Shared by all locked operations on this instance. Subclasses are called inside it and must
     * not lock it again for writes while holding a read.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public abstract boolean doContains(Type type, String key);

    public abstract <T> T doGet(Type type, String key);

    public abstract <T> boolean doPut(String key, T value);

    public abstract boolean doClear();

    public abstract long doSize();

    public abstract boolean doRemove(String key);

    public abstract boolean isExpired(String key, long timeToLive);

    /**
     * Passes a time-to-live of 0, which the overload below treats as "never expire".
     */
    final public <T> T get(Type type, String key) {
        return get(type, key, 0L);
    }

    final public <T> T get(Type type, String key, long livedTIme) {
        Utils.checkNotNull(key, "key");
        // contains, remove and the read below each take the lock separately, not as one locked
        // step.
        if (!contains(type, key)) {
            return null;
        }
        boolean isExpired = isExpired(key, livedTIme);
        // An entry is dropped only when the subclass says it is expired and livedTime is non-zero,
        // so 0 turns expiry off.
        if (isExpired && livedTIme != 0L) {
            remove(key);
            return null;
        }
        lock.readLock().lock();
        try {
            return doGet(type, key);
        } finally {
            lock.readLock().unlock();
        }
    }

    final public <T> boolean put(String key, T value) {
        Utils.checkNotNull(key, "key");
        // A null value deletes the key and returns remove's result, so put(key, null) never stores
        // anything.
        if (value == null) {
            //remove key when value is null
            return remove(key);
        }
        lock.writeLock().lock();
        try {
            return doPut(key, value);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Runs without taking the lock.
     */
    public long size() {
        return doSize();
    }

    /**
     * Remove the key-value
     */
    final public boolean remove(String key) {
        lock.writeLock().lock();
        try {
            return doRemove(key);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Remove all key-values
     */
    final public boolean clear() {
        lock.writeLock().lock();
        try {
            return doClear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    final public boolean contains(Type type, String key) {
        lock.readLock().lock();
        try {
            return doContains(type, key);
        } finally {
            lock.readLock().unlock();
        }
    }
}
