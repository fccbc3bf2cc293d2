/*
 * Marks an object that can hand out its CookieStore.
 */
package com.dratelor.net.retrofit.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
