package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$TopicFollow {
    @SerializedName("code")
    public String code;
    /**
     * This holds FollowTopicId entries and is null when the reply has no "data" key.
     */
    @SerializedName("data")
    public List<RetrofitService$FollowTopicId> data;
    @SerializedName("msg")
    public String msg;
}
