package com.support.util.okhttp.builder;

import com.support.util.okhttp.request.OtherRequest;
import com.support.util.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST 一段字符串（默认 json）
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new OtherRequest(RequestBody.create(mediaType, content == null ? "" : content), content, "POST", url, tag, null, headers).build();
    }
}
