package com.zennoza.gold.b1005myslef.listener;

/**
 * Implemented by screens that show the user's login state; called after it changes.
 */
public interface UserStateListener {
    void updateUserInfo();
}
