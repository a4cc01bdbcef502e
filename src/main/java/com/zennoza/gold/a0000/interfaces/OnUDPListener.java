/*
 * Single callback that hands one pushed message text to the implementer.
 */
package com.zennoza.gold.a0000.interfaces;

/**
 * UDP推送消息回调
 *
 */
public interface OnUDPListener {

    void onUDP_push(String msgtxt);

}
