package com.zennoza.gold.m1006.model;

import com.google.gson.annotations.SerializedName;

/**
 * Latest economic figures of one country: GDP, CPI, PPI, unemployment, industrial output, retail
 * sales and trade balance, each with its value and the period it is for, as display text.
 */
public class CountryItem {
    @SerializedName("name")
    public String name;
    @SerializedName("gdp_time")
    public String gdpTime;
    @SerializedName("gdp_val")
    public String gdpVal;
    @SerializedName("cpi_time")
    public String cpiTime;
    @SerializedName("cpi_val")
    public String cpiVal;
    @SerializedName("ppi_time")
    public String ppiTime;
    @SerializedName("ppi_val")
    public String ppiVal;
    @SerializedName("une_time")
    public String uneTime;
    @SerializedName("une_val")
    public String uneVal;
    @SerializedName("ind_time")
    public String indTime;
    @SerializedName("ind_val")
    public String indVal;
    @SerializedName("ret_time")
    public String retTime;
    @SerializedName("ret_val")
    public String retVal;
    @SerializedName("tra_time")
    public String traTime;
    @SerializedName("tra_val")
    public String traVal;
}
