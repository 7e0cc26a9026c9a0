package com.pellavex.dralafen.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把数据流写入缓存目录的文件，交给 FileBridge
 */
public class StreamFileDecoder implements ResourceDecoder<InputStream, FileBridge> {

    private final File cacheDir;

    public StreamFileDecoder(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        return true;
    }

    @Override
    public Resource<FileBridge> decode(InputStream source, int width, int height, Options options) throws IOException {
        File file = File.createTempFile("glide", ".gif", cacheDir);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new FileBridgeResource(new FileBridge(file));
    }
}
