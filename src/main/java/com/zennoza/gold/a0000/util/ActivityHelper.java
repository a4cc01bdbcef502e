package com.zennoza.gold.a0000.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so the app can close them all on exit. Screens are held until they are
 * finished by finishAll; finished ones are dropped on the next registration.
 */
public class ActivityHelper {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void register(Activity activity) {
        addActivity(activity);
    }

    public static void setup(Activity activity) {
        addActivity(activity);
    }

    public static void init(Activity activity) {
        addActivity(activity);
    }

    public static synchronized void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
