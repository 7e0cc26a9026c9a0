/*
 * Lets Glide decode a ByteBuffer source into a FileBridge by handing it to a StreamFileDecoder.
 * Both handles and decode wrap the buffer in a fresh InputStream through ByteBufferUtil.toStream
 * and return whatever the stream decoder answers. The rules for which data is accepted therefore
 * live in StreamFileDecoder.
 */
package com.pellavex.dralafen.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @Description 该包装类使 {@link StreamFileDecoder} 能从 ByteBuffer 中解码文件内容
 */
public class BufferFileDecoder implements ResourceDecoder<ByteBuffer,FileBridge> {

    private final StreamFileDecoder mStreamFileDecoder;

    public BufferFileDecoder(StreamFileDecoder streamFileDecoder) {
        mStreamFileDecoder = streamFileDecoder;
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) throws IOException {
        return mStreamFileDecoder.handles(ByteBufferUtil.toStream(source),options);
    }

    @Override
    public Resource<FileBridge> decode(ByteBuffer source, int width, int height, Options options) throws IOException {
        return mStreamFileDecoder.decode(ByteBufferUtil.toStream(source),width,height,options);
    }
}
