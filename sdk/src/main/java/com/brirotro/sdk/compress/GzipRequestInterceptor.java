/*
 * Compresses outgoing OkHttp request bodies with gzip when the caller has already set a
 * Content-Encoding header containing gzip, and forwards every other request unchanged. intercept
 * chooses the path and then wraps the body twice: gzipBody streams it through a GzipSink, and
 * bufferBody runs that stream into memory so the new body has a known length.
 */
package com.brirotro.sdk.compress;

import com.brirotro.sdk.common.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        if(originalRequest.body() == null) {
            return chain.proceed(originalRequest);
        }

        String contentEncoding = originalRequest.header("Content-Encoding");
        if(StringUtils.isEmpty(contentEncoding)) {
            return chain.proceed(originalRequest);
        }

        // This is a substring test, so values such as "gzip, deflate" also match. The header is
        // left as the caller set it.
        if(!contentEncoding.contains("gzip")) {
            return chain.proceed(originalRequest);
        }

        // Order matters here: gzipBody reports length -1, and wrapping it in bufferBody compresses
        // the body at once, so the request carries a real length.
        Request compressedRequest = originalRequest.newBuilder()
                .method(originalRequest.method(), bufferBody(gzipBody(originalRequest.body())))
                .build();

        return chain.proceed(compressedRequest);
    }

    public final RequestBody bufferBody(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        body.writeTo(buffer);

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot copies the bytes without consuming the buffer, so the body can be
                // written again, for example on a retry.
                sink.write(buffer.snapshot());
            }
        };
    }

    public final RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes deflation and writes the gzip trailer; without it the
                // compressed output would be cut short.
                gzipSink.close();
            }

            @Override
            public long contentLength() {
                return -1; // unknown length
            }
        };
    }
}
