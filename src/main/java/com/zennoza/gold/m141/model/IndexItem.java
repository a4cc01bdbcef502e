package com.zennoza.gold.m141.model;

import com.google.gson.annotations.SerializedName;

/**
 * One key figure of a country (calendar/country_kpi.php): its latest value and when it came out.
 * idx_id opens the figure's interpretation page.
 */
public class IndexItem {
    @SerializedName("idx_id")
    public String indexId;
    public String title;
    public String time;
    public String value;
}
