package com.zennoza.gold.m2001.ui;

import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.m2001.data.OrderRecord;

/**
 * Messages of the K-line game: 292 a new bar (obj) is the last price, and an open position shows
 * its result so far; 293 the game has ended; 294 the player asks for the settings. The last two
 * show the settings dialog with the result.
 */
class ProfitHandler extends Handler {
    private final M2001KGameA activity;

    ProfitHandler(M2001KGameA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 292:
                activity.lastPrice = Float.parseFloat(((OrderRecord) msg.obj).getPrice());
                activity.priceChanged = true;
                if (activity.positionState != 0) {
                    activity.updateProfitFromInt();
                }
                break;
            case 293:
                if (activity.positionState != 0) {
                    activity.closePosition();
                }
                activity.showSettingsDialog();
                break;
            case 294:
                activity.showSettingsDialog();
                break;
            default:
                break;
        }
    }
}
