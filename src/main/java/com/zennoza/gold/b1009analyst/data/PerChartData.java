/*
 * Gson-mapped chart entry pairing a code with a float Units amount.
 */
package com.zennoza.gold.b1009analyst.data;

import com.google.gson.annotations.SerializedName;

public class PerChartData {

    //货币对
    @SerializedName("code")
    public String code;

    @SerializedName("Units")
    public float units;
}
