/*
 * Window helpers for an Activity: one colours the status bar, the other hides it through the
 * fullscreen flag.
 */
package com.dratelor.basic.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * @param colorRes a colour resource id
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // The window draws the status bar colour only with this flag set, so it is added before
        // the colour.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void hideStatusBar(Activity activity) {
        // Nothing here clears the flag again.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
