package com.zennoza.gold.exchange.listener;

/**
 * position listener
 */
public interface PositionListener {
    /**
     * called to position.
     *
     * @param position The position.
     */
    void onPosition(int position);

}
