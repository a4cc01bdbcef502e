/*
 * Holds one figure of the calendar as Gson fills it from the server's JSON, with SerializedName
 * mapping the short server keys to readable fields. Most fields have only getters and stay as
 * parsed. Only the four impact fields and reminded have setters, so code outside can fill them
 * after parsing.
 */
package com.zennoza.gold.m141.model;

import com.google.gson.annotations.SerializedName;

/**
 * One economic figure of calendar/day.php. impact comes as "bullish|bearish"; FinanceCalendarF
 * splits it into the four impact fields. reminded is local: whether a calendar reminder exists.
 */
public class CalendarIndex {
    /**
     * Gson reads this from the key idx_id.
     */
    @SerializedName("idx_id")
    private String indexId;
    private String title;
    private String country;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String time;
    /** unix seconds of time */
    private long timestamp;
    /** "1" low to "3" high */
    @SerializedName("imptlevel")
    private String importance;
    /**
     * Gson fills this from prevval.
     */
    @SerializedName("prevval")
    private String previousValue;
    /**
     * Gson fills this from focstval.
     */
    @SerializedName("focstval")
    private String forecast;
    /** "待公布" until published */
    @SerializedName("currval")
    private String actual;
    /**
     * The combined server string; getImpact returns it unsplit, and the four fields below stay
     * null until set.
     */
    private String impact;
    private String impactBullish;
    private String impactBearish;
    private String impactNeutral;
    private String impactMinor;
    /**
     * A primitive, so it is false after parsing unless something sets it.
     */
    private boolean reminded;

    public String getIndexId() { return indexId; }

    public String getTitle() { return title; }

    public String getCountry() { return country; }

    public String getTime() { return time; }

    /**
     * A primitive long, so a missing timestamp key reads as 0.
     */
    public long getTimestamp() { return timestamp; }

    public String getImportance() { return importance; }

    public String getPreviousValue() { return previousValue; }

    public String getForecast() { return forecast; }

    public String getActual() { return actual; }

    public String getImpact() { return impact; }

    public String getImpactBullish() { return impactBullish; }

    public void setImpactBullish(String impactBullish) { this.impactBullish = impactBullish; }

    public String getImpactBearish() { return impactBearish; }

    public void setImpactBearish(String impactBearish) { this.impactBearish = impactBearish; }

    public String getImpactNeutral() { return impactNeutral; }

    public void setImpactNeutral(String impactNeutral) { this.impactNeutral = impactNeutral; }

    public String getImpactMinor() { return impactMinor; }

    public void setImpactMinor(String impactMinor) { this.impactMinor = impactMinor; }

    public boolean isReminded() { return reminded; }

    public void setReminded(boolean reminded) { this.reminded = reminded; }
}
