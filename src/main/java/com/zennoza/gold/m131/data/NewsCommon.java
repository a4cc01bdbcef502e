/*
 * Gson model of one news entry; every field is a string except the nested feature data.
 */
package com.zennoza.gold.m131.data;

import com.google.gson.annotations.SerializedName;

public class NewsCommon {

    public String title;
    public String flag;
    public String style;
    public String url;
    public String publish;
    public String clickcount;
    public String picture;
    public String advert;
    public String key;
    public String nid;

    /**
     * Filled from the JSON key feature rather than the field name.
     */
    @SerializedName("feature")
    public NewsFeature newsFeature;

}
