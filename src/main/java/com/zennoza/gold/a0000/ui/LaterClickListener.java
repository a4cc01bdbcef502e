package com.zennoza.gold.a0000.ui;

import android.content.DialogInterface;

import com.zennoza.gold.mxxxx.util.DeviceUtils;

/**
 * "稍后提醒" of the rating dialog: closes it; the next reminder waits at least seven days.
 */
class LaterClickListener implements DialogInterface.OnClickListener {
    private final MainA activity;

    LaterClickListener(MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceUtils.setLastRateTipTime(activity, System.currentTimeMillis());
        dialog.dismiss();
    }
}
