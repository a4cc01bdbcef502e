/*
 * Shows and hides a caller-owned ProgressDialog as a cancelable, indeterminate spinner, through
 * one lazily created shared helper.
 */
package com.zennoza.gold.trading.utils;

import android.app.ProgressDialog;

import com.zennoza.gold.trading.service.TradeDataCache;

public class ProgressDialogHelper {

    private static ProgressDialogHelper instance = null;

    /**
     * Synchronized lazy creation; the helper holds no state, so the single instance only groups
     * these methods.
     */
    public static synchronized ProgressDialogHelper getInstance(){
        if(instance == null){
            synchronized (TradeDataCache.class){
                if(instance == null){
                    instance = new ProgressDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * progressDialog must be non-null, because it is configured starting on the first line of the
     * method.
     */
    public void showProgress(ProgressDialog progressDialog, String msg){
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage(msg);
        // 设置ProgressDialog 的进度条是否不明确
        progressDialog.setIndeterminate(true);
        // 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(true);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if (progressDialog != null){
            progressDialog.show();
        }
    }
    /**
     * Accepts null and then does nothing; the caller keeps ownership of the dialog.
     */
    public void dismissProgress(ProgressDialog progressDialog) {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
