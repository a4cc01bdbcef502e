package com.zennoza.gold.m152.constants;

/**
 * The notify categories, used as push tags and as keys of their on/off settings. The settings
 * screens bind their switches by index: 0 news, 1 calendar, 2 price alerts, 3 analysts.
 */
public class NewsCategoryCodes {
    public static final String[] categoryCodes = {"news", "calendar", "hq", "analyst"};
}
