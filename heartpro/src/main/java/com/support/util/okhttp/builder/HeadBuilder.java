/*
 * Reuses GetBuilder's url, tag, params and headers, but builds an OtherRequest with method HEAD
 * and null for its first two arguments.
 */
package com.support.util.okhttp.builder;

import com.support.util.okhttp.request.OtherRequest;
import com.support.util.okhttp.request.RequestCall;

/**
 * @描述：HEAD 请求的builder类
 */
public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}
