package com.zennoza.gold.a0000.callback;

/**
 * Receives the home advert loaded with a refresh: its title and its page URL (either may be
 * null when the reply has none).
 */
public interface RefreshCallback {

    void onAdLoaded(String title, String url);
}
