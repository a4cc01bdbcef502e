package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1004topic.data.TopicListDateQA;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$TopicListQA {
    @SerializedName("code")
    public String code;
    /**
     * The list is null rather than empty when the reply has no "data" key.
     */
    @SerializedName("data")
    public List<TopicListDateQA> data;
    @SerializedName("msg")
    public String msg;
}
