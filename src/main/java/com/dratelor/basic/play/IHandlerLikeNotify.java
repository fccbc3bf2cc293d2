package com.dratelor.basic.play;

/**
 * Receives player events the way a Handler receives messages.
 */
public interface IHandlerLikeNotify {
    void onNotify(int what, int arg1, int arg2, Object obj);
}
