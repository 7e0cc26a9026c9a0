package com.brirotro.sdk.loader;

import com.brirotro.sdk.common.utils.log.LogUtils;

/**
 * Loads the SDK's native library once. The library is not part of this build: without it the
 * native methods of core.* fail when called, and BrirotroLibrary does their work in Java.
 */
public class NativeLoader {

    public static final String LIBRARY = "brirotro-core";
    public static volatile boolean loaded;
    public static volatile boolean tried;

    public static synchronized boolean load() {
        if (!tried) {
            tried = true;
            try {
                System.loadLibrary(LIBRARY);
                loaded = true;
            } catch (Throwable e) {
                LogUtils.w("NativeLoader", "native library " + LIBRARY + " not loaded: " + e.getMessage());
            }
        }
        return loaded;
    }
}
