/*
 * Reports and clears an app's cache. It covers the internal cache directory, plus the external one
 * only while external storage is mounted. getCacheSize walks each tree with getFileSize to sum
 * file lengths, then turns the total into a unit string with formatSize. clearCache removes both
 * trees depth first through deleteDirectory.
 */
package com.zennoza.gold.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理：获取大小、清空缓存
 */
public class CacheManager {
    public static String getCacheSize(Context context) {
        // Stays "0.00M" when the total is zero or any step throws.
        String cacheSize = "0.00M";
        try {
            long dataSize = getFileSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dataSize += getFileSize(context.getExternalCacheDir());
            }
            if (dataSize > 0) {
                cacheSize = formatSize(dataSize);
            }
        } catch (Exception ex) {
        }
        return cacheSize;
    }

    public static long getFileSize(File f) throws Exception {
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception ex) {
            // If listing or a nested step throws, the trace is printed and the size summed so far
            // is returned.
            ex.printStackTrace();
        }
        return size;
    }

    public static String formatSize(double size) {
        // Divides by 1024 per step, stops at the first unit below 1024 and rounds to two places
        // half up. For example, 1536 becomes 1.5 K and prints "1.50K", while 500 prints "500.00B".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return new BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    public static void clearCache(Context context) {
        deleteDirectory(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Children are deleted first because File.delete fails on a non-empty directory. The
            // first failure stops the walk and returns false.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file passed in is deleted directly, and a null dir yields false.
        return dir != null && dir.delete();
    }
}
