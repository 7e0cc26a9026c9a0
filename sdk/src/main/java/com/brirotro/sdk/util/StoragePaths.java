package com.brirotro.sdk.util;

import com.brirotro.sdk.app.ContextHolder;

import java.io.File;

/** Where the SDK keeps its files: the app's files folder, with a trailing separator. */
public class StoragePaths {

    public static String getBaseDir() {
        return ContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator;
    }
}
