/*
 * Has the same keys as PriceInfoNoticeData plus Content, so one JSON object can fill either class,
 * since Gson skips keys that a class lacks.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class PriceInfoNoticeData2 {
    @SerializedName("Content")
    public String content;
    @SerializedName("Id")
    public String id;
    @SerializedName("Symbol")
    public String symbol;
    @SerializedName("Time")
    public String time;
    @SerializedName("Title")
    public String title;
}
