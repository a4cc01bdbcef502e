package com.zennoza.gold.m000.widget.swipemenu;

/**
 * Fills the menu that a swipe to the left reveals on each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
