package com.zennoza.gold.news.model2;

/**
 * The umeng push tags a user can subscribe to, in the order of the settings check boxes: news,
 * calendar, price alerts (index 2, checked before an alert is saved), analysts. The enabled ones
 * are sent as the device's tags after push registration.
 */
public class NewsTypeNames {
    public static final String[] categoryCodes = {"news", "calendar", "hq", "analyst"};
}
