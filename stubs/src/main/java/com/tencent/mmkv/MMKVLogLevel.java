package com.tencent.mmkv;

/** Stand-in for MMKV's log levels (MMKV, a native key-value store, is not served). */
public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
