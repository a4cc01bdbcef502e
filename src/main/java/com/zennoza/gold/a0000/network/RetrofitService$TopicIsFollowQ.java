package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1004topic.data.TopicDataIsFollowQ;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$TopicIsFollowQ {
    @SerializedName("code")
    public String code;
    /**
     * It is null rather than empty when "data" is absent, so check before iterating.
     */
    @SerializedName("data")
    public List<TopicDataIsFollowQ> data;
    @SerializedName("msg")
    public String msg;
}
