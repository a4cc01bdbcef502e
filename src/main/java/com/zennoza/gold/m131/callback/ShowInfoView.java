/*
 * Single callback taking column, time, come4, title and URL strings at once.
 */
package com.zennoza.gold.m131.callback;

public interface ShowInfoView {

    void setInfo4Show(String column, String time, String come4, String title, String url);
}
