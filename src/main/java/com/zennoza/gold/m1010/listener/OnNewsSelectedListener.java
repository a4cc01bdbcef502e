package com.zennoza.gold.m1010.listener;

/**
 * Host of paged articles: told the id of the article shown.
 */
public interface OnNewsSelectedListener {
    void setSelectedId(String selectedId);
}
