/*
 * Reads the running package's version code, version name and manifest meta-data through
 * PackageManager when constructed. Version code, version name and package name live in static
 * fields, so each new instance overwrites them for every instance, while getMetaString reads the
 * meta-data bundle held by this instance.
 */
package com.zennoza.gold.m000.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {

    private PackageInfo packageInfo;
    private ApplicationInfo applicationInfo;
    private PackageManager packageManager;

    private static int versionCode;
    private static String versionName;
    private static String packageName;

    public AppInfo(Context context) {
        try {
            packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
        packageName = context.getPackageName();

    }

    /**
     * Unchecked cast to whatever type the caller expects; through getMetaString a non-string
     * meta-data value throws ClassCastException at the call site.
     */
    private <T> T getMetaData(String key) {
        return (T) applicationInfo.metaData.get(key);
    }

    public String getMetaString(String key) {
        return getMetaData(key);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

}
