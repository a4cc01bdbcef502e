package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1007author.data.ViewpointData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$Viewpoint {
    @SerializedName("code")
    public String code;
    /**
     * The list is null when the reply has no "data" key, so check first.
     */
    @SerializedName("data")
    public List<ViewpointData> data;
    @SerializedName("msg")
    public String msg;
}
