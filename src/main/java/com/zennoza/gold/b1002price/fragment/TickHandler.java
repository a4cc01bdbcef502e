package com.zennoza.gold.b1002price.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.b1002price.data.PriceData;

/**
 * Routes two message codes to the tick fragment: 903 passes a received tick to showNew, and 111,
 * sent by showNew after rebuilding rows, makes the adapter redraw. Other codes are ignored.
 */
final class TickHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                if (Line_tick_Fragment2.adapter != null) {
                    Line_tick_Fragment2.adapter.notifyDataSetChanged();
                }
                break;
            case 903:
                Line_tick_Fragment2.showNew((PriceData) msg.obj);
                break;
            default:
                break;
        }
    }
}
