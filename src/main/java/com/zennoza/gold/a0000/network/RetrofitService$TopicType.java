package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1004topic.data.TopicTypeData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$TopicType {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * This is filled from the "columndata" key, not from the field name topicTypeData.
     */
    @SerializedName("columndata")
    public List<TopicTypeData> topicTypeData;
}
