/*
 * Handles messages for PriceInfoNoticeF. On SET_LIST_HEIGHT it measures the fragment's list with
 * ListHeightCalculator and passes the height to the fragment's ListHeightListener.
 */
package com.zennoza.gold.b1002price.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.b1002price.util.ListHeightCalculator;

class PriceInfoNoticeHandler extends Handler {
    final PriceInfoNoticeF fragment;

    PriceInfoNoticeHandler(PriceInfoNoticeF fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PriceInfoNoticeF.SET_LIST_HEIGHT:
                // Any exception from measuring or from the listener is swallowed, so the message
                // is simply dropped.
                try {
                    fragment.listHeightListener.setListHeight(ListHeightCalculator.calculate(fragment.lv_essence_hot));
                } catch (Exception e) {
                }
                // Pending duplicate height messages are discarded, because the list was just
                // measured.
                fragment.handler.removeMessages(PriceInfoNoticeF.SET_LIST_HEIGHT);
                break;
        }
    }
}
