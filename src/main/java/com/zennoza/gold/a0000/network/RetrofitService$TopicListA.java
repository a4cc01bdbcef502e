package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1004topic.data.TopicListDateA;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$TopicListA {
    @SerializedName("code")
    public String code;
    /**
     * The list is null when the reply omits "data", so check before use.
     */
    @SerializedName("data")
    public List<TopicListDateA> data;
    @SerializedName("msg")
    public String msg;
}
