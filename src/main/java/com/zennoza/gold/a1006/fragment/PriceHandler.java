package com.zennoza.gold.a1006.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

/**
 * Message 903 (obj: a quote) puts the quote on the time line chart.
 */
class PriceHandler extends Handler {

    PriceHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 903 && msg.obj instanceof PriceData) {
            Line_time_Fragment.applyPriceData((PriceData) msg.obj);
        }
    }
}
