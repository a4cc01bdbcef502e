/*
 * Callback signalling completion without passing any value.
 */
package com.zennoza.gold.m000.callback;

public interface VoidCallback {
    void onDone();
}
