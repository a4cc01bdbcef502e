package com.zennoza.gold.a1006.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

/**
 * Messages of the K-line chart: 903 (obj: a live quote) updates the last candle; 902 shows the
 * loaded candles.
 */
class KlineHandler extends Handler {

    KlineHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 903:
                if (msg.obj instanceof PriceData) {
                    Line_k_Fragment.updateLastCandle((PriceData) msg.obj);
                }
                break;
            case 902:
                Line_k_Fragment.refreshCandles();
                break;
            default:
                break;
        }
    }
}
