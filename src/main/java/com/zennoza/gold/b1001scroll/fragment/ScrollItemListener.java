package com.zennoza.gold.b1001scroll.fragment;

/**
 * Implemented by the host of the scroll-news page; receives a line of text to show to the user.
 */
public interface ScrollItemListener {
    void onMessage(String message);
}
