package com.zennoza.gold.core.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Storage state and free space, for the advert images kept under files/image.
 */
public class StorageUtil {

    /**
     * Free space in KB of the data partition, which holds getFilesDir().
     */
    public static long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024L;
    }

    /**
     * Same figure as getFreeSpace: the cached drawer image is only used above a threshold of it.
     */
    public static long getLastCheckTime() {
        return getFreeSpace();
    }

    public static boolean isSdCardMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageReady(Context context) {
        return isSdCardMounted(context);
    }

    /**
     * Deletes the internal and external cache folders (CacheManager.clearCache).
     */
    public static void clearCache(Context context) {
        CacheManager.clearCache(context);
    }
}
