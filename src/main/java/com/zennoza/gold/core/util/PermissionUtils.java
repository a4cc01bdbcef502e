package com.zennoza.gold.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zennoza.gold.m000.version.UrlCallback;
import com.zennoza.gold.m000.version.VersionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions, and the version check that leads to the apk download.
 */
public class PermissionUtils {

    /**
     * True when every permission is granted. Otherwise asks for the missing ones (the answer comes
     * to the activity's onRequestPermissionsResult with requestCode) and returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, requestCode);
        return false;
    }

    public static boolean checkAndRequest(Activity activity, String[] permissions, int requestCode) {
        return checkPermissions(activity, permissions, requestCode);
    }

    /**
     * Asks for those of the permissions that are not granted yet; nothing when all are.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        checkPermissions(activity, permissions, requestCode);
    }

    /**
     * Asks the server for the latest version (VersionChecker) and shows the update dialog. On
     * Android 6 and later the dialog hands the apk URL to the callback instead of downloading;
     * then the storage permissions are asked for with request code 13, whose answer the calling
     * activity's onRequestPermissionsResult turns into the download. showMessage also reports
     * "up to date" and errors.
     */
    public static void checkVersion(final Context context, boolean showMessage, final UrlCallback callback) {
        VersionChecker checker = new VersionChecker();
        checker.setListener(new UrlCallback() {
            @Override
            public void onUrlReceived(String apkDownloadUrl) {
                callback.onUrlReceived(apkDownloadUrl);
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 13);
            }
        });
        checker.checkVersion(context, showMessage);
    }

    public static void fetchUpdateUrl(Context context, boolean showMessage, UrlCallback callback) {
        checkVersion(context, showMessage, callback);
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }
}
