/*
 * Gson-mapped record of strings keyed as annotated. ArticleId sits beside Id, so a JSON object
 * carrying both keys fills two separate fields. Missing keys leave their fields null.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class PriceInfoHotData2 {
    @SerializedName("ArticleId")
    public String articleId;
    @SerializedName("Content")
    public String content;
    @SerializedName("Id")
    public String id;
    @SerializedName("Name")
    public String name;
    @SerializedName("OpenOrClose")
    public String openOrClose;
    @SerializedName("Time")
    public String time;
    @SerializedName("UserId")
    public String userId;
}
