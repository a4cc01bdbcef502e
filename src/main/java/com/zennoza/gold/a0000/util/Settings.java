package com.zennoza.gold.a0000.util;

/**
 * Single settings object of the watchlist editor.
 */
public class Settings {

    private static Settings instance;

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }
}
