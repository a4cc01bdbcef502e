package com.zennoza.gold.m000.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AppVersion {

    /**
     * The manifest's versionName, e.g. "3.1.0".
     */
    public static String getVersionName(Context context) {
        return new AppInfo(context).getVersionName();
    }

    /**
     * The version sent to the update check: the version name without dots, e.g. "310".
     */
    public static String getVersion(Context context) {
        String name = getVersionName(context);
        return name == null ? "" : name.replace(".", "");
    }

    /**
     * Opens the system installer for a downloaded apk.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
