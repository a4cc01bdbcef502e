/*
 * Callback through which a caller hands over a title string.
 */
package com.zennoza.gold.m000.callback;

public interface TitleSetter {
    void setTitle(String title);
}
