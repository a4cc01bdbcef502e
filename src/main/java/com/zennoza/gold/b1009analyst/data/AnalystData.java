/*
 * Gson-mapped record for one analyst in a list: identity, display fields and profit and win
 * statistics, all kept as strings as the JSON sends them.
 */
package com.zennoza.gold.b1009analyst.data;

import com.google.gson.annotations.SerializedName;

public class AnalystData {

    @SerializedName("UserId")
    public String userId;

    @SerializedName("RealName")
    public String realName;

    @SerializedName("Img")
    public String img;

    @SerializedName("Agency")
    public String agency;

    @SerializedName("TotalProfit")
    public String totalProfit;

    /**
     * The JSON key is matched exactly as MonthProFit, with that casing.
     */
    @SerializedName("MonthProFit")
    public String monthProFit;

    @SerializedName("WinRate")
    public String winRate;

    @SerializedName("Avgprofit")
    public String avgprofit;

}
