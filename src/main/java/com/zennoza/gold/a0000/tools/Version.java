package com.zennoza.gold.a0000.tools;

import android.content.Context;

import com.zennoza.gold.m000.version.VersionChecker;

/**
 * App update check.
 */
public class Version {

    /**
     * Asks the server for the newest version and offers the update; showMessage also reports
     * "already the newest" (a check the user started).
     */
    public void check(Context context, boolean showMessage) {
        new VersionChecker().checkVersion(context, showMessage);
    }
}
