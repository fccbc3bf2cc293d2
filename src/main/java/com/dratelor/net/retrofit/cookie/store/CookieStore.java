/*
 * Contract for holding OkHttp cookies by URL: add and fetch per URL, list all, and remove one or
 * every cookie.
 */
package com.dratelor.net.retrofit.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();
}
