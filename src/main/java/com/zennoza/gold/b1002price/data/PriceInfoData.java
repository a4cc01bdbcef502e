/*
 * Gson target for one quote record. Each public field is filled from the JSON key named in its
 * @SerializedName, so the Java name can differ from the key; for example, hight comes from
 * "Hight". Every value, numbers included, is read as a String, and a key missing from the JSON
 * leaves its field null.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class PriceInfoData {
    @SerializedName("Code")
    public String code;
    @SerializedName("Name")
    public String name;
    @SerializedName("Id")
    public String id;
    @SerializedName("QuoteTime")
    public String quoteTime;
    @SerializedName("Buy")
    public String buy;
    @SerializedName("Low")
    public String low;
    @SerializedName("Last")
    public String last;
    @SerializedName("Sell")
    public String sell;
    @SerializedName("LastClose")
    public String lastClose;
    @SerializedName("Rate")
    public String rate;
    @SerializedName("Rise")
    public String rise;
    @SerializedName("RiseRange")
    public String riseRange;
    @SerializedName("Hight")
    public String hight;
    @SerializedName("Open")
    public String open;
    @SerializedName("Status")
    public String status;
    @SerializedName("Swing")//振幅
    public String swing;
    @SerializedName("Turnover")//成交量
    public String turnover;
    @SerializedName("Total")//总手
    public String total;
    @SerializedName("Volume")//现手
    public String volume;

    /**
     * Gson matches keys case-sensitively, so only "Transactionvolume" with exactly this casing
     * fills the field.
     */
    @SerializedName("Transactionvolume")//成交额
    public String transactionvolume;



}
