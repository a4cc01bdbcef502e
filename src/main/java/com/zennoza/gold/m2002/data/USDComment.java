package com.zennoza.gold.m2002.data;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of a forecast day: who wrote it, its text, its time and the writer's vote
 * ("1" down, "2" up).
 */
public class USDComment {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("content")
    public String content;
    @SerializedName("time")
    public String time;
    @SerializedName("type")
    public String type;
}
