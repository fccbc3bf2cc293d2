/*
 * Counts started activities in a static counter that every instance shares: the step from 0 to 1
 * calls onFront, and from 1 to 0 calls onBack. The count moves only while callbacks are
 * registered. If register runs after an activity has started, that activity's stop drives the
 * count below zero. With two instances registered, each start adds two, so the count skips 1 and
 * onFront never fires.
 */
package com.dratelor.cloudss.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tells when the app comes to the front or goes to the back, by counting started activities.
 */
public class AppFrontBackHelper {

    private static int startedActivities = 0;

    private OnAppStatusListener mOnAppStatusListener;

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            // Going from one activity to another starts the new one before the old one stops (1,
            // 2, then 1), so no back/front pair fires.
            if (startedActivities == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Leaves the count and the listener as they are.
     */
    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * True while at least one of the app's activities is started.
     */
    public static boolean isAppOnForeground(Context context) {
        return startedActivities > 0;
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
