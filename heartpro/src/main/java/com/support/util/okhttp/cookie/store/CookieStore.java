/*
 * Storage contract for okhttp cookies keyed by HttpUrl: add and look up per URL, list all, remove
 * one, or clear everything.
 */
package com.support.util.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * @描述：cookie 存储接口
 */

public interface CookieStore
{
    void add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();

}
