/*
 * Callback that displays a message built from any number of string parts.
 */
package com.zennoza.gold.trading.callbacks;

public interface MessageListener {

    void showMsg(String... params);
}
