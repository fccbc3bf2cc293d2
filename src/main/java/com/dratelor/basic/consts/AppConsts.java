package com.dratelor.basic.consts;

import android.os.Environment;

/**
 * Paths and asset names shared by the player screens.
 */
public class AppConsts {
    /**
     * The player's own working folder; it holds a .nomedia file so that nothing in it shows in the
     * gallery.
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + "/dormetiaPlayer/";
    public static final String LOG_PATH = APP_PATH + "log/";
    /**
     * Shutter sound played after a capture, stored uncompressed so that openFd can read it.
     */
    public static final String CAPTURE_SOUND_FILE = "capture.wav";
}
