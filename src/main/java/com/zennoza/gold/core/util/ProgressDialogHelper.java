/*
 * Shows a cancelable indeterminate spinner with a message on a dialog the caller supplies, and
 * dismisses it later.
 */
package com.zennoza.gold.core.util;

import android.app.ProgressDialog;

/**
 * 贵金属统一 ProgressDialog 控制类
 */
public class ProgressDialogHelper {
    public void showProgress(ProgressDialog dialog, String message) {
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissProgress(ProgressDialog dialog) {
        // A null dialog is ignored, and any exception from dismiss is swallowed.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
