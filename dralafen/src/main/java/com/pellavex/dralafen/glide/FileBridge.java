package com.pellavex.dralafen.glide;

import java.io.File;

/**
 * 包装 Glide 解码得到的文件，记录是否已被回收
 */
public class FileBridge {
    private final File file;
    private boolean recycle;

    public FileBridge(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isRecycle() {
        return recycle;
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }
}
