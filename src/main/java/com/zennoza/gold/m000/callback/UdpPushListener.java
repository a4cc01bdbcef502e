/*
 * Callback that receives the content string of a push message.
 */
package com.zennoza.gold.m000.callback;

public interface UdpPushListener {
    void onUDP_push(String pushContent);
}
