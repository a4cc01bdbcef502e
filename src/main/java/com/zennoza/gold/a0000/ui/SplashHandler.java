package com.zennoza.gold.a0000.ui;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.zennoza.gold.a0000.tools.Version;

/**
 * Messages of MainA: 273 (one second after start) checks for an app update and the rating
 * reminder; 801 shows the drawer advert, the downloaded image or else the cached image URL.
 */
class SplashHandler extends Handler {
    private final MainA activity;

    SplashHandler(MainA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 273:
                removeMessages(273);
                new Version().check(activity, false);
                activity.checkRateReminder();
                break;
            case 801:
                if (activity.adImage == null) {
                    break;
                }
                if (activity.adBitmap != null) {
                    activity.adImage.setImageBitmap(activity.adBitmap);
                } else if (activity.adImageUrl != null && !"".equals(activity.adImageUrl)) {
                    Glide.with(activity).load(activity.adImageUrl).into(activity.adImage);
                }
                break;
            default:
                break;
        }
    }
}
