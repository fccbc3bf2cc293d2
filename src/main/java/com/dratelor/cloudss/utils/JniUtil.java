package com.dratelor.cloudss.utils;

import android.content.Context;
import android.view.SurfaceHolder;

import com.dratelor.ui.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cloudplayer.CloudPlayer;

/**
 * Bridge to the native cloud player. Each stream is shown in a window; the player ids the native
 * side reports are mapped to windows here, so BaseApplication can route its events.
 */
public class JniUtil {
    /**
     * window → id of the player shown in it
     */
    public static HashMap<Integer, Integer> windowPlayerIdMap = new HashMap<Integer, Integer>();

    public static void cloudPlayerLogConfig(String logPath, int level) {
        CloudPlayer.logConfig(logPath, level);
    }

    public static void cloudPlayerInit(Context application) {
        CloudPlayer.init(application);
    }

    public static void cloudPlayerRelease() {
        CloudPlayer.release();
        windowPlayerIdMap.clear();
        BaseApplication.getInstance().playerIdWindowMap.clear();
        BaseApplication.getInstance().playerIdTalkMap.clear();
    }

    public static void cloudPlayerConnect(String url, int window, int channel, int stream) {
        disConnect(window);
        bind(window, CloudPlayer.connect(url, channel, stream));
    }

    /**
     * @param url the whole play-address reply of the server
     */
    public static void cloudPlayerPlayRecordByP2p(int window, String url, int channel, int stream, String startTime, String endTime) {
        disConnect(window);
        bind(window, CloudPlayer.playRecord(url, channel, stream, startTime, endTime));
    }

    private static void bind(int window, int playerId) {
        windowPlayerIdMap.put(window, playerId);
        BaseApplication.getInstance().playerIdWindowMap.put(playerId, window);
        // Started only once mapped, so none of its events is dropped.
        CloudPlayer.start(playerId);
    }

    public static void disConnect(int window) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            // Closing reports the disconnect while the window is still mapped.
            CloudPlayer.close(playerId);
            windowPlayerIdMap.remove(window);
            BaseApplication.getInstance().playerIdWindowMap.remove(playerId);
        }
    }

    public static void show(int window, SurfaceHolder holder) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.render(playerId, holder);
        }
    }

    /**
     * Asks the device for a key frame, which the player answers with a new picture.
     */
    public static void requestFullFrame(int window) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.requestKeyFrame(playerId);
        }
    }

    public static void cloudPlayerSkip(int window, String time) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.seek(playerId, time);
        }
    }

    public static void cloudPlayerPause(int window) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.pause(playerId, true);
        }
    }

    public static void cloudPlayerResume(int window) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.pause(playerId, false);
        }
    }

    public static void cloudPlayerOpenSound(int window) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.sound(playerId, true);
        }
    }

    public static void cloudPlayerCloseSound(int window) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.sound(playerId, false);
        }
    }

    /**
     * @param address the whole real-time play reply of the server
     */
    public static void javPlayerIntercomStart(int window, String address, int channel) {
        javPlayerIntercomStop(window);
        int playerId = CloudPlayer.talk(address, channel);
        BaseApplication.getInstance().playerIdTalkMap.put(playerId, window);
        CloudPlayer.start(playerId);
    }

    public static void javPlayerIntercomStop(int window) {
        for (Map.Entry<Integer, Integer> entry : BaseApplication.getInstance().playerIdTalkMap.entrySet()) {
            if (entry.getValue() == window) {
                CloudPlayer.close(entry.getKey());
                BaseApplication.getInstance().playerIdTalkMap.remove(entry.getKey());
                return;
            }
        }
    }

    /**
     * Records the window's stream to a file in the video folder.
     *
     * @return the file's path, or null when the window shows no stream
     */
    public static String startRecordByDev(int window, String name) {
        Integer playerId = windowPlayerIdMap.get(window);
        String path = FileManager.getInstance().getVideoDir() + fileName(name) + ".mp4";
        return playerId != null && CloudPlayer.startRecord(playerId, path) ? path : null;
    }

    public static void stopRecord(int window) {
        Integer playerId = windowPlayerIdMap.get(window);
        if (playerId != null) {
            CloudPlayer.stopRecord(playerId);
        }
    }

    /**
     * Saves the window's current picture to the capture folder.
     *
     * @return the file's path, or null when there is no picture
     */
    public static String captureWithDev(int window, String name) {
        Integer playerId = windowPlayerIdMap.get(window);
        String path = FileManager.getInstance().getCaptureDir() + fileName(name) + ".jpg";
        return playerId != null && CloudPlayer.capture(playerId, path) ? path : null;
    }

    private static String fileName(String name) {
        return name + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
