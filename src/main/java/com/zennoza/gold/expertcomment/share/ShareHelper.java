/*
 * Opens the share dialog for an article, giving the dialog the title at construction and the link
 * just before it is shown.
 */
package com.zennoza.gold.expertcomment.share;

import android.content.Context;

import com.zennoza.gold.sharedialog.ShareDialog;

/**
 * 分享辅助类
 */

public class ShareHelper {

    /**
     * 分享文章
     *
     * @param url   href
     * @param title 标题
     */
    public static void shareArticle(Context context, String url, String title) {
        ShareDialog shareDialog = new ShareDialog(context, 10003, title);
        shareDialog.setUrl(url);
        shareDialog.showDialog();
    }
}
