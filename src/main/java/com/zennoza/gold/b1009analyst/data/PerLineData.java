/*
 * Gson-mapped line-chart entry: a name label with a float total profit.
 */
package com.zennoza.gold.b1009analyst.data;

import com.google.gson.annotations.SerializedName;

public class PerLineData {


    @SerializedName("TotalProfit")
    public float totalProfit;

    @SerializedName("Name")
    public String name;

}
