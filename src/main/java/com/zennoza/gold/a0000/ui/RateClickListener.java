package com.zennoza.gold.a0000.ui;

import android.content.DialogInterface;

import com.zennoza.gold.mxxxx.util.DeviceUtils;

/**
 * "去评分" of the rating dialog: the app counts as rated and the market page opens.
 */
class RateClickListener implements DialogInterface.OnClickListener {
    private final MainA activity;

    RateClickListener(MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceUtils.setRated(activity, true);
        dialog.dismiss();
        activity.openMarketRating();
    }
}
