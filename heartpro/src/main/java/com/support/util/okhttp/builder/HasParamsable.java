/*
 * Adds request parameters either as a whole map or one key-value pair, returning the builder.
 */
package com.support.util.okhttp.builder;

import java.util.Map;

/**
 * 带参数接口
 */
public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
