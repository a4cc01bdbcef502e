/*
 * Single callback that receives the URL to share, as a string.
 */
package com.zennoza.gold.m131.callback;

public interface ShareUrlView {

    void setSharedUrl(String shardUrl);
}
