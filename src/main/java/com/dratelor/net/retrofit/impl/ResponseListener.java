/*
 * Callback pair that receives either a raw response body or a failure.
 */
package com.dratelor.net.retrofit.impl;

public interface ResponseListener {
    void onSuccess(String response);

    void onFailed(Throwable throwable);
}
