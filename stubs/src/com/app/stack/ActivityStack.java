// Stand-in for the com.app.stack activity stack helper (no artifact published anywhere): keeps the open activities.
package com.app.stack;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /** Pushes the activity unless it is already on the stack; null is ignored. */
    public void add(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.push(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
