/*
 * Gson-mapped, serializable record whose string fields come from the JSON keys named in their
 * annotations.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceInfoHotData implements Serializable {
    @SerializedName("HeadPic")
    public String headPic;
    @SerializedName("Time")
    public String time;
    @SerializedName("Title")
    public String title;
    @SerializedName("Summary")
    public String summary;
    @SerializedName("OpenOrClose")
    public String openOrClose;
    @SerializedName("Id")
    public String id;
    @SerializedName("AddGood")
    public String addGood;
    @SerializedName("CommentCount")
    public String commentCount;
    @SerializedName("Content")
    public String content;
    @SerializedName("Symbol")
    public String symbol;
    @SerializedName("UserId")
    public String userId;
    @SerializedName("Name")
    public String name;


    public boolean hasPraised;
    /**
     * listHeight is read as an int and stays 0 when the key is missing.
     */
    @SerializedName("ListHeight")
    public int listHeight;


}
