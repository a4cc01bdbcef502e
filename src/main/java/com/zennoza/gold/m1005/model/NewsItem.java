package com.zennoza.gold.m1005.model;

import com.google.gson.annotations.SerializedName;

/**
 * One live news (快讯) item, from the live news list or a UDP push: id, title, time and the
 * impact values "first|second|third" ("||": little impact), which the list splits into the
 * three shown values or the impact text. readState 1 marks it read.
 */
public class NewsItem {
    @SerializedName("nid")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("publish")
    private String time;
    @SerializedName("impact")
    private String impactValues;

    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private transient String impact;
    private int readState;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImpactValues() {
        return impactValues;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
