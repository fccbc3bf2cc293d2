/*
 * Base for the per-glass players: subclasses implement connect, disconnect, switchStream and
 * sendFullFrame. Progress is reported through setConnectState, which stores the state and passes
 * it with the glass to the listener.
 */
package com.dratelor.cloudss.live.play.player;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceView;

import com.dratelor.cloudss.live.play.bean.Glass;

/**
 * Plays one glass's channel on a surface and keeps its connect state.
 */
public abstract class BasePlayHelper {
    protected final Context context;
    protected final Glass glass;
    protected SurfaceView surfaceView;
    protected OnStateChangeListener listener;
    /**
     * 33 connected, 34 stream info received, 35 playing, 36 disconnected or failed
     */
    protected int connectState;

    /**
     * Surface and listener are set through initSurfaceViewAndListener, which can be called again
     * later to bind the helper to another view and listener.
     */
    public BasePlayHelper(Context context, SurfaceView surfaceView, Glass glass, OnStateChangeListener listener) {
        this.context = context;
        this.glass = glass;
        initSurfaceViewAndListener(surfaceView, listener);
    }

    public void initSurfaceViewAndListener(SurfaceView surfaceView, OnStateChangeListener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
    }

    /**
     * Calls the listener with no null check, so the listener must be set; the glass is passed as
     * the data argument.
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
        listener.onUpdate(connectState, glass);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract void switchStream();

    public abstract void sendFullFrame();

    public interface OnStateChangeListener {
        void onUpdate(int state, Object data);

        void onGesture(int glassNo, int gesture, int distance, Point move, Point point);
    }
}
