/*
 * Exposes the CookieStore an object keeps, so callers can read or clear its cookies.
 */
package com.support.util.okhttp.cookie.store;

/**
 * @描述：持有cookie 存储的接口
 */

public interface HasCookieStore
{
    CookieStore getCookieStore();
}
