/*
 * Uses the same key mapping as PriceInfoNewsData but has Content in place of Pic; every field
 * stays a string.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class PriceInfoNewsData2 {
    @SerializedName("Content")
    public String content;
    @SerializedName("Id")
    public String id;
    @SerializedName("Time")
    public String time;
    @SerializedName("Title")
    public String title;
}
