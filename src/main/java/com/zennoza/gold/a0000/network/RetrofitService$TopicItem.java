package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RetrofitService$TopicItem {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * This is read from "topicdata", not "data". It is declared as ArrayList, so Gson builds one.
     */
    @SerializedName("topicdata")
    public ArrayList<TopicItemData> topicItemData;
}
