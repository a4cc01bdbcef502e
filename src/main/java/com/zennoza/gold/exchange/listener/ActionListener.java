package com.zennoza.gold.exchange.listener;

/**
 * Action listener
 */
public interface ActionListener {

    /**
     * called to action
     */
    void onAction();
}
