package com.zennoza.gold.host;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (README "Start the program"): launches the manifest's launcher activity with
 * the real Application, follows each activity that the program starts, shows each tab of the main
 * tab host, and for every screen prints its class and visible texts and writes target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // the screen that Host draws
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHost {

    private int shot;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = Host.start(launch);
        for (int step = 0; step < 10 && current != null; step++) {
            TabHost tabs = current.findViewById(android.R.id.tabhost);
            if (tabs != null) {
                for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
                    tabs.setCurrentTab(i);
                    Host.settle();
                    show(current, "-" + tabs.getCurrentTabTag());
                }
                return;
            }
            show(current, "");
            Intent next = Host.nextStarted(current);
            current = next == null || next.getComponent() == null ? null : Host.start(next);
        }
    }

    private void show(Activity activity, String suffix) throws Exception {
        String name = String.format("%02d-%s%s", ++shot, activity.getClass().getSimpleName(), suffix);
        Host.screenshot(activity, name);
        System.out.println("SCREEN " + name + " " + activity.getClass().getName() + " " + Host.texts(activity));
    }
}
