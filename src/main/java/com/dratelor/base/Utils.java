/*
 * Hands out the application Context from BaseApplication's instance, for code that has no
 * Activity.
 */
package com.dratelor.base;

import android.content.Context;

import com.dratelor.ui.BaseApplication;

public class Utils {

    public static Context getApp() {
        return BaseApplication.getInstance();
    }
}
