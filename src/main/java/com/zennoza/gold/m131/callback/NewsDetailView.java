/*
 * Receives a title string, an open/closed flag and an ad string.
 */
package com.zennoza.gold.m131.callback;

public interface NewsDetailView {

    void setTopNewsTitle(String title);

    void setDrawOpen(boolean isOpen);

    void openReferenceAD(String adString);
}
