package com.support.util.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 任意方法的请求：没有请求体时，GET/HEAD 把参数拼到地址上，其他方法把参数作为表单
 */
public class OtherRequest {
    private final RequestBody requestBody;
    private final String content;
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    Request generateRequest() {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    builder.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        RequestBody body = requestBody;
        String u = url;
        if (body == null && ("GET".equals(method) || "HEAD".equals(method))) {
            HttpUrl.Builder ub = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    ub.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            u = ub.build().toString();
        } else if (body == null) {
            FormBody.Builder fb = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            body = fb.build();
        }
        return builder.url(u).method(method, body).build();
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
