/*
 * Gson-mapped comment entry with author, time and text fields; every field is a string except
 * listHeight, an int read from the ListHeight key.
 */
package com.zennoza.gold.b1009analyst.data;

import com.google.gson.annotations.SerializedName;

public class PerCommentData {

    @SerializedName("AnalysisId")
    public String analysisId;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("AddTime")
    public String addTime;

    @SerializedName("HeadPic")
    public String headPic;

    @SerializedName("UserName")
    public String userName;

    @SerializedName("Phone")
    public String phone;

    /**
     * Count arrives as a string, not a number.
     */
    @SerializedName("Count")
    public String count;

    @SerializedName("Content")
    public String content;

    @SerializedName("ListHeight")
    public int listHeight;
}
