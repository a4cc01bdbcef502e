package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$UnscrambleNews$UnscrambleItem {
    @SerializedName("Content")
    public String content;
    @SerializedName("CreateTime")
    public String createTime;
    /**
     * Declared as int, so a missing or null "Id" key leaves it at 0.
     */
    @SerializedName("Id")
    public int id;
    @SerializedName("NewsId")
    public String newsId;
    @SerializedName("Status")
    public String status;
    /**
     * Gson fills these items without calling the constructor below, so unscrambleNews stays null
     * on parsed items.
     */
    final RetrofitService$UnscrambleNews unscrambleNews;

    public RetrofitService$UnscrambleNews$UnscrambleItem(RetrofitService$UnscrambleNews news) {
        this.unscrambleNews = news;
    }
}
