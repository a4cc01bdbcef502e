package com.zennoza.gold.m2002.data;

import com.google.gson.annotations.SerializedName;

/**
 * The US dollar index forecast of one day: the day (yyyy-MM-dd, server time) and the up and down
 * votes so far.
 */
public class USDToday {
    @SerializedName("usd_date")
    private String usd_date;
    @SerializedName("up")
    private int up;
    @SerializedName("down")
    private int down;

    public String getUsd_date() {
        return usd_date;
    }

    public int getUp() {
        return up;
    }

    public int getDown() {
        return down;
    }
}
