package com.zennoza.gold.a0000kline.ui;

import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.b1002price.data.PriceData;

/**
 * Messages of the K-line screen: 0x111 (after the first display) lines the indicator chart up
 * with the candle chart; 0x222 redraws both after a live update; 903 (obj: a pushed quote)
 * merges the quote into the last candle.
 */
class KLineHandler extends Handler {
    private final KLineF fragment;

    KLineHandler(KLineF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.klineChartMaster == null) {
            return;
        }
        switch (msg.what) {
            case 0x111:
                fragment.syncViewPort(fragment.klineChartMaster, fragment.klineChartDeputy);
                fragment.klineChartDeputy.invalidate();
                break;
            case 0x222:
                fragment.klineChartMaster.notifyDataSetChanged();
                fragment.klineChartMaster.invalidate();
                fragment.klineChartDeputy.notifyDataSetChanged();
                fragment.syncViewPort(fragment.klineChartMaster, fragment.klineChartDeputy);
                fragment.klineChartDeputy.invalidate();
                break;
            case 903:
                if (msg.obj instanceof PriceData) {
                    fragment.updateLatestCandle((PriceData) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
