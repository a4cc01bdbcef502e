package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1004topic.data.TopicListDateR;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$TopicListR {
    @SerializedName("code")
    public String code;
    /**
     * The list is null when the reply omits "data", so check before use.
     */
    @SerializedName("data")
    public List<TopicListDateR> data;
    @SerializedName("msg")
    public String msg;
}
