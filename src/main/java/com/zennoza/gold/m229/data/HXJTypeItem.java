package com.zennoza.gold.m229.data;

/**
 * A video type of HXJMainF: one tab, whose id is sent as the list's "vs".
 */
public class HXJTypeItem {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
