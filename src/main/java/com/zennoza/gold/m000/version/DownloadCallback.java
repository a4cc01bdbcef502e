/*
 * Outcome listener for ApkDownloadTask: failure, or the finished file, which may be null.
 */
package com.zennoza.gold.m000.version;

import java.io.File;

public interface DownloadCallback {
    void onError();
    void onDownloaded(File file);
}
