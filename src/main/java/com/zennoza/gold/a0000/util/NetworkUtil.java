package com.zennoza.gold.a0000.util;

import android.net.TrafficStats;
import android.os.SystemClock;

import com.zennoza.gold.core.util.NetworkUtils;

/**
 * Network state (isNetworkAvailable) and a rough download speed.
 */
public class NetworkUtil extends NetworkUtils {

    private static long lastBytes = -1;
    private static long lastTime;

    /**
     * Bytes per second received by the device since the previous call (the first call: the
     * average since boot), or -1 when the platform gives no traffic counts.
     */
    public static synchronized long getNetworkSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        if (bytes == TrafficStats.UNSUPPORTED) {
            return -1;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastBytes < 0) {
            lastBytes = 0;
            lastTime = 0;
        }
        long elapsed = Math.max(1, now - lastTime);
        long speed = (bytes - lastBytes) * 1000 / elapsed;
        lastBytes = bytes;
        lastTime = now;
        return speed;
    }
}
