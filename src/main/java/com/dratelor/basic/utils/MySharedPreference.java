/*
 * Keeps one SharedPreferences file and its editor in static fields, so any code can read and write
 * simple values without passing a Context. init must run before any put, because the putters use
 * the shared editor directly; only the first init takes effect, since later calls find mContext
 * already set. Each put applies at once, and getters return empty, false, 0 or the given default
 * for missing keys.
 */
package com.dratelor.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreference {
    private static Context mContext;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    /**
     * Default file name; the two-argument init's parameter shadows this field, so getters that
     * reopen the file always use this name.
     */
    private static String name = "MIX";

    public static void init(Context context) {
        try {
            // With this guard a second init, even one with another name, keeps the first context
            // and file.
            if (mContext == null) {
                mContext = context;
                sharedPreferences = context.getSharedPreferences(name,
                        Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context, String name) {
        try {
            if (mContext == null) {
                mContext = context;
                sharedPreferences = context.getSharedPreferences(name,
                        Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        // apply updates the in-memory values at once and queues the disk write, so a read right
        // after the put sees the new value.
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value){
        editor.putLong(key,value);
        editor.apply();
    }

    public static String getString(String key) {
        // Reopens the default file only if init did not set it; this still depends on mContext
        // from an earlier init.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean isDefault) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, isDefault);
    }

    public static int getInt(String key) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue){
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getLong(key, defValue);
    }
    public static void clearAll() {
        // Does nothing when init has not created an editor.
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
    }
    public static void remove(String key) {
        if (editor != null) {
            editor.remove(key);
            editor.apply();
        }
    }
}
