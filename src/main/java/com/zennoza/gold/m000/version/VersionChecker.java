/*
 * Entry point for an update check: checkVersion requests version info and, once the reply arrives,
 * shows the update dialog with the current listener. Request errors are ignored silently.
 * setListener must be called before the reply arrives, because the listener is read only then and
 * passed on to the dialog.
 */
package com.zennoza.gold.m000.version;

import android.content.Context;

import com.zennoza.gold.network.RestModel;

public class VersionChecker{

    private boolean showMessage;
    private Context context;
    private UrlCallback listener;

    public void setListener(UrlCallback listener) {
        this.listener = listener;
    }

    public void checkVersion(final Context context, boolean showMessage){
        this.showMessage = showMessage;
        this.context = context;

        VersionApi.requestVersionInfo(context, showMessage, new VersionCallback() {
            @Override
            public void onError() {}

            @Override
            public void onVersionReceived(RestModel.VersionInfo versionInfo) {
                UpdateDialogs.showUpdateDialog(context, versionInfo, showMessage, listener);
            }
        });
    }
}
