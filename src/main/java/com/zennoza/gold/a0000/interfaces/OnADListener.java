/*
 * Single callback that delivers an update as a message type string and a message text string.
 */
package com.zennoza.gold.a0000.interfaces;

/**
 * 广告更新
 *
 */
public interface OnADListener {
    
    void onAD_update(String msgtype, String msgtxt);

}
