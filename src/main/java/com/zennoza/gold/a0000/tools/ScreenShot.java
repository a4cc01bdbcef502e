package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.os.Environment;

/**
 * Where screenshots and shared images are written.
 */
public class ScreenShot {

    /**
     * Root of the external storage, or "" with a toast when no SD card is mounted.
     */
    public static String getSDCardPath(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        MyToasts.showShortO(context, "没有查找到SD卡");
        return "";
    }
}
