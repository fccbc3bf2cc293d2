/*
 * A single instance that init installs as the default uncaught-exception handler. It keeps the
 * handler it replaced and calls that one after appending the time, the thread name and the stack
 * trace to crash.log.
 */
package com.dratelor.cloudss.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception to crash.log in the app's log folder, then hands it on.
 */
public class ErrorUtil implements Thread.UncaughtExceptionHandler {
    private static final ErrorUtil instance = new ErrorUtil();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static ErrorUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        // This guard stops a second init from storing this instance as defaultHandler, which would
        // make a crash call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The true argument makes FileWriter append; if writing fails, the error is logged and the
        // exception is still passed on.
        try (PrintWriter writer = new PrintWriter(new FileWriter(FileManager.getInstance().getLogDir() + "crash.log", true))) {
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("ErrorUtil", "crash not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
