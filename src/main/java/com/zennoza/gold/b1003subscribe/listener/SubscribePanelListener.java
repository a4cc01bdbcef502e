package com.zennoza.gold.b1003subscribe.listener;

/**
 * Size and scrolling of the subscribe tab's panels, reported by their fragments.
 */
public interface SubscribePanelListener {
    void setFollowHeight(int height);

    void scrollBy(int y);
}
