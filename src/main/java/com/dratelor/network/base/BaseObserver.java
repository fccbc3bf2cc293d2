/*
 * Adapts an RxJava Observer to a two-method callback, passing each item to onCall and each error
 * to onError; completion is ignored.
 */
package com.dratelor.network.base;

import rx.Observer;

public class BaseObserver<T> implements Observer<T> {

    public OnCallback<T> listener = null;

    public BaseObserver(OnCallback<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            // Every error is reported with the fixed code "-100" and the throwable's message,
            // which may be null.
            listener.onError("-100", e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onCall(t);
        }
    }

    public interface OnCallback<T> {
        void onCall(T data);

        void onError(String code, String msg);
    }
}
