package com.zennoza.gold.a1006.listener;

import com.zennoza.gold.market.data.Candle;

/**
 * Host of the K-line chart: loading state and result, the candle under the finger (with the
 * close before it), the detail panel state, and full screen and refresh requests. A pushed tick
 * arrives as text (onTickResult).
 */
public interface KlineListener {
    void onTickResult(String result);

    void showProgress();

    void hideProgress();

    void onDataReady(Candle candle, String prePrice);

    void onLoadSuccess();

    void onLoadFail();

    boolean isPanelVisible();

    void onFullscreenClick();

    void onRefreshRequested();
}
