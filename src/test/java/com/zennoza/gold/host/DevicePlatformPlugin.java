package com.zennoza.gold.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The host presents itself to Retrofit as a device does: Retrofit chooses its Android platform, whose
 * callbacks arrive on the main looper, only on a VM named "Dalvik". Before each app starts, Retrofit's platform is
 * chosen in the app's class loader under that name, which is then given back, so nothing else sees it.
 * As those callbacks post to the main looper, an answer that comes in after a test has ended would run while the
 * next app is being set up; each app starts with the empty main queue a new process has.
 */
public class DevicePlatformPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowPausedLooper.resetLoopers();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, DevicePlatformPlugin.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
