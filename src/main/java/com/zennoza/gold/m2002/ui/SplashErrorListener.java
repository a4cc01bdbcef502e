package com.zennoza.gold.m2002.ui;

import android.content.DialogInterface;

/**
 * The splash cannot go on without the server: confirming the error closes it.
 */
class SplashErrorListener implements DialogInterface.OnClickListener {
    private final M2002LogoView activity;

    SplashErrorListener(M2002LogoView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
