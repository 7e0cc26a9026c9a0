/*
 * Thin static wrappers that build OkHttpUtils requests and run them with the caller's callback: a
 * GET with params and headers, a string-body POST, and a multipart file POST carrying a
 * certificate header, where a tag lets callers group requests.
 */
package com.pellavex.heartpro.core.http;

import com.support.util.okhttp.OkHttpUtils;
import com.support.util.okhttp.builder.PostStringBuilder;
import com.support.util.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;

public class HttpUtil {

    public static void get(String url, String tag, Map<String, String> params, Map<String, String> heads, Callback callback) {
        OkHttpUtils.get().url(url).params(params).tag(tag).headers(heads).build().execute(callback);
    }

    public static void postString(String url, String tag, Map<String, String> heads, String content, String dataType, Callback callback) {
        PostStringBuilder build = OkHttpUtils.postString().url(url).content(content).headers(heads).tag(tag);
        build.build().execute(callback);
    }

    public static void postFile(String url, String tag, String name, String filename, File file, String certificate, Callback callback) {
        // An exception thrown while building or sending is printed and swallowed, so it never
        // reaches the caller.
        try {
            OkHttpUtils.post().url(url).addFile(name, filename, file).addHeader("certificate", certificate).tag(tag).build().execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same upload with no tag, passing null for it.
     */
    public static void postFile(String url, String name, String filename, File file, String certificate, Callback callback) {
        postFile(url, null, name, filename, file, certificate, callback);
    }
}
