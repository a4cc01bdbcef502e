package com.zennoza.gold.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: Robolectric's ActivityThread cannot start the embedded activities of an ActivityGroup
 * (the tabs of a TabActivity). This starts each one as Robolectric starts activities, with the
 * group's activity as its parent, and hands its window to the tab host, as the platform does.
 */
@Implements(LocalActivityManager.class)
public class LocalActivityManagerShadow {

    @RealObject
    private LocalActivityManager realManager;

    private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
    private Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> controller = started.get(id);
        if (controller == null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Shadows.shadowOf(controller.get()).setParent(ReflectionHelpers.getField(realManager, "mParent"));
            // Not made visible on its own: its window's decor view goes into the tab host's content,
            // which it could not join while attached to a window of its own.
            controller.create().start().postCreate(null).resume();
            started.put(id, controller);
        } else if (current != controller.get()) {
            controller.resume();
        }
        current = controller.get();
        return current.getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }

    @Implementation
    protected String getCurrentId() {
        for (Map.Entry<String, ActivityController<? extends Activity>> e : started.entrySet()) {
            if (e.getValue().get() == current) {
                return e.getKey();
            }
        }
        return null;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = started.get(id);
        return controller == null ? null : controller.get();
    }
}
