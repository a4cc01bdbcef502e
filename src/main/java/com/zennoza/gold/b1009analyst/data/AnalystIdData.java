/*
 * Gson-mapped holder whose analysisId is read from the JSON key Analysis.
 */
package com.zennoza.gold.b1009analyst.data;

import com.google.gson.annotations.SerializedName;

public class AnalystIdData {

    //分析师用户ID
    @SerializedName("Analysis")
    public String analysisId;
}
