package com.zennoza.gold.m000.version;

public interface UrlCallback {
    /**
     * 在Android 6.0 中
     * 当检测到新版本时
     * 只获取到apk文件的url
     * 不自动下载apk文件
     */
    void onUrlReceived(String apkDownloadUrl);
}
