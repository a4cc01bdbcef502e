package com.zennoza.gold.m2005.ui;

/**
 * The option screen's loading state and the pushed quote texts it receives.
 */
interface MessageListener {
    void onLoadStart();

    void onLoadComplete();

    void onMessage(String message);
}
