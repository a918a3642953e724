/*
 * Static registry of SDK activities, so they can all be closed together. Each add must be paired
 * with a remove or a finishAll, because the list keeps a reference to every registered activity
 * until then.
 */
package com.telvonix.sdk.official.utils;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 界面管理
 */
public class ActivityManager {

    private static final List<Activity> sActivities = new CopyOnWriteArrayList<>();

    private ActivityManager() {
    }

    public static void add(Activity activity) {
        sActivities.add(activity);
    }

    public static void remove(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * 关闭 SDK 所有界面
     */
    public static void finishAll() {
        // The copy-on-write list iterates over a snapshot, so activities removing themselves
        // during this loop cause no ConcurrentModificationException.
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
