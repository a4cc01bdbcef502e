/*
 * Runs on the main looper whichever thread creates it. Ticks and refresh requests posted from
 * other threads then touch Line_tick_Fragment2's static rows and adapter only on the UI thread.
 */
package com.zennoza.gold.a1006.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

/**
 * Messages of the tick list: 903 (obj: a tick) adds it; 111 shows the rebuilt rows.
 */
class TickHandler extends Handler {

    TickHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 903:
                if (msg.obj instanceof PriceData) {
                    Line_tick_Fragment2.addTick((PriceData) msg.obj);
                }
                break;
            case 111:
                // A refresh that arrives before the adapter is set is dropped.
                if (Line_tick_Fragment2.adapter != null) {
                    Line_tick_Fragment2.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
