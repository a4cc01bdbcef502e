/*
 * Gson-mapped record of four strings keyed as annotated; a key missing from the JSON leaves its
 * field null.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class PriceInfoNoticeData {
    @SerializedName("Id")
    public String id;
    @SerializedName("Symbol")
    public String symbol;
    @SerializedName("Time")
    public String time;
    @SerializedName("Title")
    public String title;
}
