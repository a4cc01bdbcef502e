package com.zennoza.gold.m141.model;

import com.google.gson.annotations.SerializedName;

/**
 * One event of calendar/event.php (type 3: events, type 1: market holidays). remind is "1" when
 * the event has a time a reminder can be set for; reminded is local.
 */
public class CalendarEvent {
    private String title;
    /** "1" low to "3" high */
    @SerializedName("imptlevel")
    private String importance;
    /** the country as shown, e.g. 美国 */
    @SerializedName("country")
    private String countryCode;
    private String city;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String time;
    @SerializedName("remind")
    private String remindFlag;
    private boolean reminded;

    public String getTitle() { return title; }

    public String getImportance() { return importance; }

    public String getCountryCode() { return countryCode; }

    public String getCity() { return city; }

    public String getTime() { return time; }

    public String getRemindFlag() { return remindFlag; }

    public boolean isReminded() { return reminded; }

    public void setReminded(boolean reminded) { this.reminded = reminded; }
}
