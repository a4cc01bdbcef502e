package com.zennoza.gold.m2001.callback;

/**
 * Told that a player was picked in a list, to open the player's page.
 */
public interface CommentCallback {
    void onUserSelected(String userId);
}
