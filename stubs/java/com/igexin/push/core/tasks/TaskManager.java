/*
 * Stand-in for the push service SDK: takes task data in; the push service itself is not here.
 */
package com.igexin.push.core.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    private static List<Object> processed;

    public static synchronized void prepare() {
        if (processed == null) {
            processed = new ArrayList<>();
        }
    }

    public static synchronized void process(Object data) {
        processed.add(data);
        Log.i("TaskManager", "processed " + data);
    }
}
