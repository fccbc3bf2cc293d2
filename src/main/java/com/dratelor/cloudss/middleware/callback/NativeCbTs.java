package com.dratelor.cloudss.middleware.callback;

import com.dratelor.basic.play.IHandlerLikeNotify;

/**
 * Turns the native player's events into the messages the screens handle.
 */
public class NativeCbTs {
    /**
     * native event types
     */
    public static final int TYPE_CONNECT = 0;
    public static final int TYPE_MEDIA = 1;
    public static final int TYPE_TALK = 4;
    /**
     * event states of TYPE_MEDIA
     */
    public static final int MEDIA_STREAM_INFO = 0;
    public static final int MEDIA_NEW_PICTURE = 1;
    public static final int MEDIA_PLAY_POSITION = 2;
    public static final int MEDIA_PLAY_OVER = 3;

    public static final int WHAT_CONNECT_STATE = 0xA1;
    public static final int WHAT_NORMAL_DATA = 0xA2;
    public static final int WHAT_TALK_STATE = 0xA4;
    public static final int WHAT_NEW_PICTURE = 0xA9;
    public static final int WHAT_PLAY_POSITION = 1;
    public static final int WHAT_PLAY_OVER = 50;

    /**
     * @param window    the window the event's player shows in
     * @param eventState for TYPE_CONNECT and TYPE_TALK the result code, for TYPE_MEDIA its kind
     */
    public static void transmit(IHandlerLikeNotify notifier, int eventType, int window, int eventState, String json) {
        switch (eventType) {
            case TYPE_CONNECT:
                notifier.onNotify(WHAT_CONNECT_STATE, window, eventState, json);
                break;
            case TYPE_TALK:
                notifier.onNotify(WHAT_TALK_STATE, window, eventState, json);
                break;
            case TYPE_MEDIA:
                if (eventState == MEDIA_STREAM_INFO) {
                    notifier.onNotify(WHAT_NORMAL_DATA, window, 0, json);
                } else if (eventState == MEDIA_NEW_PICTURE) {
                    notifier.onNotify(WHAT_NEW_PICTURE, window, 0, json);
                } else if (eventState == MEDIA_PLAY_POSITION) {
                    notifier.onNotify(WHAT_PLAY_POSITION, window, 0, json);
                } else if (eventState == MEDIA_PLAY_OVER) {
                    notifier.onNotify(WHAT_PLAY_OVER, window, 0, json);
                }
                break;
            default:
                break;
        }
    }
}
