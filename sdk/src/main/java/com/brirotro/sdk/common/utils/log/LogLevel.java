/*
 * Enumerates log levels, each carrying the android.util.Log priority it maps to, plus two extra
 * levels above ASSERT.
 */
package com.brirotro.sdk.common.utils.log;

public enum LogLevel {
    VERBOSE(android.util.Log.VERBOSE),
    DEBUG(android.util.Log.DEBUG),
    INFO(android.util.Log.INFO),
    WARN(android.util.Log.WARN),
    ERROR(android.util.Log.ERROR),
    ASSERT(android.util.Log.ASSERT),
    NOTHING(8),
    INTERNAL(9);


    /**
     * VERBOSE through ASSERT take the Android priorities 2 to 7; NOTHING and INTERNAL use 8 and 9.
     */
    int level;
    LogLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public int value() {
        return level;
    }

    /**
     * Maps a priority back to its constant by comparing each value(); any other number, such as 0
     * or 10, throws a RuntimeException instead of returning null.
     */
    public LogLevel valueOf(int level) {
        if (NOTHING.value() == level) {
            return NOTHING;
        }
        if (VERBOSE.value() == level) {
            return VERBOSE;
        }
        if (DEBUG.value() == level) {
            return DEBUG;
        }
        if (INFO.value() == level) {
            return INFO;
        }
        if (WARN.value() == level) {
            return WARN;
        }
        if (ERROR.value() == level) {
            return ERROR;
        }
        if (ASSERT.value() == level) {
            return ASSERT;
        }
        if (INTERNAL.value() == level) {
            return INTERNAL;
        }
        throw new RuntimeException("not the value of LogLevel");
    }
}
