/*
 * Turns a server version reply into UI. showUpdateDialog either toasts a status or shows an update
 * dialog whose buttons depend on the reply's app field, and showDownloadDialog runs an
 * ApkDownloadTask behind a progress dialog and installs the APK when it completes. On Android 6.0
 * and later the confirm button passes the download URL to the UrlCallback instead of downloading.
 * A one-element boolean array shared by the close button, the cancel listener and the download
 * callback records user cancellation, so a download that finishes afterwards is not installed.
 */
package com.zennoza.gold.m000.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.network.RestModel;

import java.io.File;

public class UpdateDialogs {
    /**
     * app版本更新对话框
     * 在Android 6中不再自动下载apk文件
     */
    public static void showUpdateDialog(Context context, RestModel.VersionInfo v, boolean showMessage, UrlCallback listener) {
        // A null reply toasts only when showMessage is set; a reply with a non-zero code shows
        // nothing at all.
        if (v == null) {
            if (showMessage) MyApplication.setToast("未知错误");
        } else if (v.code == 0) {
            // 0 toasts (only with showMessage); 1 wires close and confirm; 2 turns confirm into
            // closing the host; 3 forces confirm. Any other value still shows the dialog, but with
            // the layout's default buttons and no handlers.
            int hasNew = v.app;
            if (hasNew == 0) {
                if (showMessage) MyApplication.setToast("已是最新版本");
            } else {
                String url = v.url;

                View view = LayoutInflater.from(context).inflate(R.layout.m000dialog_updata, null);
                // Built cancelable; the case for 3 switches that off afterwards.
                final Dialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();

                TextView textBody = (TextView) view.findViewById(R.id.text_body);
                Button closeButton = (Button) view.findViewById(R.id.close_btn);
                Button okButton = (Button) view.findViewById(R.id.ok_btn);

                textBody.setText(v.info);

                if (hasNew == 1) {
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // 在Android 6.0中不自动下载apk文件
                            // 仅仅通知客户端新版本的下载地址
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                listener.onUrlReceived(url);
                            } else {
                                showDownloadDialog(context, url);
                            }

                        }
                    });
                } else if (hasNew == 2) {
                    okButton.setText("确定");
                    closeButton.setVisibility(View.GONE);
                    // The click casts the context to TabActivity, so this case requires the dialog
                    // to be shown from one.
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ((TabActivity) context).finish();
                        }
                    });
                } else if (hasNew == 3) {
                    // Back presses and outside touches can no longer dismiss the dialog, leaving
                    // confirm as the only way out.
                    dialog.setCancelable(false);
                    okButton.setText("确定");
                    closeButton.setVisibility(View.GONE);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // 在Android 6.0中不自动下载apk文件
                            // 仅仅通知客户端新版本的下载地址
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                listener.onUrlReceived(url);
                            } else {
                                showDownloadDialog(context, url);
                            }
                        }
                    });
                }

                dialog.show();
            }
        }
    }

    /**
     * The progress dialog is shown before the task starts so the bar exists when progress arrives;
     * the thread-pool executor lets the download run alongside other AsyncTasks.
     */
    public static void showDownloadDialog(Context context, String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.m000number_progress_bar, null);
        final Dialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        dialog.show();

        // A final array so the anonymous listeners can both set and read the flag; it becomes true
        // once the user closes or cancels.
        final boolean[] cancel = new boolean[1];

        Button
                closeButton = (Button) view.findViewById(R.id.close_btn);
        NumberProgressBar
                downloadProgressBar = (NumberProgressBar) view.findViewById(R.id.numberbar);

        final ApkDownloadTask apkDownloadTask = new ApkDownloadTask(context, downloadProgressBar, new DownloadCallback() {
            @Override
            public void onError() {
                dialog.dismiss();
                MyApplication.setToast("网络异常，下载失败");
            }

            @Override
            public void onDownloaded(File apkFile) {
                dialog.dismiss();
                // Installs only when the user did not cancel and the task produced a file; null
                // means the download was cancelled or failed.
                if (!cancel[0] && apkFile != null) {
                    AppVersion.installApk(context, apkFile);
                }
            }
        });

        apkDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both the local flag and the task's flag, so the task deletes the partial
                // file at its next chunk.
                cancel[0] = true;
                apkDownloadTask.setCancelRequested(true);
                dialog.dismiss();
            }
        });

        // Covers back presses and outside touches, which dismiss the dialog without going through
        // the close button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancel[0] = true;
                apkDownloadTask.setCancelRequested(true);
            }
        });
    }
}
