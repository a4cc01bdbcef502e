/*
 * Gson-mapped record of four strings, each filled from the JSON key in its annotation and null if
 * that key is absent.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class PriceInfoNewsData {
    @SerializedName("Pic")
    public String pic;
    @SerializedName("Time")
    public String time;
    @SerializedName("Title")
    public String title;
    @SerializedName("Id")
    public String id;
}
