/*
 * Wraps a FileBridge as a Glide resource; when Glide recycles it, the bridge is flagged through
 * setRecycle(true) after the base recycle runs.
 */
package com.pellavex.dralafen.glide;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * @Description 包装类，使 {@link FileBridge} 正确回收
 */
public class FileBridgeResource extends SimpleResource<FileBridge> {
    public FileBridgeResource(FileBridge data) {
        super(data);
    }

    @Override
    public void recycle() {
        super.recycle();
        get().setRecycle(true);
    }
}
