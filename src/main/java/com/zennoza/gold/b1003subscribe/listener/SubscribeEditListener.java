package com.zennoza.gold.b1003subscribe.listener;

/**
 * The follow panel's edit mode: the cancel button shows while editing; closing the panel may
 * refresh the column list.
 */
public interface SubscribeEditListener {
    void showCancelButton();

    void hideFollowPanel(boolean refresh);
}
