/*
 * Gson-mapped holder of four strings read from the Draw, End, Middle and Start keys; none of them
 * is parsed as a time.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class PriceTimeData {
    @SerializedName("Draw")
    public String draw;
    @SerializedName("End")
    public String end;
    @SerializedName("Middle")
    public String middle;
    @SerializedName("Start")
    public String start;
}
