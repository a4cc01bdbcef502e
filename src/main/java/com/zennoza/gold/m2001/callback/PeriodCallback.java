package com.zennoza.gold.m2001.callback;

/**
 * Told by the game chart that the player asks for the game settings (a tap on the paused chart).
 */
public interface PeriodCallback {
    void onSettingsRequested();
}
