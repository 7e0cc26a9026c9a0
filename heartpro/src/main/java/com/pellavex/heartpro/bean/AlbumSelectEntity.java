package com.pellavex.heartpro.bean;

/**
 * 相册选择结果
 */
public class AlbumSelectEntity {
    public AlbumSelectEntity(boolean success, int index) {
        this.success = success;
        this.index = index;
    }

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
    private int index;

    public int getIndex() {
        return index;
    }
}
