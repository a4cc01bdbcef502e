/*
 * Callback receiving a text message and a separate completion signal.
 */
package com.zennoza.gold.m000.callback;

public interface ResultListener {
    void onMessage(String message);

    void onComplete();
}
