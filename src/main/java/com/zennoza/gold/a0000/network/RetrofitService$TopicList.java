package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$TopicList {
    @SerializedName("code")
    public String code;
    /**
     * This uses the same TopicItemData type as TopicItem, but it is read from "data".
     */
    @SerializedName("data")
    public List<TopicItemData> data;
    @SerializedName("msg")
    public String msg;
}
